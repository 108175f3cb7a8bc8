/*
 * Checks the simple search tab. The keyboard's search key and the button both start it, the typed
 * text reaches the brand list trimmed, and an empty box only shows a warning. Tapping a brand then
 * opens that brand's products whose names match the text, with the filter passed as a
 * ProductoParcel.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import es.lannorix.glutenfreelist.controller.BuscarProductosActivity;
import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.ListaMarcasActivity;
import es.lannorix.glutenfreelist.controller.ListaProductosActivity;
import es.lannorix.glutenfreelist.controller.parcel.ProductoParcel;

import java.util.Arrays;

import org.junit.Test;

/**
 * The simple search and the brands of the products found.
 */
public class BusquedaSimpleTest extends PruebaBase {

	@Test
	public void laTeclaBuscarAbreLasMarcasConElTexto() {
		final BuscarProductosActivity simple = pestana(arrancar(), 0, BuscarProductosActivity.class);
		final EditText caja = (EditText) simple.findViewById(R.id.buscadorTxt);
		// The spaces on both sides must be trimmed before the text travels as the extra.
		caja.setText(" pan ");
		caja.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		final ListaMarcasActivity marcas = abrir(ListaMarcasActivity.class);
		assertEquals("pan", marcas.getIntent().getStringExtra("es.lannorix.glutenfreelist.string"));
	}

	@Test
	public void unaBusquedaVaciaAvisaYNoBusca() {
		final BuscarProductosActivity simple = pestana(arrancar(), 0, BuscarProductosActivity.class);
		pulsarBoton(simple, R.string.buscarButton);

		assertEquals(texto(R.string.campovacio), mensaje());
		assertNull(siguienteIntent());
	}

	@Test
	public void lasMarcasSeFiltranYUnaAbreSusProductos() {
		final BuscarTabActivity tabs = arrancar();
		final ListaMarcasActivity marcas = buscar(tabs, "pan");
		assertEquals(Arrays.asList("Aceña", "Bosque Verde", "Campo Sol", "Granja Azul", "Jardín de Ana"), filas(marcas.getListView()));

		// Typing in the brand list narrows it without a new search, and a plain 'jard' still
		// matches a name that has an accent.
		escribir((EditText) marcas.findViewById(R.id.buscarEditTxt), "jard");
		assertEquals(Arrays.asList("Jardín de Ana"), filas(marcas.getListView()));

		tocarFila(marcas.getListView(), "Jardín de Ana");
		final ListaProductosActivity productos = abrir(ListaProductosActivity.class);
		final ProductoParcel filtro = productos.getIntent().getParcelableExtra("es.lannorix.glutenfreelist.parcel.producto");
		// The filter carries the tapped brand's id and the original text. The other ids stay 0,
		// which means no filter by them.
		assertEquals(10, filtro.getMarca());
		assertEquals("pan", filtro.getNombre());
		// Names match by substring, so 'pan' also finds a name containing 'panadería'.
		assertEquals(Arrays.asList("Pan de molde integral", "Picos de panadería"), filas(productos.getListView()));
	}
}
