/*
 * Shows the details of a charter bus line and lets the user mark it as a favourite. The line
 * arrives as a Parcelable inside the Intent's "BUNDLE" extra. Its key drives a one-time Firebase
 * read, and setup fills the views only after that read returns an entity. Toggling the star writes
 * to or removes from the user's favourites node at once. Every exit goes through finish, which
 * returns the possibly changed line to the caller as RESULT_OK.
 */
package br.gov.sp.prodesp.fretado.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.fretado.adapter.NovoHorarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.model.DetalhesLinhaFretadoEntity;
import br.gov.sp.prodesp.fretado.model.EmpresaFretado;
import br.gov.sp.prodesp.fretado.model.FretadoLinha;
import br.gov.sp.prodesp.fretado.model.HorarioFretadoEntity;
import br.gov.sp.prodesp.shared.util.UserUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DetalheLinhaFretadoActivity extends AppCompatActivity {

    /**
     * The same key is used to read the line from the incoming bundle and to return it in the
     * result Intent.
     */
    public static final String LINHA_OBJ = "linha_obj";
    /**
     * Null until the Firebase callback sets it; setup, setDadosEmpresa and carregaObservacao all
     * dereference it and run only after it is set.
     */
    private DetalhesLinhaFretadoEntity mEntity;
    private static final String FIREBASE_REF = "fretado_prodesp/detalheLinhas";

    private TextView mTxtNome, mTxtEmpresa, tvEmbarque;
    private TextView tvTituloEntrada;
    private TextView tvTituloSaida, tv_ordemFila;
    private TextView txtTitulo, txtSubTitulo;
    private RecyclerView rvHorarios1;
    private RecyclerView rvHorarios2;
    private Bundle bundle;
    private ImageView ivFavorito;
    private FretadoLinha linha;
    private LinearLayout ll_dots;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_linha_fretado);
        setToolbar();
        // The launching Intent must carry a "BUNDLE" extra that holds LINHA_OBJ; without it,
        // linha.key below throws.
        bundle = getIntent().getBundleExtra("BUNDLE");
        linha = bundle.getParcelable(LINHA_OBJ);
        mTxtNome = findViewById(R.id.tv_nome_linha);
        tvEmbarque = findViewById(R.id.tv_embarque);
        mTxtEmpresa = findViewById(R.id.tv_nome_empresa);
        tvTituloEntrada = findViewById(R.id.tvTituloEntrada);
        tvTituloSaida = findViewById(R.id.tvTituloSaida);
        ivFavorito = findViewById(R.id.iv_favorito);
        tv_ordemFila = findViewById(R.id.tv_ordemFila);
        txtTitulo = findViewById(R.id.txtTitulo);
        txtSubTitulo = findViewById(R.id.txtSubTitulo);

        rvHorarios1 = findViewById(R.id.rv_horarios_1);
        rvHorarios2 = findViewById(R.id.rv_horarios_2);
        ll_dots = findViewById(R.id.ll_dots);


        // Both time lists scroll horizontally, which is what the scroll listener and the dots in
        // setup respond to.
        rvHorarios1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvHorarios2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The read is asynchronous, so the text views stay empty until onDataChange calls setup.
        getDetalheLinha(linha.key);
        ivFavorito.setImageResource(linha.favorito ? R.drawable.ic_estrela_on : R.drawable.ic_estrela_off);
        ivFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes in memory first; finish sends the updated linha back to the
                // caller.
                linha.favorito = !linha.favorito;
                ivFavorito.setImageResource(linha.favorito ? R.drawable.ic_estrela_on : R.drawable.ic_estrela_off);
                // The path is favoritos/<matricula>/fretado/<key>/<key>; storing true marks a
                // favourite and removing the node unmarks it.
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("favoritos")
                        .child(new UserUtil(DetalheLinhaFretadoActivity.this).getUserLogado().getMatricula()).child("fretado").child(linha.key).child(linha.key);
                if (linha.favorito)
                    ref.setValue(true);
                else
                    ref.removeValue();
            }
        });
    }

    private void getDetalheLinha(String key) {
        // A single-value read fires once and does not track later changes. A missing node yields a
        // null entity, which leads to the alert below.
        FirebaseDatabase.getInstance().getReference(FIREBASE_REF + "/" + key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mEntity = dataSnapshot.getValue(DetalhesLinhaFretadoEntity.class);
                if(mEntity != null){
                    setup();
                }else{
                    AlertDialog alert = new AlertDialog.Builder(DetalheLinhaFretadoActivity.this).create();
                    alert.setTitle("Atenção");
                    alert.setMessage("Não foram encontrados detalhes para esta linha.");
                    alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // super.onBackPressed still ends in the overridden finish, so the
                            // result Intent is set even on this path.
                            DetalheLinhaFretadoActivity.super.onBackPressed();
                        }
                    });
                    alert.show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read only the snackbar is shown; the screen stays open with empty
                // views.
                Snackbar.make(findViewById(android.R.id.content), "Não há detalhes cadastrados.", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void setup() {
        mTxtNome.setText(mEntity.getNome());
        tvEmbarque.setText(mEntity.getEmbarque());
        // A position of 3 is shown as "3º".
        tv_ordemFila.setText( String.valueOf(mEntity.getPosicao()) + "º");
        // This writes into the Bundle taken from the launching Intent; nothing in this class reads
        // TITLE back.
        bundle.putString("TITLE", mEntity.getNome());
        // ENTRADA fills the first list and SAIDA the second. Horarios with any other type appear
        // in neither. getHorarios() must not be null.
        List<HorarioFretadoEntity> horarios = groupHorarioByTipo(mEntity.getHorarios().values(), HorarioFretadoEntity.ENTRADA);
        rvHorarios1.setAdapter(new NovoHorarioFretadoAdapter(this, horarios, linha));
        List<HorarioFretadoEntity> horariosSaida = groupHorarioByTipo(mEntity.getHorarios().values(), HorarioFretadoEntity.SAIDA);
        rvHorarios2.setAdapter(new NovoHorarioFretadoAdapter(this, horariosSaida, linha));
        // A section heading is hidden when its list is empty, but the empty RecyclerView keeps its
        // adapter.
        if (horarios.size() == 0) {
            tvTituloEntrada.setVisibility(View.GONE);
        }
        if (horariosSaida.size() == 0) {
            tvTituloSaida.setVisibility(View.GONE);
        }
        setDadosEmpresa();
        carregaObservacao();

        // Only the second list drives the indicator: scrolling with positive dx highlights dot 0
        // and negative dx highlights dot 1, always out of two dots.
        rvHorarios2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dx > 0) {
                    addBottomDots(0,2);
                } else if(dx < 0){
                    addBottomDots(1,2);

                }
            }
        });

        // With more than three exit times the two dots are drawn at once with the second
        // highlighted; otherwise the dot row stays empty until the list is scrolled.
        if(horariosSaida.size() > 3)
            addBottomDots(1,2);

    }

    /**
     * Keeps entries whose tipo equals the argument and sorts them by time of day, so "07:30" comes
     * before "18:05".
     */
    private List<HorarioFretadoEntity> groupHorarioByTipo(Collection<HorarioFretadoEntity> collection, int tipo) {
        List<HorarioFretadoEntity> list = new ArrayList<>();
        for (HorarioFretadoEntity horario : collection) {
            if (horario.getTipo() == tipo)
                list.add(horario);
        }
        Collections.sort(list, new Comparator<HorarioFretadoEntity>() {
            // A new formatter is created for each sort call, so it is not shared across calls.
            private final SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");

            @Override
            public int compare(HorarioFretadoEntity h1, HorarioFretadoEntity h2) {
                try {
                    // If either time fails to parse, the pair is treated as equal and no exception
                    // escapes the sort.
                    return HHmm.parse(h1.getHorario()).compareTo(HHmm.parse(h2.getHorario()));
                } catch (ParseException e) {
                    // ignore it
                }
                return 0;
            }
        });
        return list;
    }

    private void setDadosEmpresa() {
        String nomeEmpresa = "";
        int logo = 0;
        // The EmpresaFretado codes map to a company name and logo. Any other code leaves the name
        // empty and the logo id 0.
        switch (mEntity.getEmpresa()) {
            case EmpresaFretado.GRANDINO: nomeEmpresa = "Grandino"; logo = R.drawable.fretado_grandino; break;
            case EmpresaFretado.NOVA_BELGA: nomeEmpresa = "Nova Belga"; logo = R.drawable.fretado_nova_belga; break;
            case EmpresaFretado.SANTO_IGNACIO: nomeEmpresa = "Santo Ignácio"; logo = R.drawable.fretado_sto_ignacio; break;
        }
        mTxtEmpresa.setText(nomeEmpresa);
        ImageView iv_fretado_onibus = findViewById(R.id.iv_fretado_onibus);
        iv_fretado_onibus.setImageResource(logo);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar exists here because the toolbar was set as the action bar on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow acts like Back, so it too returns through finish with the result
                // set.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Every way out of the screen passes through this method, so the caller always gets
        // RESULT_OK with the current favourite state.
        Intent intent = new Intent();
        intent.putExtra(LINHA_OBJ, linha);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Metodo que realiza o carregamento da Observacão
     */
    private void carregaObservacao() {
        // The HTML prefix puts a coloured asterisk before the note text when it is rendered
        // through Html.fromHtml.
        final String COLOR_OBSERVACAO = "<font color=#AD58DB>*</font>";
        Collection<HorarioFretadoEntity> collection = mEntity.getHorarios().values();
        List<HorarioFretadoEntity> list = new ArrayList<>();
        for (HorarioFretadoEntity horario : collection) {
            list.add(horario);
        }

        // Each entry with a non-empty observacao overwrites the subtitle, so the last such entry
        // in the map's iteration order is the one shown.
        for(int i = 0; list.size() > i; i++){
            if(list.get(i).getObservacao()!= null && !list.get(i).getObservacao().isEmpty()){
                txtSubTitulo.setText(Html.fromHtml(COLOR_OBSERVACAO + list.get(i).getObservacao()));
                // The title is hidden only when the line has exactly one horario in total and that
                // entry has a note.
                if(list.size() == 1)
                    txtTitulo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the indicator from scratch: it removes the old views, adds tamanho bullet TextViews
     * and gives dots[currentPage] the lighter colour. Called as (1, 2), it shows two dots with the
     * second highlighted; currentPage must be below tamanho.
     */
    private void addBottomDots(int currentPage, int tamanho) {
        TextView[] dots = new TextView[tamanho];
        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);

            dots[i].setText(Html.fromHtml("&#8226;"));

            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#7B5292"));
            ll_dots.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#c99ae2"));
    }
}
