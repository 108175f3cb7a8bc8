package es.lannorix.glutenfreelist.domain;

/**
 * Datos de un grupo: identificador y nombre.
 */
public class GrupoDTO extends ElementoDTO {
}
