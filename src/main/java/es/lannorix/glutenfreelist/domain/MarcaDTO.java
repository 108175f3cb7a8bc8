package es.lannorix.glutenfreelist.domain;

/**
 * Datos de una marca: identificador y nombre.
 */
public class MarcaDTO extends ElementoDTO {
}
