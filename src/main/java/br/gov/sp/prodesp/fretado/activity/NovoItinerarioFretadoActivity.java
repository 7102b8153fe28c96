/*
 * Shows one trip's itinerary from a KML string stored in Firebase. The base activity reads the
 * node under caminho() and passes the snapshot to mostra. mostra turns the text into a stream for
 * ItinerarioFretadoLoader and pushes the result into the adapter built by criaAdapter. The adapter
 * must therefore exist before mostra runs. A false return from mostra means there is no itinerary
 * to show.
 */
package br.gov.sp.prodesp.fretado.activity;

import android.support.v7.widget.RecyclerView;

import br.gov.sp.prodesp.fretado.adapter.NovoItinerarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.model.ItinerarioFretadoLoader;
import br.gov.sp.prodesp.fretado.model.NovoItinerarioFretadoEntity;
import br.gov.sp.prodesp.shared.Constantes;

import com.google.firebase.database.DataSnapshot;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Mostra o itinerario de um horario de uma linha do fretado a partir do KML gravado como texto no
 * Firebase em fretado_prodesp/itinerariosNovaVersao/<chave da linha>/<horario sem ':'>, por
 * exemplo ".../L01/0710". O KML e lido pelo ItinerarioFretadoLoader. Recebe os extras
 * "HORARIO_ENTITY" (HorarioFretadoEntity) e "linha_obj" (FretadoLinha) enviados pelo
 * NovoHorarioFretadoAdapter. Sem itinerario cadastrado, ou com um KML sem ruas, um aviso fecha a
 * tela. Tela, extras e avisos vem da ItinerarioFretadoActivity.
 */
public class NovoItinerarioFretadoActivity extends ItinerarioFretadoActivity {

    private NovoItinerarioFretadoAdapter adapter;

    /**
     * Comeca vazio; updateAdapter troca a lista quando o KML chega.
     */
    @Override
    protected RecyclerView.Adapter criaAdapter() {
        adapter = new NovoItinerarioFretadoAdapter(this, new NovoItinerarioFretadoEntity());
        return adapter;
    }

    @Override
    protected String caminho() {
        return Constantes.URL_FRETADO_ITINERARIOS_NOVA_VERSAO;
    }

    @Override
    protected boolean mostra(DataSnapshot dataSnapshot) {
        // A missing node and a non-text value both become null, so only a String reaches the
        // loader. A map or number stored under the key shows as no itinerary.
        Object valor = dataSnapshot.exists() ? dataSnapshot.getValue() : null;
        NovoItinerarioFretadoEntity itinerario = null;
        if (valor instanceof String) {
            itinerario = carregaKml((String) valor);
        }

        // A null entity, a null list and an empty list are treated alike: nothing is shown and
        // false is returned.
        if (itinerario == null || itinerario.getVias() == null || itinerario.getVias().isEmpty()) {
            return false;
        }
        // This is only reached with at least one street, so the adapter never gets an empty
        // itinerary from here.
        adapter.updateAdapter(itinerario);
        return true;
    }

    /**
     * O texto e passado ao loader em UTF-8. Espacos antes da declaracao XML sao removidos, porque o
     * parser nao aceita nada antes dela.
     */
    private NovoItinerarioFretadoEntity carregaKml(String kml) {
        String texto = kml.trim();
        // Blank text, for example only spaces or newlines, returns null without calling the
        // loader.
        if (texto.isEmpty()) {
            return null;
        }
        try {
            InputStream input = new ByteArrayInputStream(texto.getBytes("UTF-8"));
            return ItinerarioFretadoLoader.loadKml(input);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this return is not expected to run. If it
            // did, null would show as no itinerary.
            return null;
        }
    }
}
