/*
 * A street and its stops, filled one stop at a time. addParada and addParada2 write to separate
 * collections, so a caller that wants both views must call both for each stop, in the same order.
 */
package br.gov.sp.prodesp.fretado.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uma rua do itinerario montado a partir do KML, com as paradas que ficam nela. As paradas sao
 * guardadas de duas formas: paradas, um mapa cuja chave e a posicao ("0", "1", ...) e que mantem a
 * ordem de insercao, e paradas2, uma lista na mesma ordem. As duas comecam vazias, nunca null.
 */
public class NovoViaItinerarioEntity {

    private String via;
    private Map<String, ParadaItinerarioEntity> paradas;
    private List<ParadaItinerarioEntity> paradas2;

    public NovoViaItinerarioEntity(String via) {
        this.via = via;
        this.paradas = new LinkedHashMap<>();
        this.paradas2 = new ArrayList<>();
    }

    /**
     * Adiciona ao mapa, com a chave igual a posicao da parada no mapa.
     */
    public void addParada(ParadaItinerarioEntity parada) {
        // The key is the map size before insertion: the first stop gets "0", the second "1". Keys
        // stay dense only if nothing is removed. With keys "0", "1" and "2", removing "0" makes
        // the next key "2", which replaces the stop already stored there.
        paradas.put(String.valueOf(paradas.size()), parada);
    }

    /**
     * Adiciona ao fim da lista.
     */
    public void addParada2(ParadaItinerarioEntity parada) {
        paradas2.add(parada);
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    /**
     * Returns the internal map itself, so changes made by the caller show up in this object.
     */
    public Map<String, ParadaItinerarioEntity> getParadas() {
        return paradas;
    }

    public List<ParadaItinerarioEntity> getParadas2() {
        return paradas2;
    }
}
