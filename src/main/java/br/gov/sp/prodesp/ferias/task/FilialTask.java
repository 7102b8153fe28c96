/*
 * Downloads the list of branches (Filial) on a background thread and delivers it in a FilialDTO to
 * an OnListener. A non-cancelable progress dialog is shown before the work and dismissed before
 * the callback runs. doInBackground sends a GET with the tkp header, parses a 200 body into a list
 * of Filial and maps a 404, a missing response, a missing connection or any exception to a status
 * and message. The callback therefore always receives a DTO and never an exception.
 */
package br.gov.sp.prodesp.ferias.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.MyApplication;
import br.gov.sp.prodesp.ferias.dto.FilialDTO;
import br.gov.sp.prodesp.ferias.model.Filial;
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

public class FilialTask extends AsyncTask<Object, Object, FilialDTO> {


    /**
     * Context for the dialog, for ConnectionDetector and for MyApplication.getTkp, kept for the
     * life of the task.
     */
    private Activity activity;
    private OnListener<FilialDTO> callback;
    /**
     * Non-null only from onPreExecute until the finally block in onPostExecute.
     */
    private ProgressDialog progress;

    public FilialTask(Activity activity, OnListener<FilialDTO> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, Carregando filial...");
        progress.setIndeterminate(false);
        // The user cannot dismiss this dialog, so it stays until the task finishes.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected FilialDTO doInBackground(Object... params) {
        // Created before the try so the catch can fill it and it is always returned.
        FilialDTO dto = new FilialDTO();
        try {
            if (verificarConexao()) {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                List<Header> headers = new ArrayList<Header>();
                headers.add(new Header("tkp", MyApplication.getTkp(activity)));

                // No token is passed here, unlike the vacation request, so only the tkp header and
                // the fixed strings go with it.
                RetornoRequest result = IOUtils.request(Constantes.URL_FILIAL, "GET", headers, "spservicos", "<PASSWORD>", null, null);
                if (result != null) {
                    // The anonymous subclass preserves the generic List<Filial> type, so Gson
                    // builds Filial objects instead of untyped maps.
                    Type typeFilialList = new TypeToken<List<Filial>>() {
                    }.getType();

                    // Only 200 and 404 change the DTO. A status such as 401 falls through and
                    // leaves it as constructed.
                    switch (result.getStatusCode()) {
                        case HttpURLConnection.HTTP_OK:
                            // The whole body is expected to be a JSON array; an object or
                            // malformed text throws and ends in the catch as status 99.
                            dto.setFilial(gson.fromJson(result.getResponse(), typeFilialList));
                            dto.setStatusCode(result.getStatusCode());
                            dto.setMensagem(result.getMensagem());
                            break;

                        case HttpURLConnection.HTTP_NOT_FOUND:
                            // A 404 keeps the real status code but replaces the server message
                            // with the generic retry text.
                            dto.setStatusCode(result.getStatusCode());
                            dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                            break;
                    }

                } else {
                    // 99 is the local failure code shared with the other tasks and lies outside
                    // the HTTP status range.
                    dto.setStatusCode(99);
                    dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            } else {
                dto.setStatusCode(99);
                dto.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }

        } catch (Exception e){
            // Catches everything thrown in the try block, including Gson parse errors and failures
            // inside IOUtils.request.
            dto.setStatusCode(99);
            dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");

        }

        return dto;
    }

    @Override
    protected void onPostExecute(FilialDTO dto) {
        try {
            // Checks both null and isShowing before calling dismiss.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            // Runs on the UI thread. A callback exception is caught and logged, and the dialog
            // reference is cleared in every case.
            callback.on(dto);

        } catch (Exception e) {
            Log.e(FilialTask.class.getSimpleName(), e.getMessage(), e);

        } finally {
            progress = null;
        }

    }

    /**
     * Wraps ConnectionDetector.isConnectingToInternet; a false result short-circuits the request.
     */
    private boolean verificarConexao() {
        ConnectionDetector con = new ConnectionDetector(activity);
        if (con.isConnectingToInternet())
            return true;

        return false;
    }

}
