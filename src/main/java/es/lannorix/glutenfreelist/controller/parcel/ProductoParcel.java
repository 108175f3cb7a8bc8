/*
 * Carries the product-list filter between screens inside an Intent. writeToParcel flattens the
 * name and the four ids, and CREATOR rebuilds an object by reading them back in the same order.
 * isEmpty reports a filter with nothing set. The setters fill the filter field by field, in any
 * order.
 */
package es.lannorix.glutenfreelist.controller.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Filtro de la lista de productos: un nombre y los identificadores de marca, subcategoría,
 * categoría y grupo. Un identificador 0 significa que no se filtra por él.
 */
public class ProductoParcel implements Parcelable {

	/**
	 * May be null. Parcel writes and reads null strings, so an unset name survives the trip.
	 */
	private String nombre;
	private int marca;
	private int subcategoria;
	private int categoria;
	private int grupo;

	/**
	 * Android looks up this public static field by name when it unparcels. The read order here
	 * must match writeToParcel field for field, or the ids land in the wrong fields.
	 */
	public static final Parcelable.Creator<ProductoParcel> CREATOR = new Parcelable.Creator<ProductoParcel>() {
		public ProductoParcel createFromParcel(final Parcel in) {
			final ProductoParcel parcel = new ProductoParcel();
			parcel.nombre = in.readString();
			parcel.marca = in.readInt();
			parcel.subcategoria = in.readInt();
			parcel.categoria = in.readInt();
			parcel.grupo = in.readInt();
			return parcel;
		}

		public ProductoParcel[] newArray(final int size) {
			return new ProductoParcel[size];
		}
	};

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(nombre);
		dest.writeInt(marca);
		dest.writeInt(subcategoria);
		dest.writeInt(categoria);
		dest.writeInt(grupo);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Verdadero cuando no hay nombre ni ningún identificador.
	 */
	public boolean isEmpty() {
		// TextUtils.isEmpty counts both null and "" as empty, but a name made only of spaces
		// counts as set.
		return TextUtils.isEmpty(nombre) && marca == 0 && subcategoria == 0 && categoria == 0 && grupo == 0;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}

	public int getMarca() {
		return marca;
	}

	public void setMarca(final int marca) {
		this.marca = marca;
	}

	public int getSubcategoria() {
		return subcategoria;
	}

	public void setSubcategoria(final int subcategoria) {
		this.subcategoria = subcategoria;
	}

	public int getCategoria() {
		return categoria;
	}

	public void setCategoria(final int categoria) {
		this.categoria = categoria;
	}

	public int getGrupo() {
		return grupo;
	}

	public void setGrupo(final int grupo) {
		this.grupo = grupo;
	}
}
