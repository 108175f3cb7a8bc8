/*
 * Follows a search for "a" to the brand "Bosque Verde" and checks its product list. It covers the
 * order of the rows, narrowing by the search box, and the id passed to the details screen.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import es.lannorix.glutenfreelist.controller.DetallesProductosActivity;
import es.lannorix.glutenfreelist.controller.ListaMarcasActivity;
import es.lannorix.glutenfreelist.controller.ListaProductosActivity;

import java.util.Arrays;

import org.junit.Test;

/**
 * The product list of a brand, narrowed by the box, opens a product's details.
 */
public class ListaProductosTest extends PruebaBase {

	@Test
	public void losProductosSeOrdenanSeFiltranYAbrenSusDetalles() {
		final ListaMarcasActivity marcas = buscar(arrancar(), "a");
		tocarFila(marcas.getListView(), "Bosque Verde");
		final ListaProductosActivity productos = abrir(ListaProductosActivity.class);
		assertEquals(Arrays.asList("Pan de molde blanco", "Pan rallado"), filas(productos.getListView()));

		// The filter matches inside the name: "ral" is not a prefix of "Pan rallado" yet keeps it,
		// and it drops "Pan de molde blanco".
		escribir((EditText) productos.findViewById(R.id.buscarEditTxt), "ral");
		assertEquals(Arrays.asList("Pan rallado"), filas(productos.getListView()));

		tocarFila(productos.getListView(), "Pan rallado");
		final DetallesProductosActivity detalles = abrir(DetallesProductosActivity.class);
		// The product id travels as an int extra; the default 0 makes a missing extra fail the
		// check.
		assertEquals(24, detalles.getIntent().getIntExtra("es.lannorix.glutenfreelist.integer", 0));
	}
}
