package br.gov.sp.prodesp.fretado.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.fretado.adapter.LinhaFretadoAdapter;
import br.gov.sp.prodesp.fretado.model.FretadoLinha;
import br.gov.sp.prodesp.shared.Constantes;
import br.gov.sp.prodesp.shared.util.UserUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista as linhas do fretado (fretado_prodesp/linhas/<chave>: nome, detalhe), com a estrela das
 * favoritas do usuario logado (favoritos/<matricula>/fretado/<chave>).
 */
public class FretadoActivity extends AppCompatActivity {

    private final List<FretadoLinha> linhas = new ArrayList<>();
    private LinhaFretadoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fretado);
        setSupportActionBar(findViewById(R.id.toolbar));

        RecyclerView rvLinhas = findViewById(R.id.rv_linhas);
        rvLinhas.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LinhaFretadoAdapter(linhas, this);
        rvLinhas.setAdapter(adapter);

        carregarLinhas(new UserUtil(this).getUserLogado().getMatricula());
    }

    private void carregarLinhas(final String matricula) {
        FirebaseDatabase.getInstance().getReference(Constantes.URL_FRETADO_LINHAS).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot snapshotLinhas) {
                FirebaseDatabase.getInstance().getReference("favoritos").child(matricula).child("fretado").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot favoritos) {
                        for (DataSnapshot item : snapshotLinhas.getChildren()) {
                            FretadoLinha linha = new FretadoLinha(item.getKey(), (String) item.child("nome").getValue(), (String) item.child("detalhe").getValue());
                            linha.favorito = favoritos.child(item.getKey()).exists();
                            linhas.add(linha);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 156 && data != null) {
            adapter.updateItem(data.getParcelableExtra(DetalheLinhaFretadoActivity.LINHA_OBJ));
        }
    }
}
