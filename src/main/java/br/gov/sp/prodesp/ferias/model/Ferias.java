/*
 * Extends Mensagem with one Gson-mapped field, read from the JSON key oanLJSDOperationResponse,
 * which opens the nesting Ferias, OanLJSDOperationResponse, AccSeg01AreaTot, M0cmRetorno. Being
 * Serializable, it can be stored with Bundle.putSerializable.
 */
package br.gov.sp.prodesp.ferias.model;

import br.gov.sp.prodesp.app.model.Mensagem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ferias extends Mensagem implements Serializable {
    @Expose
    @SerializedName("oanLJSDOperationResponse")
    private OanLJSDOperationResponse oanLJSDOperationResponse;

    public OanLJSDOperationResponse getOanLJSDOperationResponse() {
        return oanLJSDOperationResponse;
    }

    public void setOanLJSDOperationResponse(OanLJSDOperationResponse oanLJSDOperationResponse) {
        this.oanLJSDOperationResponse = oanLJSDOperationResponse;
    }

}
