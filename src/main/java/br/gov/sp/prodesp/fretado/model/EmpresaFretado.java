/*
 * Three integer codes, 1 to 3, grouped in an annotation type kept only in class files.
 */
package br.gov.sp.prodesp.fretado.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface EmpresaFretado {
    int GRANDINO = 1;
    int NOVA_BELGA = 2;
    int SANTO_IGNACIO = 3;
}
