/*
 * Confirmation screen shown after a sign-up is cancelled. Ok reopens the event details in the
 * not-registered state and finishes this screen, so back does not return to the confirmation.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.shared.util.Fontes;

public class FinalizarCancelamentoEventoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar_cancelamento_evento);

        inflateView();
    }

    private void inflateView() {
        //TextView
        TextView txtTituloSucesso = findViewById(R.id.txtTituloSucesso);

        //Button
        Button btnOk = findViewById(R.id.btnOk);

        txtTituloSucesso.setTypeface(Fontes.centuryGothicRegular(this));
        btnOk.setTypeface(Fontes.centuryGothicBold(this));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PARAM_INSCRICAO false has the same effect as leaving it out: the new details
                // screen shows the sign-up button and hides the cancel item.
                Intent intent = new Intent(FinalizarCancelamentoEventoActivity.this, DetalheEventoActivity.class);
                intent.putExtra("PARAM_INSCRICAO", false);
                startActivity(intent);
                finish();
            }
        });
    }
}
