/*
 * Checks that the group, brand and product adapters all filter their rows the same way. Each
 * adapter gets three items carrying the same three names. filtrar runs the adapter's Filter,
 * waits, and reads the rows back through toString. The empty text, tried last, must bring all
 * three rows back.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import es.lannorix.glutenfreelist.controller.adapter.GenericAdapter;
import es.lannorix.glutenfreelist.controller.adapter.MarcaAdapter;
import es.lannorix.glutenfreelist.controller.adapter.ProductoAdapter;
import es.lannorix.glutenfreelist.domain.GrupoDTO;
import es.lannorix.glutenfreelist.domain.MarcaDTO;
import es.lannorix.glutenfreelist.domain.ProductoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The filters of the three list adapters: they narrow by name, whatever the case typed, and an empty
 * text restores the list.
 */
public class AdaptadoresTest extends PruebaBase {

	private List<String> filtrar(final ArrayAdapter<?> adaptador, final String texto) {
		// Filter.filter returns before the filtered rows are published, so esperar runs before the
		// count is read.
		adaptador.getFilter().filter(texto);
		esperar();
		final List<String> filas = new ArrayList<String>();
		for (int i = 0; i < adaptador.getCount(); i++) {
			filas.add(adaptador.getItem(i).toString());
		}
		return filas;
	}

	@Test
	public void losFiltrosEstrechanYElTextoVacioDevuelveTodo() {
		final ArrayList<GrupoDTO> grupos = new ArrayList<GrupoDTO>();
		final ArrayList<MarcaDTO> marcas = new ArrayList<MarcaDTO>();
		final ArrayList<ProductoDTO> productos = new ArrayList<ProductoDTO>();
		for (final String nombre : new String[] {"Pan rallado", "Galletas", "Empanadillas"}) {
			final GrupoDTO grupo = new GrupoDTO();
			grupo.setNombre(nombre);
			grupos.add(grupo);
			final MarcaDTO marca = new MarcaDTO();
			marca.setNombre(nombre);
			marcas.add(marca);
			final ProductoDTO producto = new ProductoDTO();
			producto.setNombre(nombre);
			productos.add(producto);
		}
		final ArrayAdapter<?>[] adaptadores = {
				new GenericAdapter<GrupoDTO>(RuntimeEnvironment.getApplication(), R.layout.lista_item, grupos),
				new MarcaAdapter(RuntimeEnvironment.getApplication(), R.layout.lista_item, marcas),
				new ProductoAdapter(RuntimeEnvironment.getApplication(), R.layout.lista_item, productos)};

		for (final ArrayAdapter<?> adaptador : adaptadores) {
			// 'Pan' also matches 'Empanadillas'. To pass, a filter must match the text anywhere in
			// the name, ignore case, and keep the list's order.
			assertEquals(Arrays.asList("Pan rallado", "Empanadillas"), filtrar(adaptador, "Pan"));
			assertEquals(Arrays.asList("Galletas"), filtrar(adaptador, "gall"));
			// An empty query means no filter at all, not a match against nothing.
			assertEquals(3, filtrar(adaptador, "").size());
		}
	}
}
