package br.gov.sp.prodesp.fretado.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.fretado.adapter.NovoItinerarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.model.FretadoLinha;
import br.gov.sp.prodesp.fretado.model.HorarioFretadoEntity;
import br.gov.sp.prodesp.fretado.model.ItinerarioFretadoLoader;
import br.gov.sp.prodesp.fretado.model.NovoItinerarioFretadoEntity;
import br.gov.sp.prodesp.shared.Constantes;
import br.gov.sp.prodesp.shared.util.Alert;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Mostra o itinerario de um horario de uma linha do fretado a partir do KML gravado como texto no
 * Firebase em fretado_prodesp/itinerariosNovaVersao/<chave da linha>/<horario sem ':'>, por
 * exemplo ".../L01/0710". O KML e lido pelo ItinerarioFretadoLoader. Recebe os extras
 * "HORARIO_ENTITY" (HorarioFretadoEntity) e "linha_obj" (FretadoLinha) enviados pelo
 * NovoHorarioFretadoAdapter. Sem itinerario cadastrado, ou com um KML sem ruas, um aviso fecha a
 * tela.
 */
public class NovoItinerarioFretadoActivity extends AppCompatActivity {

    public static final String HORARIO_ENTITY = "HORARIO_ENTITY";
    public static final String LINHA_OBJ = "linha_obj";

    private RecyclerView rvItinerario;
    private ProgressBar progressBar;
    private NovoItinerarioFretadoAdapter adapter;

    private FretadoLinha linha;
    private HorarioFretadoEntity horario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novo_itinerario_fretado);

        linha = getIntent().getParcelableExtra(LINHA_OBJ);
        horario = getIntent().getParcelableExtra(HORARIO_ENTITY);

        setToolbar();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rvItinerario = (RecyclerView) findViewById(R.id.rv_itinerario);
        rvItinerario.setLayoutManager(new LinearLayoutManager(this));

        // Comeca vazio; updateAdapter troca a lista quando o KML chega.
        adapter = new NovoItinerarioFretadoAdapter(this, new NovoItinerarioFretadoEntity());
        rvItinerario.setAdapter(adapter);

        if (linha == null || horario == null || horario.getHorario() == null) {
            progressBar.setVisibility(View.GONE);
            mostrarAviso(getString(R.string.msg_itinerario_nao_encontrado));
            return;
        }

        getItinerario(linha.key, horario.getHorario().replace(":", ""));
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (linha != null) {
            getSupportActionBar().setTitle(linha.nome);
        }
        if (horario != null) {
            getSupportActionBar().setSubtitle(horario.getHorario());
        }
    }

    private void getItinerario(String keyLinha, String keyHorario) {
        // Leitura unica: mudancas posteriores no servidor nao aparecem.
        FirebaseDatabase.getInstance()
                .getReference(Constantes.URL_FRETADO_ITINERARIOS_NOVA_VERSAO + "/" + keyLinha + "/" + keyHorario)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        progressBar.setVisibility(View.GONE);

                        Object valor = dataSnapshot.exists() ? dataSnapshot.getValue() : null;
                        NovoItinerarioFretadoEntity itinerario = null;
                        if (valor instanceof String) {
                            itinerario = carregaKml((String) valor);
                        }

                        if (itinerario != null && itinerario.getVias() != null && !itinerario.getVias().isEmpty()) {
                            adapter.updateAdapter(itinerario);
                        } else {
                            mostrarAviso(getString(R.string.msg_itinerario_nao_encontrado));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        mostrarAviso(getString(R.string.msg_itinerario_erro));
                    }
                });
    }

    /**
     * O texto e passado ao loader em UTF-8. Espacos antes da declaracao XML sao removidos, porque o
     * parser nao aceita nada antes dela.
     */
    private NovoItinerarioFretadoEntity carregaKml(String kml) {
        String texto = kml.trim();
        if (texto.isEmpty()) {
            return null;
        }
        try {
            InputStream input = new ByteArrayInputStream(texto.getBytes("UTF-8"));
            return ItinerarioFretadoLoader.loadKml(input);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * O OK fecha a tela.
     */
    private void mostrarAviso(String mensagem) {
        if (isFinishing()) {
            return;
        }
        Alert.showSimpleDialog(mensagem, this, Alert.AlertType.WARN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
