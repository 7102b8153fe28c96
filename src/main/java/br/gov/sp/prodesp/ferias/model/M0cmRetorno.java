/*
 * A flat Gson-mapped record of strings, boxed integers and two booleans, each field bound to its
 * JSON key by SerializedName. Nothing here parses, validates or converts values: dates stay as
 * text and flags stay as the strings sent. Numbered fields form three groups with suffixes 1, 2
 * and 3. It also holds an OanLJSDOperationResponse, whose AccSeg01AreaTot holds an M0cmRetorno
 * again, so these types refer to each other in a cycle and the JSON decides how deep the nesting
 * goes.
 */
package br.gov.sp.prodesp.ferias.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping fields makes earlier serialized instances unreadable.
 */
public class M0cmRetorno implements Serializable {

    /**
     * The JSON key is fixed by SerializedName, so renaming a Java field does not change the
     * mapping, but editing the annotation value does.
     */
    @Expose
    @SerializedName("m0cm_ret")
    private String m0cm_ret;

    @Expose
    @SerializedName("m0cm_nome")
    private String m0cm_nome;

    @Expose
    @SerializedName("m0cm_desc_filial")
    private String m0cm_desc_filial;

    @Expose
    @SerializedName("m0cm_cargo")
    private String m0cm_cargo;

    @Expose
    @SerializedName("m0cm_data_inic_per")
    private String m0cm_data_inic_per;

    /**
     * Points back into the same nesting chain that leads to this class, so one response can
     * contain another response nested inside it.
     */
    @Expose
    @SerializedName("oanLJSDOperationResponse")
    private OanLJSDOperationResponse oanLJSDOperationResponse;

    @Expose
    @SerializedName("m0cm_data_fina_per")
    private String m0cm_data_fina_per;

    /**
     * Boxed Integer, so a missing or null JSON value stays null rather than 0; callers unboxing it
     * must handle null.
     */
    @Expose
    @SerializedName("m0cm_saldo_dias")
    private Integer m0cm_saldo_dias;

    @Expose
    @SerializedName("m0cm_qtde_falta")
    private Integer m0cm_qtde_falta;

    /**
     * First of three groups with suffixes 1, 2 and 3; groups 1 and 2 have the same five fields.
     */
    @Expose
    @SerializedName("m0cm_nr_dias_fer_1")
    private Integer m0cm_nr_dias_fer_1;

    @Expose
    @SerializedName("m0cm_op_abn_pec_1")
    private String m0cm_op_abn_pec_1;

    @Expose
    @SerializedName("m0cm_op_abn_esp_1")
    private String m0cm_op_abn_esp_1;

    @Expose
    @SerializedName("m0cm_op_13sal_1")
    private String m0cm_op_13sal_1;

    @Expose
    @SerializedName("m0cm_dt_saida_1")
    private String m0cm_dt_saida_1;

    @Expose
    @SerializedName("m0cm_sit_1")
    private String m0cm_sit_1;

    @Expose
    @SerializedName("m0cm_nr_dias_fer_2")
    private Integer m0cm_nr_dias_fer_2;

    @Expose
    @SerializedName("m0cm_op_abn_pec_2")
    private String m0cm_op_abn_pec_2;

    @Expose
    @SerializedName("m0cm_op_abn_esp_2")
    private String m0cm_op_abn_esp_2;

    @Expose
    @SerializedName("m0cm_op_13sal_2")
    private String m0cm_op_13sal_2;

    @Expose
    @SerializedName("m0cm_dt_saida_2")
    private String m0cm_dt_saida_2;

    @Expose
    @SerializedName("m0cm_sit_2")
    private String m0cm_sit_2;

    /**
     * The third group has no op_abn_pec or op_abn_esp fields, so code that loops over the three
     * groups cannot read those fields for group 3.
     */
    @Expose
    @SerializedName("m0cm_nr_dias_fer_3")
    private Integer m0cm_nr_dias_fer_3;

    @Expose
    @SerializedName("m0cm_op_13sal_3")
    private String m0cm_op_13sal_3;

    @Expose
    @SerializedName("m0cm_dt_saida_3")
    private String m0cm_dt_saida_3;

    @Expose
    @SerializedName("m0cm_sit_3")
    private String m0cm_sit_3;

    /**
     * Kept as raw text; any date format is whatever the JSON sends.
     */
    @Expose
    @SerializedName("dataLimite")
    private String dataLimite;

    /**
     * Primitive boolean, so an absent key leaves it false, with no separate "unknown" state.
     */
    @Expose
    @SerializedName("isSegundaParcela")
    private boolean isSegundaParcela;

    @Expose
    @SerializedName("isTerceiraParcela")
    private boolean isTerceiraParcela;


    /**
     * The accessors appear in a different order from the fields; Gson reads and writes the fields
     * directly, so accessor order and names do not affect JSON mapping.
     */
    public OanLJSDOperationResponse getOanLJSDOperationResponse() {
        return oanLJSDOperationResponse;
    }

    public void setOanLJSDOperationResponse(OanLJSDOperationResponse oanLJSDOperationResponse) {
        this.oanLJSDOperationResponse = oanLJSDOperationResponse;
    }

    public String getM0cm_ret() {
        return m0cm_ret;
    }

    public void setM0cm_ret(String m0cm_ret) {
        this.m0cm_ret = m0cm_ret;
    }

    public String getM0cm_nome() {
        return m0cm_nome;
    }

    public void setM0cm_nome(String m0cm_nome) {
        this.m0cm_nome = m0cm_nome;
    }

    public String getM0cm_desc_filial() {
        return m0cm_desc_filial;
    }

    public void setM0cm_desc_filial(String m0cm_desc_filial) {
        this.m0cm_desc_filial = m0cm_desc_filial;
    }

    public String getM0cm_cargo() {
        return m0cm_cargo;
    }

    public void setM0cm_cargo(String m0cm_cargo) {
        this.m0cm_cargo = m0cm_cargo;
    }

    public String getM0cm_data_inic_per() {
        return m0cm_data_inic_per;
    }

    public void setM0cm_data_inic_per(String m0cm_data_inic_per) {
        this.m0cm_data_inic_per = m0cm_data_inic_per;
    }

    public String getM0cm_data_fina_per() {
        return m0cm_data_fina_per;
    }

    public void setM0cm_data_fina_per(String m0cm_data_fina_per) {
        this.m0cm_data_fina_per = m0cm_data_fina_per;
    }

    public Integer getM0cm_saldo_dias() {
        return m0cm_saldo_dias;
    }

    public void setM0cm_saldo_dias(Integer m0cm_saldo_dias) {
        this.m0cm_saldo_dias = m0cm_saldo_dias;
    }

    public Integer getM0cm_qtde_falta() {
        return m0cm_qtde_falta;
    }

    public void setM0cm_qtde_falta(Integer m0cm_qtde_falta) {
        this.m0cm_qtde_falta = m0cm_qtde_falta;
    }

    public Integer getM0cm_nr_dias_fer_1() {
        return m0cm_nr_dias_fer_1;
    }

    public void setM0cm_nr_dias_fer_1(Integer m0cm_nr_dias_fer_1) {
        this.m0cm_nr_dias_fer_1 = m0cm_nr_dias_fer_1;
    }

    public String getM0cm_op_abn_pec_1() {
        return m0cm_op_abn_pec_1;
    }

    public void setM0cm_op_abn_pec_1(String m0cm_op_abn_pec_1) {
        this.m0cm_op_abn_pec_1 = m0cm_op_abn_pec_1;
    }

    public String getM0cm_op_abn_esp_1() {
        return m0cm_op_abn_esp_1;
    }

    public void setM0cm_op_abn_esp_1(String m0cm_op_abn_esp_1) {
        this.m0cm_op_abn_esp_1 = m0cm_op_abn_esp_1;
    }

    public String getM0cm_op_13sal_1() {
        return m0cm_op_13sal_1;
    }

    public void setM0cm_op_13sal_1(String m0cm_op_13sal_1) {
        this.m0cm_op_13sal_1 = m0cm_op_13sal_1;
    }

    public String getM0cm_dt_saida_1() {
        return m0cm_dt_saida_1;
    }

    public void setM0cm_dt_saida_1(String m0cm_dt_saida_1) {
        this.m0cm_dt_saida_1 = m0cm_dt_saida_1;
    }

    public String getM0cm_sit_1() {
        return m0cm_sit_1;
    }

    public void setM0cm_sit_1(String m0cm_sit_1) {
        this.m0cm_sit_1 = m0cm_sit_1;
    }

    public Integer getM0cm_nr_dias_fer_2() {
        return m0cm_nr_dias_fer_2;
    }

    public void setM0cm_nr_dias_fer_2(Integer m0cm_nr_dias_fer_2) {
        this.m0cm_nr_dias_fer_2 = m0cm_nr_dias_fer_2;
    }

    public String getM0cm_op_abn_pec_2() {
        return m0cm_op_abn_pec_2;
    }

    public void setM0cm_op_abn_pec_2(String m0cm_op_abn_pec_2) {
        this.m0cm_op_abn_pec_2 = m0cm_op_abn_pec_2;
    }

    public String getM0cm_op_abn_esp_2() {
        return m0cm_op_abn_esp_2;
    }

    public void setM0cm_op_abn_esp_2(String m0cm_op_abn_esp_2) {
        this.m0cm_op_abn_esp_2 = m0cm_op_abn_esp_2;
    }

    public String getM0cm_op_13sal_2() {
        return m0cm_op_13sal_2;
    }

    public void setM0cm_op_13sal_2(String m0cm_op_13sal_2) {
        this.m0cm_op_13sal_2 = m0cm_op_13sal_2;
    }

    public String getM0cm_dt_saida_2() {
        return m0cm_dt_saida_2;
    }

    public void setM0cm_dt_saida_2(String m0cm_dt_saida_2) {
        this.m0cm_dt_saida_2 = m0cm_dt_saida_2;
    }

    public String getM0cm_sit_2() {
        return m0cm_sit_2;
    }

    public void setM0cm_sit_2(String m0cm_sit_2) {
        this.m0cm_sit_2 = m0cm_sit_2;
    }

    public Integer getM0cm_nr_dias_fer_3() {
        return m0cm_nr_dias_fer_3;
    }

    public void setM0cm_nr_dias_fer_3(Integer m0cm_nr_dias_fer_3) {
        this.m0cm_nr_dias_fer_3 = m0cm_nr_dias_fer_3;
    }

    public String getM0cm_op_13sal_3() {
        return m0cm_op_13sal_3;
    }

    public void setM0cm_op_13sal_3(String m0cm_op_13sal_3) {
        this.m0cm_op_13sal_3 = m0cm_op_13sal_3;
    }

    public String getM0cm_dt_saida_3() {
        return m0cm_dt_saida_3;
    }

    public void setM0cm_dt_saida_3(String m0cm_dt_saida_3) {
        this.m0cm_dt_saida_3 = m0cm_dt_saida_3;
    }

    public String getM0cm_sit_3() {
        return m0cm_sit_3;
    }

    public void setM0cm_sit_3(String m0cm_sit_3) {
        this.m0cm_sit_3 = m0cm_sit_3;
    }

    public String getDataLimite() {
        return dataLimite;
    }

    public void setDataLimite(String dataLimite) {
        this.dataLimite = dataLimite;
    }

    /**
     * The getter drops no prefix while the setter drops "is", which gives the pair
     * isSegundaParcela and setSegundaParcela; the same pattern holds for isTerceiraParcela.
     */
    public boolean isSegundaParcela() {
        return isSegundaParcela;
    }

    public void setSegundaParcela(boolean segundaParcela) {
        isSegundaParcela = segundaParcela;
    }

    public boolean isTerceiraParcela() {
        return isTerceiraParcela;
    }

    public void setTerceiraParcela(boolean terceiraParcela) {
        isTerceiraParcela = terceiraParcela;
    }
}
