/*
 * Login status codes, each holding an integer readable through getValor.
 */
package br.gov.sp.prodesp.shared.util;

public enum  StatusLoginEnum {
	LOGADO(0),
	DESLOGADO(1),
	CONFIRMA_CODIGO(2),
	CONFIRMA_SENHA(3),
	;

	private static StatusLoginEnum[] values = StatusLoginEnum.values();

	private int value;

	private StatusLoginEnum (int value) {
		this.value = value;
	}

	public static StatusLoginEnum getStatus(int i){
		// Looks up by ordinal; values outside 0..3 throw ArrayIndexOutOfBoundsException.
		return StatusLoginEnum.values[i];
	}

	public Integer getValor(){
		return value;
	}

}
