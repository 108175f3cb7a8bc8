package es.lannorix.glutenfreelist.domain;

/**
 * Datos de una subcategoría: identificador y nombre.
 */
public class SubcategoriaDTO extends ElementoDTO {
}
