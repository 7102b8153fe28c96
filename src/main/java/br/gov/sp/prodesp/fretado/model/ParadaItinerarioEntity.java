/*
 * Bean for one stop, used by both the Firebase mapping and the KML path. Firebase builds it with
 * the empty constructor, fills it through the setters, and skips stored fields with no matching
 * property.
 */
package br.gov.sp.prodesp.fretado.model;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Uma parada do itinerario. Vem do Firebase (paradas2 de ViaItinerarioEntity) ou do KML do
 * itinerario novo (ItinerarioFretadoLoader). latitude e longitude sao graus decimais e ficam null
 * quando nao informadas.
 */
@IgnoreExtraProperties
public class ParadaItinerarioEntity {

    private String descricaoAbreviada;
    private String descricaoCompleta;
    /**
     * Boxed Double keeps a missing value as null instead of 0, which would be a real point on the
     * map. Callers must check for null before unboxing, or they get a NullPointerException.
     */
    private Double latitude;
    private Double longitude;

    public ParadaItinerarioEntity() {}

    public String getDescricaoAbreviada() {
        return descricaoAbreviada;
    }

    public void setDescricaoAbreviada(String descricaoAbreviada) {
        this.descricaoAbreviada = descricaoAbreviada;
    }

    public String getDescricaoCompleta() {
        return descricaoCompleta;
    }

    public void setDescricaoCompleta(String descricaoCompleta) {
        this.descricaoCompleta = descricaoCompleta;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
