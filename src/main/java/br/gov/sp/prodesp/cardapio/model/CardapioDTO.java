/*
 * Holds one CardapioEntity next to the status code and message that CardapioTask sets on it
 * through setters declared on AbstractDTO.
 */
package br.gov.sp.prodesp.cardapio.model;

import br.gov.sp.prodesp.shared.dto.AbstractDTO;

public class CardapioDTO extends AbstractDTO{
    private CardapioEntity cardapioEntity;

    public CardapioEntity getCardapioEntity() {
        return cardapioEntity;
    }

    public void setCardapioEntity(CardapioEntity cardapioEntity) {
        this.cardapioEntity = cardapioEntity;
    }
}
