/*
 * Confirmation screen opened after a rating is submitted: it applies the app fonts to the title,
 * message and button and closes when OK is tapped. The rating form has already finished by then,
 * so closing returns to whatever screen opened the form.
 */
package br.gov.sp.prodesp.cardapio.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.shared.util.Fontes;

public class FinalizarAvaliacaoCartapioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar_avaliacao_cartapio);
        inflateView();
    }

    private void inflateView() {
        TextView txtTituloSucesso = findViewById(R.id.txtTituloSucesso);
        TextView tvMensagem = findViewById(R.id.tv_Mensagem);
        Button btnOk = findViewById(R.id.btnOk);
        txtTituloSucesso.setTypeface(Fontes.centuryGothicRegular(this));
        tvMensagem.setTypeface(Fontes.centuryGothicRegular(this));
        btnOk.setTypeface(Fontes.centuryGothicBold(this));

        // OK only finishes this screen and saves nothing.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
