/*
 * Shows a searchable list of Filial descriptions received through intent extras and hands the
 * tapped description back to the calling screen as the activity result. onCreate sets up the
 * toolbar, binds the views and reads the extras, which fill the list with every description. Each
 * text change refills listFilialDescricao with the case-insensitive matches and puts a new adapter
 * on the list. On a tap, the position is looked up in the filtered list when it has entries,
 * otherwise in the full list. So positions always match whichever list the adapter currently
 * shows.
 */
package br.gov.sp.prodesp.ferias.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.ferias.model.Filial;

import java.util.ArrayList;
import java.util.List;

public class ListaFilialActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private ListView lvFilial;
    private EditText etPesquisar;
    /**
     * Full list from the intent; only getParametros assigns it, and nothing here changes it.
     */
    private List<Filial> listFilial;
    private String nomeButton;
    /**
     * Filtered descriptions, refilled in place by pesquisarTodos; it stays empty until the first
     * text change, and onItemClick reads empty as "the full list is showing".
     */
    private List<String> listFilialDescricao = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_filial);

        setToolbar();

        inflateComponents();

        // Must run after inflateComponents, because carregaLista sets its adapter on lvFilial.
        getParametros();

        etPesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pesquisarTodos();
                // A new adapter over the freshly refilled listFilialDescricao is needed on every
                // change, because pesquisarTodos cleared and rebuilt that list.
                lvFilial.setAdapter(new ArrayAdapter(ListaFilialActivity.this, android.R.layout.simple_list_item_1, listFilialDescricao));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getParametros(){
        Bundle parametros = getIntent().getExtras();
        if(parametros != null) {
            nomeButton  = parametros.getString("PARAM_BUTTON_DESC");
            // The caller must put a Serializable List of Filial under this key; a non-List value
            // throws ClassCastException, and element types are not checked here.
            listFilial  = (List<Filial>) parametros.getSerializable("PARAM_LISTA_FILAL");
            if(listFilial != null) {
                carregaLista();
            }
        }
    }

    private void inflateComponents() {
        lvFilial = findViewById(R.id.lv_filial);
        etPesquisar = findViewById(R.id.et_pesquisar);
        lvFilial.setOnItemClickListener(this);
    }

    private void carregaLista() {
        ArrayList<String> arrayList = new ArrayList<String>();

        for (int i=0; i<listFilial.size(); i++) {
            arrayList.add(listFilial.get(i).getDescricao());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList);
        lvFilial.setAdapter(arrayAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_filial:
                Intent parametro = new Intent();
                // Sends the selected year's button text back so the caller can select that year
                // again.
                parametro.putExtra("PARAM_BUTTON_DESC", nomeButton);
                // Before any typing the adapter shows listFilial, so index it directly; after a
                // search the visible rows are listFilialDescricao.
                if (listFilialDescricao != null && listFilialDescricao.size() > 0) {
                    parametro.putExtra("PARAM_FILAL_DESC", listFilialDescricao.get(position));
                } else {
                    parametro.putExtra("PARAM_FILAL_DESC", listFilial.get(position).getDescricao());
                }
                setResult(RESULT_OK, parametro);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult returns RESULT_CANCELED, so the caller gets no description.
        finish();
    }

    private void pesquisarTodos() {
        int tamanhoPesquisa = etPesquisar.getText().length();
        //limpa o arraydescricao para colocar os dados novos;
        listFilialDescricao.clear();
        for (int i=0; i<listFilial.size(); i++) {
            // Descriptions shorter than the query cannot contain it and are skipped. For example,
            // the query "cen" (3 chars) checks "Centro": "CENTRO" contains "CEN", so it is kept.
            if (tamanhoPesquisa <= listFilial.get(i).getDescricao().length()){
                if (listFilial.get(i).getDescricao().toUpperCase().contains(etPesquisar.getText().toString().toUpperCase())) {
                    listFilialDescricao.add(listFilial.get(i).getDescricao());
                }
            }
        }
    }

}
