/*
 * Firebase mapping bean for the older itinerary format. The database builds it with the
 * no-argument constructor and fills it through the setters. Stored fields with no matching
 * property are skipped because of @IgnoreExtraProperties.
 */
package br.gov.sp.prodesp.fretado.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

/**
 * Itinerario de um horario de uma linha, lido do Firebase em
 * fretado_prodesp/itinerarios/<linha>/<horario sem ':'>. As chaves de vias sao numeros ("0", "1",
 * ...) que dao a ordem das ruas.
 */
@IgnoreExtraProperties
public class ItinerarioFretadoEntity {

    /**
     * The keys are strings, so putting them in route order needs a numeric comparison: as text,
     * "10" sorts before "2".
     */
    private Map<String, ViaItinerarioEntity> vias;
    private String horarioPartida;
    private String horarioChegada;

    public ItinerarioFretadoEntity() {}

    public Map<String, ViaItinerarioEntity> getVias() {
        return vias;
    }

    public void setVias(Map<String, ViaItinerarioEntity> vias) {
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
