package br.gov.sp.prodesp.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Usuario autenticado. Os campos com @Expose vem da resposta do login; o UsuarioDAO guarda todos
 * na tabela USUARIO. aceitaBiometria e 1 quando o usuario aceitou entrar pela digital, 0 se nao.
 */
public class Usuario implements Serializable {

    @Expose
    private String matricula;

    @Expose
    private String name;

    @Expose
    private String cpf;

    @Expose
    private String senha;

    @Expose
    private String token;

    @Expose
    private Mensagem mensagemRes;

    @Expose
    private int aceitaBiometria;

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Mensagem getMensagemRes() {
        return mensagemRes;
    }

    public void setMensagemRes(Mensagem mensagemRes) {
        this.mensagemRes = mensagemRes;
    }

    public int getAceitaBiometria() {
        return aceitaBiometria;
    }

    public void setAceitaBiometria(int aceitaBiometria) {
        this.aceitaBiometria = aceitaBiometria;
    }
}
