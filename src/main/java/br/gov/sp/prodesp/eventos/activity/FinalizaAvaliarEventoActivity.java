/*
 * Confirmation screen shown after an event evaluation is submitted. It applies the regular
 * typeface to the title and message and the bold typeface to the Ok button, and Ok just finishes
 * the screen. The evaluation form and the details screen both finish themselves on the way here,
 * so finishing returns to whatever activity lies beneath them in the task.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.shared.util.Fontes;

public class FinalizaAvaliarEventoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finaliza_avaliar_evento);

        inflateView();
    }

    private void inflateView() {
        //TextView
        TextView txtTituloSucesso = findViewById(R.id.txtTituloSucesso);
        TextView tvMensagem = findViewById(R.id.tv_Mensagem);

        //Button
        Button btnOk = findViewById(R.id.btnOk);

        txtTituloSucesso.setTypeface(Fontes.centuryGothicRegular(this));
        tvMensagem.setTypeface(Fontes.centuryGothicRegular(this));
        // The button text uses the bold typeface, while the title and message use the regular one.
        btnOk.setTypeface(Fontes.centuryGothicBold(this));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
