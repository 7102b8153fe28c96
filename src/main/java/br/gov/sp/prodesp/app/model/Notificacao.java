package br.gov.sp.prodesp.app.model;

import java.io.Serializable;

/**
 * Notificacao recebida por push e guardada na tabela NOTIFICACOES. id null significa que ainda nao
 * foi gravada. lida e novaNotif valem 0 ou 1.
 */
public class Notificacao implements Serializable {

    private Long id;

    private String cpf;

    private String data;

    private int lida;

    private String mensagem;

    private String mensagemLonga;

    private int novaNotif;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getLida() {
        return lida;
    }

    public void setLida(int lida) {
        this.lida = lida;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagemLonga() {
        return mensagemLonga;
    }

    public void setMensagemLonga(String mensagemLonga) {
        this.mensagemLonga = mensagemLonga;
    }

    public int getNovaNotif() {
        return novaNotif;
    }

    public void setNovaNotif(int novaNotif) {
        this.novaNotif = novaNotif;
    }
}
