/*
 * Runs the event evaluation form: five spinners each offer the grades 1 to 10, a text box carries
 * a free comment with a live length counter, and the submit button opens the evaluation
 * confirmation screen. onCreate sets the layout, then the toolbar, then looks up the views, and
 * only then sets the spinner adapters, because the adapter calls need the fields that inflateView
 * fills. The spinner fields and the counter are the only views kept as fields; the counter field
 * is read later by the text listener.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.shared.util.Fontes;

import java.util.ArrayList;
import java.util.List;

public class AvaliarEventoActivity extends AppCompatActivity {
    /**
     * Filled by inflateView and given adapters in onCreate; they stay null until inflateView has
     * run.
     */
    private AppCompatSpinner spnExpectativas, spnReunicao, spnAbordado, spnAtividades, spnOrganizacao;
    /**
     * Kept as a field because the text listener on the comment box writes to it after inflateView
     * returns.
     */
    private AppCompatTextView tvComentario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliar_evento);
        setToolbar();

        inflateView();

        // Each spinner gets its own adapter from a fresh call, so no list or adapter is shared
        // between them.
        spnReunicao.setAdapter(newExpectativasGrauAdapter());
        spnAbordado.setAdapter(newExpectativasGrauAdapter());
        spnAtividades.setAdapter(newExpectativasGrauAdapter());
        spnExpectativas.setAdapter(newExpectativasGrauAdapter());
        spnOrganizacao.setAdapter(newExpectativasGrauAdapter());
    }

    /**
     * The up arrow is turned on and its icon is swapped for a close icon, so the navigation button
     * reads as dismissing the form.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void inflateView() {
        //AppCompatTextView
        AppCompatTextView tvPalestra = findViewById(R.id.tvPalestra);
        AppCompatTextView tvHorario = findViewById(R.id.tvHorario);
        AppCompatTextView tvLocal = findViewById(R.id.tvLocal);
        AppCompatTextView tvPalestrante = findViewById(R.id.tvPalestrante);

        // All four header labels get the same regular typeface, loaded through Fontes once per
        // label.
        tvPalestra.setTypeface(Fontes.centuryGothicRegular(this));
        tvHorario.setTypeface(Fontes.centuryGothicRegular(this));
        tvLocal.setTypeface(Fontes.centuryGothicRegular(this));
        tvPalestrante.setTypeface(Fontes.centuryGothicRegular(this));

        //AppCompatSpinner
        spnExpectativas = findViewById(R.id.spnExpectativas);
        spnReunicao = findViewById(R.id.spnReunicao);
        spnAbordado = findViewById(R.id.spnAbordado);
        spnAtividades = findViewById(R.id.spnAtividades);
        spnOrganizacao = findViewById(R.id.spnOrganizacao);

        //AppCompatTextView
        tvComentario = findViewById(R.id.tvComentario);

        //AppCompatEditText
        AppCompatEditText edtComentario = findViewById(R.id.edtComentario);

        //AppCompatButton
        AppCompatButton btnAvaliar = findViewById(R.id.btnAvaliar);
        // Opens the evaluation confirmation screen and finishes this one, so back from there does
        // not return to the form.
        btnAvaliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AvaliarEventoActivity.this, FinalizaAvaliarEventoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Only onTextChanged acts; the before and after callbacks are left empty.
        edtComentario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is rebuilt from the full text on every change. For example, 42
                // characters shows "42/500".
                tvComentario.setText(String.valueOf(s.length()) + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds a new list of the ten strings "1" through "10" on each call, in ascending order, so
     * the first item a spinner shows is "1".
     */
    private @NonNull
    ArrayAdapter<String> newExpectativasGrauAdapter() {
        List<String> expectativas = new ArrayList<>();
        expectativas.add("1");
        expectativas.add("2");
        expectativas.add("3");
        expectativas.add("4");
        expectativas.add("5");
        expectativas.add("6");
        expectativas.add("7");
        expectativas.add("8");
        expectativas.add("9");
        expectativas.add("10");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, expectativas);
        // The closed spinner uses the platform simple item layout and the open list uses the
        // platform dropdown item layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return dataAdapter;
    }
}
