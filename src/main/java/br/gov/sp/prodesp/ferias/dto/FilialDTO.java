package br.gov.sp.prodesp.ferias.dto;

import br.gov.sp.prodesp.ferias.model.Filial;
import br.gov.sp.prodesp.shared.dto.AbstractDTO;

import java.util.List;

/**
 * Transport wrapper for the list of filiais. The list stays null until set.
 */
public class FilialDTO extends AbstractDTO {

    private List<Filial> filial;

    public List<Filial> getFilial() {
        return filial;
    }

    public void setFilial(List<Filial> filial) {
        this.filial = filial;
    }
}
