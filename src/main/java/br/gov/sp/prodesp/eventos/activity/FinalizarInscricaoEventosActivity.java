/*
 * Confirmation screen shown after a sign-up is confirmed. Ok reopens the event details in the
 * registered state and finishes this screen, so back does not return to the confirmation.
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

public class FinalizarInscricaoEventosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar_inscricao_eventos);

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
                // PARAM_INSCRICAO true makes the new details screen hide the sign-up button, show
                // the registered badge, and make the cancel item visible.
                Intent intent = new Intent(FinalizarInscricaoEventosActivity.this, DetalheEventoActivity.class);
                intent.putExtra("PARAM_INSCRICAO", true);
                startActivity(intent);
                finish();
            }
        });
    }
}
