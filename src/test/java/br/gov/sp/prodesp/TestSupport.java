/*
 * Helpers shared by the Robolectric tests: one lazily started API server per JVM, a polling wait
 * that drives the main looper, a way to store a logged-in user, and a reset for the Firebase
 * database tree. Tests usually call api() before building activities so the server is already
 * listening. They then call logar() so screens that need a session find one, and aguardar() so
 * background work can reach the UI before assertions.
 */
package br.gov.sp.prodesp;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.concurrent.Callable;

import br.gov.sp.prodesp.app.model.Mensagem;
import br.gov.sp.prodesp.app.model.Usuario;
import br.gov.sp.prodesp.shared.util.UserUtil;
import br.gov.sp.prodesp.stub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the one API stand-in of the run, waiting for tasks, a stored user. */
public final class TestSupport {

    /**
     * Shared by every test class in the JVM; the synchronized api() guards it, so only one server
     * is ever started.
     */
    private static ApiServer api;

    /** Starts the stand-in on the port the build reserved, where Constantes.URL points. */
    public static synchronized ApiServer api() throws IOException {
        if (api == null) {
            // The port comes from the prodesp.api.port system property, so the build must set it
            // for any test that needs the server.
            api = ApiServer.start(Integer.getInteger("prodesp.api.port"), "stubs/api-data.json", ApiServer.DEFAULT_TKP);
        }
        return api;
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    public static void aguardar(Callable<Boolean> condicao) throws Exception {
        // The condition gets ten seconds in all; after that the wait fails with an AssertionError
        // instead of hanging the test.
        long fim = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper first runs any posted callbacks, such as a task's result
            // handler, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) {
                return;
            }
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("condição não atingida");
            }
            // The short sleep lets real background threads make progress between looper passes.
            Thread.sleep(20);
        }
    }

    /** Stores the data file's user 12345 as logged in, with a token the stand-in knows. */
    public static Usuario logar(Activity activity) throws IOException {
        Usuario usuario = new Usuario();
        usuario.setMatricula("12345");
        usuario.setName("Maria Aparecida Souza");
        usuario.setCpf("12345678909");
        // The server issues the token itself, so authenticated requests made by the screens are
        // accepted.
        usuario.setToken(api().criarToken("12345"));
        usuario.setMensagemRes(new Mensagem());
        // The password is saved with the user, which the fingerprint login tests rely on to sign
        // in again without typing it.
        new UserUtil(activity).saveUsuarioLogado(usuario, "senha123");
        return usuario;
    }

    /** Empties the Firebase stand-in's tree. */
    public static void limparFirebase() {
        FirebaseDatabase.reset();
    }
}
