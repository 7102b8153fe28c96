/*
 * Firebase mapping bean for one street of the older itinerary format. It is filled through the
 * empty constructor and setters, and stored fields with no matching property are skipped.
 */
package br.gov.sp.prodesp.fretado.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

/**
 * Uma rua (via) do itinerario gravado no Firebase. paradas traz so o texto de cada parada;
 * paradas2, quando existe, traz as paradas com coordenadas. As chaves dos dois mapas definem a
 * ordem de exibicao.
 */
@IgnoreExtraProperties
public class ViaItinerarioEntity {

    private String via;
    /**
     * Either map is null when the node lacks it. Keys are strings, so "10" sorts before "2" unless
     * they are compared as numbers.
     */
    private Map<String, String> paradas;
    private Map<String, ParadaItinerarioEntity> paradas2;

    public ViaItinerarioEntity() {}

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public Map<String, String> getParadas() {
        return paradas;
    }

    public void setParadas(Map<String, String> paradas) {
        this.paradas = paradas;
    }

    public Map<String, ParadaItinerarioEntity> getParadas2() {
        return paradas2;
    }

    public void setParadas2(Map<String, ParadaItinerarioEntity> paradas2) {
        this.paradas2 = paradas2;
    }
}
