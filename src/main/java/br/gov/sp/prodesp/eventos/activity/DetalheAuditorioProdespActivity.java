/*
 * Shows the details of one talk passed in the launching intent, along with a list of its speakers.
 * onCreate reads the "palestra" parcelable, fills the text fields through setDadosView, and then
 * either sets a RecyclerView of speakers or shows the empty label.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.adapter.PalestranteAdapter;
import br.gov.sp.prodesp.eventos.model.PalestraEntity;
import br.gov.sp.prodesp.eventos.model.PalestranteEntity;
import br.gov.sp.prodesp.shared.util.DatesUtil;

import java.util.List;

public class DetalheAuditorioProdespActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_auditorio_prodesp);

        TextView tvEmpty = findViewById(R.id.empty);

        // The intent must carry extras with a "palestra" parcelable; with no extras the bundle is
        // null and the next call throws NullPointerException.
        Bundle bundle = this.getIntent().getExtras();
        PalestraEntity palestra = bundle.getParcelable("palestra");

        setDadosView(palestra);

        List<PalestranteEntity> listaPalestrante = palestra.getPalestrantes();
         // A null or empty speaker list leaves the RecyclerView without an adapter and shows the
         // empty label instead.
         if(listaPalestrante != null && listaPalestrante.size()>0 ){
             RecyclerView recyclerView = findViewById(R.id.recyclerView);
             recyclerView.setLayoutManager(new LinearLayoutManager(this));
             // Each speaker row uses the talk-specific row layout passed to the adapter.
             PalestranteAdapter adapter = new PalestranteAdapter(R.layout.row_palestrante_palestra,listaPalestrante );
             recyclerView.setAdapter(adapter);

             tvEmpty.setVisibility(View.GONE);
         }else{
             tvEmpty.setVisibility(View.VISIBLE);
         }


    }

    /**
     * Copies the date, start time, title, description and target audience of the talk into their
     * text views; only the date is converted, through DatesUtil, and the other fields are shown as
     * stored.
     */
    public void setDadosView(PalestraEntity palestraEntity){
        String data = DatesUtil.formatyyyyMMddToddMMyyyy(palestraEntity.getData());
        String hora = palestraEntity.getHoraInicio();
        String titulo = palestraEntity.getTitulo();
        String descricao = palestraEntity.getDescricao();
        String publicoAlvo = palestraEntity.getPublicoAlvo();

        TextView txtData = findViewById(R.id.txtData);
        TextView txtHora = findViewById(R.id.txtHora);
        TextView txttitulo = findViewById(R.id.txtTitulo);
        TextView txtDescricao = findViewById(R.id.txtDescricao);
        TextView txtPublicoAlvo = findViewById(R.id.txtPublicoAlvo);

        txtData.setText(data);
        txtHora.setText(hora);
        txttitulo.setText(titulo);
        txtDescricao.setText(descricao);
        txtPublicoAlvo.setText(publicoAlvo);


    }
}
