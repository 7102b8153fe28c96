/*
 * A Gson-mapped, Serializable holder whose single field is read from the JSON key m0cm_retorno. It
 * links OanLJSDOperationResponse to the M0cmRetorno record.
 */
package br.gov.sp.prodesp.ferias.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccSeg01AreaTot implements Serializable {
    @Expose
    @SerializedName("m0cm_retorno")
    private M0cmRetorno m0cmRetorno;

    public M0cmRetorno getM0cmRetorno() {
        return m0cmRetorno;
    }

    public void setM0cmRetorno(M0cmRetorno m0cmRetorno) {
        this.m0cmRetorno = m0cmRetorno;
    }
}
