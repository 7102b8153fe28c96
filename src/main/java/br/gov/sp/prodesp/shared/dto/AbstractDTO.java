/*
 * Common status and message pair inherited by the concrete DTOs; being abstract, it is used only
 * through subclasses.
 */
package br.gov.sp.prodesp.shared.dto;

/**
 * Base dos DTOs devolvidos pelas tasks: o status da requisicao (99 para falhas detectadas no
 * aparelho) e a mensagem para o usuario.
 */
public abstract class AbstractDTO {

    /**
     * Stays 0 until set, which is neither an HTTP status nor the 99 used for failures detected on
     * the device.
     */
    private int statusCode;

    private String mensagem;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
