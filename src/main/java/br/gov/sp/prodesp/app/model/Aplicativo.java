/*
 * Holds the display data for one entry: a title, a subtitle and two int values for thumbnail and
 * background, all given to the constructor. Title and subtitle are fixed after construction, while
 * thumbnail and background can be replaced through setters.
 */
package br.gov.sp.prodesp.app.model;

public class Aplicativo {

    private String titulo;
    private String subTitulo;
    private int thumbnail;
    private int background;

    public Aplicativo(String titulo, String subTitulo, int thumbnail, int background) {
        this.titulo = titulo;
        this.subTitulo = subTitulo;
        this.thumbnail = thumbnail;
        this.background = background;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubTitulo() {
        return subTitulo;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
