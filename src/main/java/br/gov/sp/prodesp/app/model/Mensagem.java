package br.gov.sp.prodesp.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Codigo e texto de retorno do webservice. Ferias estende esta classe, entao os dois campos
 * tambem sao lidos das respostas de ferias.
 */
public class Mensagem implements Serializable {

    @Expose
    private int codigo;

    @Expose
    private String mensagem;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
