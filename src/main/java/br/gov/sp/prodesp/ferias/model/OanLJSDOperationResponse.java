/*
 * A Gson-mapped, Serializable wrapper holding one AccSeg01AreaTot read from the JSON key
 * acc_seg_01_area_tot. It is the middle link between Ferias or M0cmRetorno and the M0cmRetorno
 * record.
 */
package br.gov.sp.prodesp.ferias.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OanLJSDOperationResponse implements Serializable {

    @Expose
    @SerializedName("acc_seg_01_area_tot")
    private AccSeg01AreaTot accSeg01AreaTot;

    public AccSeg01AreaTot getAccSeg01AreaTot() {
        return accSeg01AreaTot;
    }

    public void setAccSeg01AreaTot(AccSeg01AreaTot accSeg01AreaTot) {
        this.accSeg01AreaTot = accSeg01AreaTot;
    }

}
