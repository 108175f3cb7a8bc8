/*
 * Holds the id and name that every catalog item shares, for the subclasses to inherit. toString
 * returns the name as stored, or null if it was never set, so anything that renders or filters
 * items by toString works on the name.
 */
package es.lannorix.glutenfreelist.domain;

/**
 * Datos comunes de los elementos de la base de datos: identificador y nombre.
 */
public abstract class ElementoDTO {

	/** Identificador (_id). */
	private int id;
	/** Nombre (D_nombre). */
	private String nombre;

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}

	/**
	 * El nombre es el texto que muestran las listas y las cajas de autocompletado.
	 */
	@Override
	public String toString() {
		return nombre;
	}
}
