/*
 * Shows the participant's events in a ListView. onCreateView inflates the layout and has
 * inflateView find the list. It then builds a fixed list of two MeusEventos entries that differ
 * only in month and hands it to carrega, which sets a MeusEventosAdapter over a copy of that list.
 */
package br.gov.sp.prodesp.eventos.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.adapter.MeusEventosAdapter;
import br.gov.sp.prodesp.eventos.model.MeusEventos;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment responsável por apresentar os Eventos do Participante
 */

public class MeusEventosFragment extends Fragment {

    private ListView lv_meus_eventos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment to take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meus_eventos, container, false);
        // Has to run before carrega, which sets the adapter on the ListView field assigned here.
        inflateView(view);

        List<MeusEventos> list = new ArrayList<>();
        MeusEventos eventos = new MeusEventos();
        eventos.setDia("18");
        eventos.setMes("JUNHO");
        eventos.setHorario("11:00 às 12:00");
        eventos.setLocal("Auditório Prodesp - Sede");
        eventos.setPalestra("Invasão de Sistemas: Como se prevenir");
        eventos.setPalestrante("Bill Gates");

        list.add(eventos);

        MeusEventos eventos2 =  new MeusEventos();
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
        lv_meus_eventos = view.findViewById(R.id.lv_meus_eventos);
    }

    private void carrega(List<MeusEventos> list){

        // The adapter receives a fresh copy of the argument, so later changes to the caller's list
        // do not reach the displayed rows.
        List<MeusEventos> listMock = new ArrayList<>();
        listMock.addAll(list);

        MeusEventosAdapter adapter = new MeusEventosAdapter(getActivity(), listMock);
        lv_meus_eventos.setAdapter(adapter);
    }



}
