/*
 * Holds one talk evaluation through plain getters and setters with no logic between them. It has
 * six integer scores, one for each aspect (speaker, content, applicability, expectations met,
 * teaching material and organization), plus free-text comments.
 */
package br.gov.sp.prodesp.eventos.model;

public class AvaliacaoPalestraEntity {

    /**
     * The scores are primitive ints, so a score that was never set reads as 0 and can't be told
     * apart from a real 0. The setters accept any int, so no scale or range is enforced here. The
     * comments stay null until they are set.
     */
    private int notaPalestrante;
    private int notaConteudo;
    private int notaAplicabilidadeConteudo;
    private int notaAtendimentoExpectativas;
    private int notaMaterialDidatico;
    private int notaOrganizacao;
    private String comentarios;

    public int getNotaPalestrante() {
        return notaPalestrante;
    }

    public void setNotaPalestrante(int notaPalestrante) {
        this.notaPalestrante = notaPalestrante;
    }

    public int getNotaConteudo() {
        return notaConteudo;
    }

    public void setNotaConteudo(int notaConteudo) {
        this.notaConteudo = notaConteudo;
    }

    public int getNotaAplicabilidadeConteudo() {
        return notaAplicabilidadeConteudo;
    }

    public void setNotaAplicabilidadeConteudo(int notaAplicabilidadeConteudo) {
        this.notaAplicabilidadeConteudo = notaAplicabilidadeConteudo;
    }

    public int getNotaAtendimentoExpectativas() {
        return notaAtendimentoExpectativas;
    }

    public void setNotaAtendimentoExpectativas(int notaAtendimentoExpectativas) {
        this.notaAtendimentoExpectativas = notaAtendimentoExpectativas;
    }

    public int getNotaMaterialDidatico() {
        return notaMaterialDidatico;
    }

    public void setNotaMaterialDidatico(int notaMaterialDidatico) {
        this.notaMaterialDidatico = notaMaterialDidatico;
    }

    public int getNotaOrganizacao() {
        return notaOrganizacao;
    }

    public void setNotaOrganizacao(int notaOrganizacao) {
        this.notaOrganizacao = notaOrganizacao;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

}
