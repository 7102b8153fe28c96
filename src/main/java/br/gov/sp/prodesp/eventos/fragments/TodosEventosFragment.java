package br.gov.sp.prodesp.eventos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.activity.DetalheEventoActivity;
import br.gov.sp.prodesp.eventos.adapter.TodosEventosAdapter;
import br.gov.sp.prodesp.eventos.model.TodosEventos;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment responsável por apresentar todos os Eventos
 */

public class TodosEventosFragment extends Fragment {

    private ListView lv_todos_eventos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment to take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todos_eventos, container, false);
        // Comes first because carrega sets the adapter on the ListView field that inflateView
        // assigns.
        inflateView(view);

        List<TodosEventos> list = new ArrayList<>();
        TodosEventos eventos = new TodosEventos();
        eventos.setDia("18");
        eventos.setMes("JUNHO");
        eventos.setHorario("11:00 às 12:00");
        eventos.setLocal("Auditório Prodesp - Sede");
        eventos.setPalestra("Invasão de Sistemas: Como se prevenir");
        eventos.setPalestrante("Bill Gates");

        list.add(eventos);

        TodosEventos eventos2 = new TodosEventos();
        eventos2.setDia("18");
        eventos2.setMes("JULHO");
        eventos2.setHorario("11:00 às 12:00");
        eventos2.setLocal("Auditório Prodesp - Sede");
        eventos2.setPalestra("Invasão de Sistemas: Como se prevenir");
        eventos2.setPalestrante("Bill Gates");

        list.add(eventos2);

        carrega(list);
        return view;
    }

    private void inflateView(View view){
        lv_todos_eventos = view.findViewById(R.id.lv_todos_eventos);

        // The intent carries no extras, so the tapped position and id are not passed on, and every
        // row opens the same detail screen.
        lv_todos_eventos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), DetalheEventoActivity.class);
                startActivity(intent);
            }
        });

    }

    private void carrega(List<TodosEventos> list){

        // Copies the argument so the adapter owns its own list, and later changes to the caller's
        // list leave the shown rows untouched.
        List<TodosEventos> listMock = new ArrayList<>();
        listMock.addAll(list);

        TodosEventosAdapter adapter = new TodosEventosAdapter(getActivity(), listMock);
        lv_todos_eventos.setAdapter(adapter);
    }



}
