package es.lannorix.glutenfreelist.domain;

/**
 * Datos de una categoría: identificador y nombre.
 */
public class CategoriaDTO extends ElementoDTO {
}
