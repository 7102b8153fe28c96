/*
 * Runs a login request off the UI thread and hands the outcome to a listener as a LoginDTO.
 * onPreExecute shows a progress dialog the user cannot dismiss. doInBackground checks
 * connectivity, sends the first Login as a JSON body in a PUT and parses the user on success.
 * onPostExecute delivers the result and closes the dialog. Every failure path sets status 99 with
 * a message for the user instead of throwing.
 */
package br.gov.sp.prodesp.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.MyApplication;
import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.model.Login;
import br.gov.sp.prodesp.app.model.LoginDTO;
import br.gov.sp.prodesp.app.model.Usuario;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginTask extends AsyncTask<Login, Void, LoginDTO> {

    private ProgressDialog dialog;

    private Activity activity;

    private OnListener<LoginDTO> delegate;

    public LoginTask(Activity activity, OnListener<LoginDTO> delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getResources().getString(R.string.msg_efetuando_login));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected LoginDTO doInBackground(Login... logins) {

        LoginDTO retorno = new LoginDTO();
        try {

            ConnectionDetector cd = new ConnectionDetector(activity);
            if (!cd.isConnectingToInternet()) {

                // 99 is the code this task uses for local failures: no connection, a null response
                // or any exception.
                retorno.setStatusCode(99);
                retorno.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return retorno;
            }

            List<Header> headers = new ArrayList<>();
            headers.add(new Header("tkp", MyApplication.getTkp(activity)));

            // With this setting, parsing fills only the @Expose fields of Usuario, while the login
            // map is still written out entry by entry.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            RetornoRequest retornoRequest = IOUtils.request(Constantes.URL_LOGIN, "PUT", headers,
                    "spservicos", "YOUR_SERVICE_PASSWORD", null, gson.toJson(createMapLogin(logins[0])));

            if (retornoRequest != null) {

                // Both 200 and 409 carry a user body; for any other status the DTO is returned
                // without user, status or message set here.
                if (retornoRequest.getStatusCode() == HttpURLConnection.HTTP_OK || retornoRequest.getStatusCode() == HttpURLConnection.HTTP_CONFLICT) {

                    Type type = new TypeToken<Usuario>() {}.getType();

                    retorno.setUsuario(gson.fromJson(retornoRequest.getResponse(), type));
                    retorno.setStatusCode(retornoRequest.getStatusCode());
                    retorno.setMensagem(retornoRequest.getMensagem());
                }

            } else {

                retorno.setStatusCode(99);
                retorno.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
            }

        } catch (Exception e) {

            // An empty Login array makes logins[0] throw, and that lands here, so execute() with
            // no argument yields status 99.
            retorno.setStatusCode(99);
            retorno.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");

        }

        return retorno;
    }

    @Override
    protected void onPostExecute(LoginDTO loginDTO) {
        super.onPostExecute(loginDTO);
        // The listener runs while the dialog is still showing, and the dialog is dismissed only
        // after on() returns.
        delegate.on(loginDTO);
        dialog.dismiss();
    }

    private Map<String, String> createMapLogin(Login login) {

        // For username 123 and password abc the body becomes {"matricula":"123","senha":"abc"},
        // though HashMap gives no fixed key order.
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("matricula", login.getUsername());
        mapBody.put("senha", login.getPassword());

        return mapBody;
    }

}
