/*
 * Wraps a list of strings, anoList, in an AbstractDTO subclass, with a plain getter and setter and
 * no checks.
 */
package br.gov.sp.prodesp.ferias.dto;

import br.gov.sp.prodesp.shared.dto.AbstractDTO;

import java.util.List;

public class AnoDTO  extends AbstractDTO {

    private List<String> anoList;

    public List<String> getAnoList() {
        return anoList;
    }

    public void setAnoList(List<String> anoList) {
        this.anoList = anoList;
    }
}
