/*
 * Mutable holder that carries the status code, the body text and an optional message of one
 * request back to the caller.
 */
package br.gov.sp.prodesp.shared.io;

/**
 * Resultado de IOUtils.request: o status HTTP e o corpo da resposta em texto. IOUtils.request
 * nao preenche a mensagem, entao ela fica null a menos que alguem a defina.
 */
public class RetornoRequest {

    /**
     * Stays 0 until set, so 0 means no status was recorded.
     */
    private int statusCode;

    /**
     * Null until set; an empty body and a missing one can be told apart by this.
     */
    private String response;

    private String mensagem;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
