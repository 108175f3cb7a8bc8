/*
 * Holds one product as the details screen needs it: the inherited id and name, the names of its
 * brand, group, category and subcategory, three date texts and three flags. Each classification
 * the product lacks is left null, so callers must allow for null. The fields are independent and
 * can be set in any order.
 */
package es.lannorix.glutenfreelist.domain;

/**
 * Datos de un producto. Marca, grupo, categoría y subcategoría se guardan por su nombre, y las
 * fechas como texto 'dd-MM-yyyy'.
 */
public class ProductoDTO extends ElementoDTO {

	/** Nombre de la marca. */
	private String marca;
	/** Nombre del grupo. */
	private String grupo;
	/** Nombre de la categoría. */
	private String categoria;
	/** Nombre de la subcategoría. */
	private String subcategoria;
	/** Fecha de alta. */
	private String fechaAlta;
	/** Fecha de baja. */
	private String fechaBaja;
	/** Fecha de la última actualización. */
	private String fechaActualizacion;
	/** Aprobado por FACE. */
	private boolean aprobadoFACE;
	/** Aprobado por el fabricante. */
	private boolean aprobadoFabricante;
	/** Aconsejado por un usuario. */
	private boolean aconsejadoUsuario;

	/**
	 * Null when the product has no brand; ControllerTest expects this for a product loaded without
	 * one.
	 */
	public String getMarca() {
		return marca;
	}

	public void setMarca(final String marca) {
		this.marca = marca;
	}

	/**
	 * Null when the product has no group, even if its category is set, as ControllerTest shows for
	 * id 27.
	 */
	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(final String grupo) {
		this.grupo = grupo;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(final String categoria) {
		this.categoria = categoria;
	}

	public String getSubcategoria() {
		return subcategoria;
	}

	public void setSubcategoria(final String subcategoria) {
		this.subcategoria = subcategoria;
	}

	public String getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(final String fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public void setFechaBaja(final String fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

	/**
	 * An empty string, not null, when the product has never been updated, so it can be shown as
	 * is.
	 */
	public String getFechaActualizacion() {
		return fechaActualizacion;
	}

	public void setFechaActualizacion(final String fechaActualizacion) {
		this.fechaActualizacion = fechaActualizacion;
	}

	/**
	 * The three flags start false. DetallesTest expects the details screen to show only the badges
	 * whose flag is true.
	 */
	public boolean isAprobadoFACE() {
		return aprobadoFACE;
	}

	public void setAprobadoFACE(final boolean aprobadoFACE) {
		this.aprobadoFACE = aprobadoFACE;
	}

	public boolean isAprobadoFabricante() {
		return aprobadoFabricante;
	}

	public void setAprobadoFabricante(final boolean aprobadoFabricante) {
		this.aprobadoFabricante = aprobadoFabricante;
	}

	public boolean isAconsejadoUsuario() {
		return aconsejadoUsuario;
	}

	public void setAconsejadoUsuario(final boolean aconsejadoUsuario) {
		this.aconsejadoUsuario = aconsejadoUsuario;
	}
}
