/*
 * Fetches one menu over HTTP off the main thread and hands the outcome to a listener. onPreExecute
 * shows a blocking progress dialog on the given Activity. doInBackground checks connectivity,
 * sends a GET to Constantes.URL_CARDAPIO plus the suffix passed to execute, and turns the status
 * code into a CardapioDTO. onPostExecute then closes the dialog and delivers that DTO to the
 * callback. Every failure path (no network, a null response, any exception) becomes status 99 with
 * a user-facing message, so the callback always receives a DTO rather than an exception.
 */
package br.gov.sp.prodesp.cardapio.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.MyApplication;
import br.gov.sp.prodesp.cardapio.model.CardapioDTO;
import br.gov.sp.prodesp.cardapio.model.CardapioEntity;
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

public class CardapioTask extends AsyncTask<Object, Object, CardapioDTO> {

    /**
     * Created in onPreExecute and set back to null after delivery, so it only exists while a
     * request is running.
     */
    private ProgressDialog progress;
    private Activity activity;
    private OnListener<CardapioDTO> callback;

    public CardapioTask(Activity activity, OnListener<CardapioDTO> callback) {

        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, Carregando cardápio...");
        progress.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss the dialog before onPostExecute closes it.
        progress.setCancelable(false);

        progress.show();
    }

    @Override
    protected CardapioDTO doInBackground(Object... params) {

        CardapioDTO dto = new CardapioDTO();

        try {

            // Checked first, so no request is attempted when the device reports no connection.
            boolean isReachable = verificarConexao();

            if (isReachable) {

                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();

                // params[0] must be a String suffix; for example, calling execute with "/hoje"
                // requests URL_CARDAPIO + "/hoje". With no argument this throws, and the catch
                // below turns it into status 99.
                String sufixoUrl = (String) params[0];

                List<Header> headers = new ArrayList<Header>();
                // The tkp value comes from MyApplication and travels as a request header.
                headers.add(new Header("tkp", MyApplication.getTkp(activity)));

                String method = "GET";

                RetornoRequest retornoRequest = IOUtils.request(Constantes.URL_CARDAPIO + sufixoUrl, method, headers, "spservicos", "PASSWORD_PLACEHOLDER", null, null);

                if (retornoRequest != null) {

                    Type type = new TypeToken<CardapioEntity>() {
                    }.getType();

                    // Only 200, 404 and 409 are handled; for any other code no field of the DTO is
                    // set here.
                    switch (retornoRequest.getStatusCode()) {

                        case HttpURLConnection.HTTP_OK:

                            // On 200 the body is parsed into a CardapioEntity and the request's
                            // own message is copied.
                            dto.setCardapioEntity(gson.fromJson(retornoRequest.getResponse(), type));
                            dto.setStatusCode(retornoRequest.getStatusCode());
                            dto.setMensagem(retornoRequest.getMensagem());
                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:

                            dto.setStatusCode(retornoRequest.getStatusCode());
                            // On 404 the response body itself becomes the message, and no entity
                            // is set.
                            dto.setMensagem(retornoRequest.getResponse());
                            break;
                        case HttpURLConnection.HTTP_CONFLICT:

                            // A 409 is treated like 200: its body is still parsed as a menu.
                            dto.setCardapioEntity(gson.fromJson(retornoRequest.getResponse(), type));
                            dto.setStatusCode(retornoRequest.getStatusCode());
                            dto.setMensagem(retornoRequest.getMensagem());
                            break;
                    }
                } else {

                    // 99 is this task's own code for failures that never produced an HTTP status.
                    dto.setStatusCode(99);
                    dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }

            } else {

                dto.setStatusCode(99);
                dto.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }

        } catch (Exception e) {

            // Any exception, including a JSON parse error, ends here.
            dto.setStatusCode(99);
            dto.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
        }

        return dto;
    }

    @Override
    protected void onPostExecute(CardapioDTO dto) {
        try {

            // The check allows for the dialog having already been closed.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            // Runs on the main thread; an exception thrown by the callback is logged below rather
            // than propagated.
            callback.on(dto);

        } catch (Exception e) {
            Log.e(CardapioTask.class.getSimpleName(), e.getMessage(), e);
        } finally {
            // Released in finally, so it is dropped even if dismissing the dialog or the callback
            // fails.
            progress = null;
        }
    }

    private boolean verificarConexao() {

        ConnectionDetector connectionDetector = new ConnectionDetector(this.activity);
        return connectionDetector.isConnectingToInternet();
    }

}
