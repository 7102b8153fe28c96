package br.gov.sp.prodesp.app.model;

import br.gov.sp.prodesp.shared.dto.AbstractDTO;

/**
 * Retorno do LoginTask. O usuario so e preenchido nos status 200 e 409.
 */
public class LoginDTO extends AbstractDTO {

    private Usuario usuario;

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
}
