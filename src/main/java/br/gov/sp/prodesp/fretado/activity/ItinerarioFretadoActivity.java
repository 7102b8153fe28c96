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
import br.gov.sp.prodesp.fretado.adapter.ItinerarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.model.FretadoLinha;
import br.gov.sp.prodesp.fretado.model.HorarioFretadoEntity;
import br.gov.sp.prodesp.fretado.model.ItinerarioFretadoEntity;
import br.gov.sp.prodesp.shared.Constantes;
import br.gov.sp.prodesp.shared.util.Alert;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Mostra o itinerario de um horario de uma linha do fretado, lido uma vez do Firebase em
 * fretado_prodesp/itinerarios/<chave da linha>/<horario sem ':'>, por exemplo ".../L01/0710".
 * Recebe os extras "HORARIO_ENTITY" (HorarioFretadoEntity) e "linha_obj" (FretadoLinha) enviados
 * pelo HorarioFretadoAdapter. Sem itinerario cadastrado, um aviso fecha a tela. A
 * NovoItinerarioFretadoActivity troca a origem e o adapter pelos metodos caminho, criaAdapter e
 * mostra.
 */
public class ItinerarioFretadoActivity extends AppCompatActivity {

    public static final String HORARIO_ENTITY = "HORARIO_ENTITY";
    public static final String LINHA_OBJ = "linha_obj";

    private RecyclerView rvItinerario;
    private ProgressBar progressBar;
    private ItinerarioFretadoAdapter adapter;

    private FretadoLinha linha;
    private HorarioFretadoEntity horario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerario_fretado);

        linha = getIntent().getParcelableExtra(LINHA_OBJ);
        horario = getIntent().getParcelableExtra(HORARIO_ENTITY);

        setToolbar();

        progressBar = findViewById(R.id.progressBar);
        rvItinerario = findViewById(R.id.rv_itinerario);
        rvItinerario.setLayoutManager(new LinearLayoutManager(this));

        rvItinerario.setAdapter(criaAdapter());

        if (linha == null || horario == null || horario.getHorario() == null) {
            progressBar.setVisibility(View.GONE);
            mostrarAviso(getString(R.string.msg_itinerario_nao_encontrado));
            return;
        }

        getItinerario(linha.key, horario.getHorario().replace(":", ""));
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (linha != null) {
            getSupportActionBar().setTitle(linha.nome);
        }
        if (horario != null) {
            getSupportActionBar().setSubtitle(horario.getHorario());
        }
    }

    /**
     * Comeca vazio; updateAdapter ordena as vias pela chave quando os dados chegam.
     */
    protected RecyclerView.Adapter criaAdapter() {
        adapter = new ItinerarioFretadoAdapter(this, new ItinerarioFretadoEntity());
        return adapter;
    }

    protected String caminho() {
        return Constantes.URL_FRETADO_ITINERARIOS;
    }

    /**
     * Mostra o itinerario lido; false quando nao ha vias para mostrar.
     */
    protected boolean mostra(DataSnapshot dataSnapshot) {
        ItinerarioFretadoEntity itinerario = null;
        if (dataSnapshot.exists()) {
            itinerario = dataSnapshot.getValue(ItinerarioFretadoEntity.class);
        }

        if (itinerario == null || itinerario.getVias() == null || itinerario.getVias().isEmpty()) {
            return false;
        }
        setup(itinerario);
        return true;
    }

    private void getItinerario(String keyLinha, String keyHorario) {
        // Leitura unica: mudancas posteriores no servidor nao aparecem.
        FirebaseDatabase.getInstance()
                .getReference(caminho() + "/" + keyLinha + "/" + keyHorario)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        progressBar.setVisibility(View.GONE);

                        if (!mostra(dataSnapshot)) {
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

    private void setup(ItinerarioFretadoEntity itinerario) {
        try {
            adapter.updateAdapter(itinerario);
        } catch (NumberFormatException e) {
            // updateAdapter so ordena chaves numericas; com outras chaves, mostra na ordem do mapa.
            adapter = new ItinerarioFretadoAdapter(this, itinerario);
            rvItinerario.setAdapter(adapter);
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
