/*
 * Drives LoginActivity against the local API server. A valid registration number and password
 * finish the screen, open HomeActivity and save the user; a wrong password leaves a warning and no
 * session. With a saved session and an enrolled fingerprint, the form is hidden and a successful
 * fingerprint signs in. If the server refuses the stored password, or the user logs out, the form
 * returns and the fingerprint hint hides. Logins run on background threads, so results are awaited
 * with TestSupport.aguardar.
 */
package br.gov.sp.prodesp.app;

import android.Manifest;
import android.app.ProgressDialog;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.TestSupport;
import br.gov.sp.prodesp.app.activity.HomeActivity;
import br.gov.sp.prodesp.app.activity.LoginActivity;
import br.gov.sp.prodesp.shared.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before any activity, so the login request finds the server listening at the
        // configured URL.
        TestSupport.api();
    }

    /**
     * Builds a fresh activity, fills both fields and taps the login button; the result arrives
     * later, so callers must wait for it.
     */
    private LoginActivity entrar(String matricula, String senha) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edtMatricula)).setText(matricula);
        ((EditText) activity.findViewById(R.id.edtSenha)).setText(senha);
        activity.findViewById(R.id.btnEntrar).performClick();
        return activity;
    }

    /**
     * The shadow fingerprint manager reports hardware and one enrolled finger, the state the
     * screen checks before offering fingerprint login.
     */
    private ShadowFingerprintManager digitalCadastrada() {
        ShadowFingerprintManager digital = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        digital.setIsHardwareDetected(true);
        digital.setDefaultFingerprints(1);
        // permissao normal: o sistema a concede na instalacao
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        return digital;
    }

    /** Waits for the warning that follows the login task's progress dialog. */
    private static void aguardarAviso() throws Exception {
        // While the request runs, the progress dialog is the latest dialog, so the wait skips
        // ProgressDialog and stops only when the next dialog appears.
        TestSupport.aguardar(() -> ShadowAlertDialog.getLatestDialog() != null
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
    }

    @Test
    public void loginNoServidorAbreAHome() throws Exception {
        final LoginActivity activity = entrar("12345", "senha123");
        // Finishing is the sign the login succeeded; the started intent and the saved user are
        // checked after it.
        TestSupport.aguardar(() -> activity.isFinishing());

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Maria Aparecida Souza", new UserUtil(activity).getUserLogado().getName());
    }

    @Test
    public void senhaErradaMostraMensagemEFica() throws Exception {
        final LoginActivity activity = entrar("12345", "errada");
        aguardarAviso();

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused login stored no session.
        assertFalse(new UserUtil(activity).isUserLogado());
    }

    @Test
    public void loginPelaDigital() throws Exception {
        LoginActivity primeiro = Robolectric.setupActivity(LoginActivity.class);
        TestSupport.logar(primeiro);
        TestSupport.logar(primeiro); // o segundo login salvo aceita biometria
        ShadowFingerprintManager digital = digitalCadastrada();

        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // With a session saved and a fingerprint enrolled, the form is hidden from the start.
        assertEquals(View.GONE, activity.findViewById(R.id.llLogin).getVisibility());
        // Fires the screen's fingerprint callback, which signs in with the stored credentials.
        digital.authenticationSucceeds();
        TestSupport.aguardar(() -> activity.isFinishing());

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void digitalComSenhaRecusadaMostraOFormulario() throws Exception {
        LoginActivity primeiro = Robolectric.setupActivity(LoginActivity.class);
        TestSupport.logar(primeiro);
        TestSupport.logar(primeiro);
        UserUtil userUtil = new UserUtil(primeiro);
        // Saving the user again with a password the server does not know makes the fingerprint
        // login fail at the server.
        userUtil.saveUsuarioLogado(userUtil.getUserLogado(), "trocadaNoServidor");
        ShadowFingerprintManager digital = digitalCadastrada();

        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.llLogin).getVisibility());
        digital.authenticationSucceeds();
        aguardarAviso();

        assertFalse(activity.isFinishing());
        // After the refusal the screen falls back to the password form and hides the fingerprint
        // hint.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvBiometria).getVisibility());
    }

    @Test
    public void deslogarVoltaAoFormularioDeLogin() throws Exception {
        // The controller is kept so the same activity instance can be paused and resumed after the
        // logout.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        UserUtil userUtil = new UserUtil(controller.get());
        TestSupport.logar(controller.get());
        TestSupport.logar(controller.get());
        digitalCadastrada();

        userUtil.deslogarUsuario();
        // Resuming makes the screen check the session again, so the form shows without building a
        // new activity.
        controller.pause().resume();

        assertFalse(userUtil.isUserLogado());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.tvBiometria).getVisibility());
    }
}
