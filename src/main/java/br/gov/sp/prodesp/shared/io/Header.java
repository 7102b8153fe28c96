/*
 * Immutable name and value pair for one extra request header. Both are set once in the
 * constructor, and there are no setters.
 */
package br.gov.sp.prodesp.shared.io;

/**
 * Header extra de uma requisicao. IOUtils.request o aplica depois dos headers padrao.
 */
public class Header {

    private String name;

    private String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
