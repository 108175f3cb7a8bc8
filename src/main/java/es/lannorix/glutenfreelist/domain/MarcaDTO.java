package es.lannorix.glutenfreelist.domain;

/**
 * Datos de una marca: identificador y nombre.
 */
public class MarcaDTO {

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
