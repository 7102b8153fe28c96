package br.gov.sp.prodesp.ferias.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Filial da empresa, lida do webservice de filiais. E Serializable porque a lista vai para a
 * ListaFilialActivity como extra.
 */
public class Filial implements Serializable {

    @Expose
    private Integer id;

    @Expose
    private String descricao;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
