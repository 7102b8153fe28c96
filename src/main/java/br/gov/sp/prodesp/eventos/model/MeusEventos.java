package br.gov.sp.prodesp.eventos.model;

/**
 * Evento em que o participante esta inscrito, como mostrado numa linha do MeusEventosAdapter. Tem os
 * mesmos campos de texto de TodosEventos.
 */
public class MeusEventos extends TodosEventos {
}
