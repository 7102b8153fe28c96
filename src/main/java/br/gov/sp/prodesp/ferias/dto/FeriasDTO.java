/*
 * Wraps one Ferias instance in an AbstractDTO subclass; the getter and setter pass the reference
 * through unchanged.
 */
package br.gov.sp.prodesp.ferias.dto;

import br.gov.sp.prodesp.ferias.model.Ferias;
import br.gov.sp.prodesp.shared.dto.AbstractDTO;

public class FeriasDTO extends AbstractDTO {

    private Ferias ferias;

    public Ferias getFerias() {
        return ferias;
    }


    public void setFerias(Ferias ferias) {
        this.ferias = ferias;
    }
}
