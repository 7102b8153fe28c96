package br.gov.sp.prodesp.app.activity;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.auth.FingerprintHandler;
import br.gov.sp.prodesp.app.auth.FingerprintView;
import br.gov.sp.prodesp.app.model.LoginDTO;
import br.gov.sp.prodesp.app.model.Usuario;
import br.gov.sp.prodesp.shared.listener.OnListener;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.UserUtil;

import java.net.HttpURLConnection;

/**
 * Tela inicial: login com matricula e senha, ou pela digital quando o usuario salvo aceita biometria.
 */
public class LoginActivity extends AppCompatActivity implements FingerprintView {

    private EditText edtMatricula;
    private EditText edtSenha;
    private LinearLayout llLogin;
    private TextView tvBiometria;

    private UserUtil userUtil;
    private FingerprintHandler fingerprintHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userUtil = new UserUtil(this);

        edtMatricula = findViewById(R.id.edtMatricula);
        edtSenha = findViewById(R.id.edtSenha);
        llLogin = findViewById(R.id.llLogin);
        tvBiometria = findViewById(R.id.tvBiometria);

        findViewById(R.id.btnEntrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entrar(edtMatricula.getText().toString(), edtSenha.getText().toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Usuario usuario = userUtil.getUserLogado();
        boolean biometria = false;
        if (usuario != null && usuario.getAceitaBiometria() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager manager = getSystemService(FingerprintManager.class);
            if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
                biometria = true;
                fingerprintHandler = new FingerprintHandler(this, this);
                fingerprintHandler.startAuth(manager, null);
            }
        }
        llLogin.setVisibility(biometria ? View.GONE : View.VISIBLE);
        tvBiometria.setVisibility(biometria ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts a new reading when the screen comes back.
        if (fingerprintHandler != null) {
            fingerprintHandler.stopAuth();
            fingerprintHandler = null;
        }
    }

    private void entrar(String matricula, final String senha) {
        userUtil.autenticaUsuario(matricula, senha, new OnListener<LoginDTO>() {
            @Override
            public void on(LoginDTO loginDTO) {
                if (loginDTO.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    userUtil.saveUsuarioLogado(loginDTO.getUsuario(), senha);
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } else {
                    String mensagem = loginDTO.getMensagem() != null ? loginDTO.getMensagem() : "Matrícula ou senha inválida.";
                    Alert.showSimpleDialog(mensagem, LoginActivity.this, Alert.AlertType.WARN);
                    llLogin.setVisibility(View.VISIBLE);
                    tvBiometria.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        tvBiometria.setText(errString);
    }

    @Override
    public void onAuthenticationFailed() {
        tvBiometria.setText("Digital não reconhecida.");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        tvBiometria.setText(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Usuario usuario = userUtil.getUserLogado();
        entrar(usuario.getMatricula(), usuario.getSenha());
    }
}
