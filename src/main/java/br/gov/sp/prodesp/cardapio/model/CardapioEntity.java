/*
 * Holds one menu as plain fields that Gson fills from the JSON body of a successful menu request.
 * CardapioTask builds its Gson with excludeFieldsWithoutExposeAnnotation, so only fields marked
 * @Expose are read or written. Each @SerializedName key matches its field name, so the JSON keys
 * are exactly these names. Every field is text except id, and nothing here checks or converts a
 * value: whatever string the server sends, including null, is stored as is. The class is
 * Serializable, and all of its fields are String or Integer, which are serializable too.
 */
package br.gov.sp.prodesp.cardapio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardapioEntity implements Serializable {

    @Expose
    @SerializedName("cardapioTitulo")
    private String cardapioTitulo;
    /**
     * Kept as free text; no length or format is enforced on this or on the other dish fields
     * below.
     */
    @Expose
    @SerializedName("observacoesRodape")
    private String observacoesRodape;
    @Expose
    @SerializedName("frutas")
    private String frutas;
    @Expose
    @SerializedName("gelatina")
    private String gelatina;
    @Expose
    @SerializedName("doces")
    private String doces;
    @Expose
    @SerializedName("pratoOpcao")
    private String pratoOpcao;
    @Expose
    @SerializedName("pratoPrincipal")
    private String pratoPrincipal;
    @Expose
    @SerializedName("guarnicao")
    private String guarnicao;
    @Expose
    @SerializedName("acompanhamento")
    private String acompanhamento;
    @Expose
    @SerializedName("sopas")
    private String sopas;
    @Expose
    @SerializedName("molhos")
    private String molhos;
    @Expose
    @SerializedName("saladaElaborada")
    private String saladaElaborada;
    @Expose
    @SerializedName("verduras")
    private String verduras;
    @Expose
    @SerializedName("observacoesCabecalho")
    private String observacoesCabecalho;
    /**
     * The date stays a String: Gson copies the server's text without parsing it, so any date
     * handling happens wherever the value is read.
     */
    @Expose
    @SerializedName("cardapioData")
    private String cardapioData;
    /**
     * Integer rather than int, so a missing or null "id" in the JSON leaves null here instead of
     * 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        // Null whenever the response carried no id.
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The cardapioData
     */
    public String getCardapioData() {
        // Returns the raw date text from the server, or null if the key was absent.
        return cardapioData;
    }

    /**
     *
     * @param cardapioData
     * The cardapioData
     */
    public void setCardapioData(String cardapioData) {
        // Takes any string; no format check is made here.
        this.cardapioData = cardapioData;
    }

    /**
     *
     * @return
     * The cardapioTitulo
     */
    public String getCardapioTitulo() {
        return cardapioTitulo;
    }

    /**
     *
     * @param cardapioTitulo
     * The cardapioTitulo
     */
    public void setCardapioTitulo(String cardapioTitulo) {
        this.cardapioTitulo = cardapioTitulo;
    }

    /**
     *
     * @return
     * The observacoesCabecalho
     */
    public String getObservacoesCabecalho() {
        return observacoesCabecalho;
    }

    /**
     *
     * @param observacoesCabecalho
     * The observacoesCabecalho
     */
    public void setObservacoesCabecalho(String observacoesCabecalho) {
        this.observacoesCabecalho = observacoesCabecalho;
    }

    /**
     *
     * @return
     * The verduras
     */
    public String getVerduras() {
        return verduras;
    }

    /**
     *
     * @param verduras
     * The verduras
     */
    public void setVerduras(String verduras) {
        this.verduras = verduras;
    }

    /**
     *
     * @return
     * The saladaElaborada
     */
    public String getSaladaElaborada() {
        return saladaElaborada;
    }

    /**
     *
     * @param saladaElaborada
     * The saladaElaborada
     */
    public void setSaladaElaborada(String saladaElaborada) {
        this.saladaElaborada = saladaElaborada;
    }

    /**
     *
     * @return
     * The molhos
     */
    public String getMolhos() {
        return molhos;
    }

    /**
     *
     * @param molhos
     * The molhos
     */
    public void setMolhos(String molhos) {
        this.molhos = molhos;
    }

    /**
     *
     * @return
     * The sopas
     */
    public String getSopas() {
        return sopas;
    }

    /**
     *
     * @param sopas
     * The sopas
     */
    public void setSopas(String sopas) {
        this.sopas = sopas;
    }

    /**
     *
     * @return
     * The acompanhamento
     */
    public String getAcompanhamento() {
        return acompanhamento;
    }

    /**
     *
     * @param acompanhamento
     * The acompanhamento
     */
    public void setAcompanhamento(String acompanhamento) {
        this.acompanhamento = acompanhamento;
    }

    /**
     *
     * @return
     * The guarnicao
     */
    public String getGuarnicao() {
        return guarnicao;
    }

    /**
     *
     * @param guarnicao
     * The guarnicao
     */
    public void setGuarnicao(String guarnicao) {
        this.guarnicao = guarnicao;
    }

    /**
     *
     * @return
     * The pratoPrincipal
     */
    public String getPratoPrincipal() {
        return pratoPrincipal;
    }

    /**
     *
     * @param pratoPrincipal
     * The pratoPrincipal
     */
    public void setPratoPrincipal(String pratoPrincipal) {
        this.pratoPrincipal = pratoPrincipal;
    }

    /**
     *
     * @return
     * The pratoOpcao
     */
    public String getPratoOpcao() {
        return pratoOpcao;
    }

    /**
     *
     * @param pratoOpcao
     * The pratoOpcao
     */
    public void setPratoOpcao(String pratoOpcao) {
        this.pratoOpcao = pratoOpcao;
    }

    /**
     *
     * @return
     * The doces
     */
    public String getDoces() {
        return doces;
    }

    /**
     *
     * @param doces
     * The doces
     */
    public void setDoces(String doces) {
        this.doces = doces;
    }

    /**
     *
     * @return
     * The gelatina
     */
    public String getGelatina() {
        return gelatina;
    }

    /**
     *
     * @param gelatina
     * The gelatina
     */
    public void setGelatina(String gelatina) {
        this.gelatina = gelatina;
    }

    /**
     *
     * @return
     * The frutas
     */
    public String getFrutas() {
        return frutas;
    }

    /**
     *
     * @param frutas
     * The frutas
     */
    public void setFrutas(String frutas) {
        this.frutas = frutas;
    }

    /**
     *
     * @return
     * The observacoesRodape
     */
    public String getObservacoesRodape() {
        return observacoesRodape;
    }

    /**
     *
     * @param observacoesRodape
     * The observacoesRodape
     */
    public void setObservacoesRodape(String observacoesRodape) {
        this.observacoesRodape = observacoesRodape;
    }

}
