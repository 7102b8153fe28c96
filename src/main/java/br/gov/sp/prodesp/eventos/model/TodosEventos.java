package br.gov.sp.prodesp.eventos.model;

/**
 * Evento da agenda geral, como mostrado numa linha do TodosEventosAdapter.
 * Todos os campos sao textos prontos para exibir, por exemplo dia "18", mes "JUNHO" e horario
 * "11:00 às 12:00".
 */
public class TodosEventos {

    private String dia;

    private String mes;

    private String horario;

    private String local;

    private String palestra;

    private String palestrante;

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPalestra() {
        return palestra;
    }

    public void setPalestra(String palestra) {
        this.palestra = palestra;
    }

    public String getPalestrante() {
        return palestrante;
    }

    public void setPalestrante(String palestrante) {
        this.palestrante = palestrante;
    }
}
