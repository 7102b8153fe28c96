/*
 * Loads one employee's vacation record in the background and passes a FeriasDTO to an OnListener.
 * The flow matches the other tasks in this package: a blocking dialog in onPreExecute, a
 * connectivity check and a GET in doInBackground, and dismissal plus callback in onPostExecute.
 * This task differs because its URL is built from the branch code and base year, because it
 * forwards the caller's token to the request, and because it accepts a 409 reply as well as a 200.
 * Every failure is folded into status 99.
 */
package br.gov.sp.prodesp.ferias.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.MyApplication;
import br.gov.sp.prodesp.ferias.dto.FeriasDTO;
import br.gov.sp.prodesp.ferias.model.Ferias;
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

/**
 * Loads vacation data for one employee. params must hold, in order, a String token, an Integer
 * branch code and a String base year. A wrong type or a short array throws inside the try and the
 * task reports status 99.
 */
public class FeriasTask extends AsyncTask<Object, Object, FeriasDTO> {



    /**
     * Used as the dialog context, for the connectivity check and for reading the tkp value, and
     * held until the task ends.
     */
    private Activity activity;
    private OnListener<FeriasDTO> callback;
    /**
     * Exists only between onPreExecute and onPostExecute; it is nulled in the finally block.
     */
    private ProgressDialog progress;

    public FeriasTask(Activity activity, OnListener<FeriasDTO> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, Carregando ferias...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected FeriasDTO doInBackground(Object... params) {
        FeriasDTO dto = new FeriasDTO();
        try {
            // Parameters are read only after connectivity succeeds, so an offline call with bad
            // params still gets the network message and not a cast error.
            if (verificarConexao()) {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String token = (String) params[0];
                Integer pCod_Filial = (Integer) params[1];
                String pAnoBase = (String) params[2];
                List<Header> headers = new ArrayList<>();
                // The tkp header comes from MyApplication, while the token from params is passed
                // separately to IOUtils.request.
                headers.add(new Header("tkp", MyApplication.getTkp(activity)));

                // The path is concatenated directly: branch code 12 and base year "B" give
                // URL_FERIAS + "12" + URL_FERIAS_PERIODO + "B". Neither value is encoded, and a
                // null branch code appears as the text "null".
                RetornoRequest result = IOUtils.request(Constantes.URL_FERIAS+pCod_Filial+Constantes.URL_FERIAS_PERIODO + pAnoBase, "GET", headers,
                        "spservicos", "<PASSWORD>", token, null);

                if (result != null) {
                    // The TypeToken gives Gson the Ferias type for the response body.
                    Type typeFerias = new TypeToken<Ferias>(){}.getType();

                    // 200 and 409 are handled identically. Any other status leaves the DTO's
                    // status and message as constructed.
                    switch (result.getStatusCode()) {
                        case HttpURLConnection.HTTP_OK:
                            dto.setFerias(gson.fromJson(result.getResponse(),typeFerias));
                            dto.setStatusCode(result.getStatusCode());
                            dto.setMensagem(result.getMensagem());
                            break;

                        case HttpURLConnection.HTTP_CONFLICT:
                            // A 409 body is parsed into a Ferias object too, so the callback has
                            // to check getStatusCode to tell the two replies apart.
                            dto.setFerias(gson.fromJson(result.getResponse(),typeFerias));
                            dto.setStatusCode(result.getStatusCode());
                            dto.setMensagem(result.getMensagem());
                            break;
                    }

                } else {
                    // A null result means no response object was produced and is reported with the
                    // generic retry message.
                    dto.setStatusCode(99);
                    dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            } else {
                // No connectivity skips the request entirely and gives the network-specific
                // message, still with status 99.
                dto.setStatusCode(99);
                dto.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }

        } catch (Exception e){
            // Parse errors from Gson also land here, so a 200 with a bad body reaches the callback
            // as status 99.
            dto.setStatusCode(99);
            dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");

        }

        return dto;
    }

    @Override
    protected void onPostExecute(FeriasDTO dto) {
        try {
            // Dismisses the dialog only if it is still showing, so a dialog that is already gone
            // is not dismissed twice.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            // Runs on the UI thread. A callback exception is caught and logged, and the dialog
            // reference is cleared in every case.
            callback.on(dto);

        } catch (Exception e) {
            Log.e(FeriasTask.class.getSimpleName(), e.getMessage(), e);

        } finally {
            progress = null;
        }

    }

    /**
     * Delegates to ConnectionDetector with the activity as context; the request runs only when
     * this returns true.
     */
    private boolean verificarConexao() {
        ConnectionDetector con = new ConnectionDetector(activity);
        if (con.isConnectingToInternet())
            return true;
        return false;
    }

}
