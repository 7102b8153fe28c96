/*
 * Fetches the list of years from the server off the UI thread and hands it to an OnListener.
 * onPreExecute shows a blocking progress dialog. doInBackground checks connectivity, sends a GET
 * carrying the tkp header and turns the response into an AnoDTO. onPostExecute dismisses the
 * dialog and calls the callback. Failures never reach the caller as exceptions; they come back as
 * status 99 with a message ready to show the user.
 */
package br.gov.sp.prodesp.ferias.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.MyApplication;
import br.gov.sp.prodesp.ferias.dto.AnoDTO;
import br.gov.sp.prodesp.shared.Constantes;
import br.gov.sp.prodesp.shared.io.Header;
import br.gov.sp.prodesp.shared.io.IOUtils;
import br.gov.sp.prodesp.shared.io.RetornoRequest;
import br.gov.sp.prodesp.shared.listener.OnListener;
import br.gov.sp.prodesp.shared.util.ConnectionDetector;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class AnoTask extends AsyncTask<Object, Object, AnoDTO> {


    /**
     * Serves as the dialog context, the connectivity-check context and the source of the tkp
     * value, and is held for the whole life of the task.
     */
    private Activity activity;
    private OnListener<AnoDTO> callback;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so it is non-null only while a request is
     * in flight.
     */
    private ProgressDialog progress;





    public AnoTask(Activity activity, OnListener<AnoDTO> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, Carregando ano...");
        progress.setIndeterminate(false);
        // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected AnoDTO doInBackground(Object... params) {
        // A DTO is returned on every path, so the callback never receives null from this method.
        AnoDTO dto = new AnoDTO();
        try {
            if (verificarConexao()) {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                List<Header> headers = new ArrayList<Header>();
                headers.add(new Header("tkp", MyApplication.getTkp(activity)));

                // A null result takes the else branch below and becomes status 99, the same as a
                // thrown exception.
                RetornoRequest result = IOUtils.request(Constantes.URL_ANO, "GET", headers, "spservicos", "<PASSWORD>", null, null);
                if (result != null) {
                    // The anonymous TypeToken subclass keeps the List<String> type argument, which
                    // erasure would otherwise drop, so Gson builds a list of strings.
                    Type typeAnoList = new TypeToken<List<String>>() {
                    }.getType();

                    // Only 200 and 404 are handled. Any other code, such as 500, leaves the DTO
                    // with whatever status and message it had when constructed.
                    switch (result.getStatusCode()) {
                        case HttpURLConnection.HTTP_OK:
                            // A JSON array such as ["a","b"] becomes a two-element list. A
                            // malformed body throws inside the try and is reported as status 99.
                            dto.setAnoList(gson.fromJson(result.getResponse(), typeAnoList));
                            dto.setStatusCode(result.getStatusCode());
                            dto.setMensagem(result.getMensagem());
                            break;

                        case HttpURLConnection.HTTP_NOT_FOUND:
                            dto.setStatusCode(result.getStatusCode());
                            dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                            break;
                    }

                } else {
                    // 99 is this task's own code, outside the HTTP range, and marks a failure that
                    // produced no usable server response.
                    dto.setStatusCode(99);
                    dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            } else {
                dto.setStatusCode(99);
                dto.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }

        } catch (Exception e){
            // Catches any exception from the connectivity check, the request or the parsing, so
            // nothing propagates out of the background thread.
            dto.setStatusCode(99);
            dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");

        }

        return dto;
    }

    @Override
    protected void onPostExecute(AnoDTO dto) {
        try {
            // Guards against a null dialog and one that is already gone, so dismiss is called at
            // most once.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            // Runs on the UI thread. An exception thrown by the callback is caught and logged
            // below, and the dialog reference is cleared either way.
            callback.on(dto);

        } catch (Exception e) {
            Log.e(AnoTask.class.getSimpleName(), e.getMessage(), e);

        } finally {
            progress = null;
        }

    }

    /**
     * Connectivity is checked before any request, so an offline device gets the network message
     * instead of waiting on a timeout.
     */
    private boolean verificarConexao() {
        ConnectionDetector con = new ConnectionDetector(activity);
        if (con.isConnectingToInternet())
            return true;

        return false;
    }

}
