/*
 * Collects a lecture rating through a form, signs in to Firebase, then writes the rating. The
 * sequence is onCreate (reads the "palestra" extra and wires the send button), then validarForm,
 * then autenticarFirebase, then salvarAvaliacao, then showAlertDialog. Each step starts the next
 * one only when it succeeds. The progress dialog opened after validation is closed by whichever
 * callback ends the flow. Every alert closes the screen, so one visit submits at most one rating.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.model.AvaliacaoPalestraEntity;
import br.gov.sp.prodesp.eventos.model.PalestraEntity;
import br.gov.sp.prodesp.shared.util.UserUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Scores a lecture on six marks from 0 to 10, plus optional comments. The result is written to
 * Firebase under the signed-in user and the logged-in user's matricula.
 */
public class AvaliacaoPalestraActivity extends BaseActivity {

    private EditText etNotaOrganizacao;
    private EditText etNotaMaterialDidatico;
    private EditText etNotaAtendimentoExpectativas;
    private EditText etNotaAplicabilidadeConteudo;
    private EditText etNotaConteudo;
    private EditText etNotaPalestrante;
    private EditText etComentarios;

    /**
     * Stored so that the dialog builder in showAlertDialog can use this Activity as its Context
     * from inside callbacks.
     */
    private Context context = this;

    /**
     * The lecture being rated; its date and start time form the Firebase key in salvarAvaliacao.
     */
    private PalestraEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliacao_palestra_prodesp);

        // The extra must be present, or this line fails before the form is built.
        entity = getIntent().getExtras().getParcelable("palestra");

        ((TextView) findViewById(R.id.txtTituloPalestra)).setText(entity.getTitulo());

        View btEnviar = findViewById(R.id.btEnviar);
        btEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validarForm();
            }
        });

        etNotaOrganizacao = findViewById(R.id.etNotaOrganizacao);
        etNotaMaterialDidatico = findViewById(R.id.etNotaMaterialDidatico);
        etNotaAtendimentoExpectativas = findViewById(R.id.etNotaAtendimentoExpectativas);
        etNotaAplicabilidadeConteudo = findViewById(R.id.etNotaAplicabilidadeConteudo);
        etNotaConteudo = findViewById(R.id.etNotaConteudo);
        etNotaPalestrante = findViewById(R.id.etNotaPalestrante);
        etComentarios = findViewById(R.id.etComentarios);
    }

    private void autenticarFirebase() {

        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword("app.user@mail.example", "PASSWORD_PLACEHOLDER")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {

                if (task.isSuccessful()) {
                    salvarAvaliacao();
                } else {
                    // The alert's Ok closes the screen.
                    hideProgressDialog();
                    showAlertDialog("Erro ao conectar ao servidor Firebase.");
                }
            }
        });

    }

    /**
     * Checks all six marks so that every bad field shows its error at once. Focus goes to the last
     * failing field in check order; for example, if both the organisation and speaker marks are
     * empty, the speaker field gets focus. Comments are never checked.
     */
    private void validarForm() {

        View focusView = null;
        boolean cancel = false;

        if (!isCampoValido(etNotaOrganizacao)) {
            focusView = etNotaOrganizacao;
            cancel = true;
        }

        if (!isCampoValido(etNotaMaterialDidatico)) {
            focusView = etNotaMaterialDidatico;
            cancel = true;
        }

        if (!isCampoValido(etNotaAtendimentoExpectativas)) {
            focusView = etNotaAtendimentoExpectativas;
            cancel = true;
        }

        if (!isCampoValido(etNotaAplicabilidadeConteudo)) {
            focusView = etNotaAplicabilidadeConteudo;
            cancel = true;
        }

        if (!isCampoValido(etNotaConteudo)) {
            focusView = etNotaConteudo;
            cancel = true;
        }

        if (!isCampoValido(etNotaPalestrante)) {
            focusView = etNotaPalestrante;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {

            // Sign-in completes asynchronously on this Activity, so the dialog shown on the next
            // line is already up when the callback closes it.
            autenticarFirebase();

            showProgressDialog();
        }
    }

    private void salvarAvaliacao() {

        // The date key and start time, joined with the colon removed, form the node key; for
        // example a start time of "14:30" adds "1430" after the date.
        String keyFirebase = entity.getData() + entity.getHoraInicio().replace(":", "");

        final FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser currentUser = auth.getCurrentUser();

        // Everyone signs in with the same Firebase account, so each rating is keyed by the
        // logged-in user's matricula.
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The path is avaliacoes/<uid>/<date+time>/<matricula>, so a second rating by the same
        // matricula targets the same node.
        DatabaseReference mDatabase = database.getReference("avaliacoes/" + currentUser.getUid())
                .child(keyFirebase)
                .child(new UserUtil(this).getUserLogado().getMatricula());

        mDatabase.setValue(getAvaliacaoEntity(), new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                hideProgressDialog();

                // Any write error is reported as an already-registered rating, whatever its actual
                // cause.
                if (databaseError == null) {
                    showAlertDialog("Avaliação enviada com sucesso!");
                } else {
                    showAlertDialog("Operação não permitida (avaliação já cadastrada).");
                }

            }
        });

    }

    /**
     * The Ok button finishes the Activity, so every success or error message here ends the screen.
     */
    private void showAlertDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        builder.show();
    }

    private AvaliacaoPalestraEntity getAvaliacaoEntity() {

        // The parses rely on validarForm having accepted every mark.
        AvaliacaoPalestraEntity avaliacao = new AvaliacaoPalestraEntity();
        avaliacao.setNotaPalestrante(Integer.parseInt(etNotaPalestrante.getText().toString()));
        avaliacao.setNotaConteudo(Integer.parseInt(etNotaConteudo.getText().toString()));
        avaliacao.setNotaAplicabilidadeConteudo(Integer.parseInt(etNotaAplicabilidadeConteudo.getText().toString()));
        avaliacao.setNotaAtendimentoExpectativas(Integer.parseInt(etNotaAtendimentoExpectativas.getText().toString()));
        avaliacao.setNotaMaterialDidatico(Integer.parseInt(etNotaMaterialDidatico.getText().toString()));
        avaliacao.setNotaOrganizacao(Integer.parseInt(etNotaOrganizacao.getText().toString()));
        // Comments are trimmed and may be empty.
        avaliacao.setComentarios(etComentarios.getText().toString().trim());

        return avaliacao;
    }

    /**
     * Returns true only for a whole number from 0 to 10 inclusive, and clears or sets the field's
     * error to match; for example, "10" passes, while "11" gets "Valor inválido" and empty text
     * gets "Obrigatório".
     */
    private boolean isCampoValido(EditText editText) {

        boolean campoValido = false;

        String campo = editText.getText().toString();

        if (TextUtils.isEmpty(campo)) {
            editText.setError("Obrigatório");
        } else {

            int nota = Integer.parseInt(campo);

            if (nota >= 0 && nota <= 10) {
                editText.setError(null);
                campoValido = true;
            } else {
                editText.setError("Valor inválido");
            }
        }

        return campoValido;
    }
}
