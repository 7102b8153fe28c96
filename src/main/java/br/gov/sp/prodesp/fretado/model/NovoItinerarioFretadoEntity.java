/*
 * Holds the KML-built itinerary for display. The activity shows it only when vias is non-null and
 * non-empty.
 */
package br.gov.sp.prodesp.fretado.model;

import java.util.List;

/**
 * Itinerario montado a partir do KML (ItinerarioFretadoLoader): as ruas na ordem do percurso e os
 * horarios de partida e chegada. vias fica null quando o KML nao trouxe ruas.
 */
public class NovoItinerarioFretadoEntity {

    private List<NovoViaItinerarioEntity> vias;
    private String horarioPartida;
    private String horarioChegada;

    /**
     * Every field starts null. An instance made this way is what the adapter holds before the KML
     * arrives.
     */
    public NovoItinerarioFretadoEntity() {}

    public List<NovoViaItinerarioEntity> getVias() {
        return vias;
    }

    public void setVias(List<NovoViaItinerarioEntity> vias) {
        this.vias = vias;
    }

    public String getHorarioPartida() {
        return horarioPartida;
    }

    public void setHorarioPartida(String horarioPartida) {
        this.horarioPartida = horarioPartida;
    }

    public String getHorarioChegada() {
        return horarioChegada;
    }

    public void setHorarioChegada(String horarioChegada) {
        this.horarioChegada = horarioChegada;
    }
}
