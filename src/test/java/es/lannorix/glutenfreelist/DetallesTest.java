/*
 * Checks the product details screen and its Buscar menu. detalles runs a simple search, taps the
 * first brand and then the first product. It keeps each list and the intent that opened the next
 * screen. Those saved intents let a test later pass results back down the chain, from details to
 * products to brands.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.DetallesProductosActivity;
import es.lannorix.glutenfreelist.controller.ListaMarcasActivity;
import es.lannorix.glutenfreelist.controller.ListaProductosActivity;

import org.junit.Test;

/**
 * A product's details, its badges, and menu Buscar.
 */
public class DetallesTest extends PruebaBase {

	private ListaMarcasActivity marcas;
	private Intent intentProductos;
	private ListaProductosActivity productos;
	private Intent intentDetalles;

	/** Opens the details of the only product that the search finds. */
	private DetallesProductosActivity detalles(final String busqueda) {
		marcas = buscar(arrancar(), busqueda);
		tocarFila(marcas.getListView(), filas(marcas.getListView()).get(0));
		// peek leaves the intent recorded so abrir can still consume it, while this copy is kept
		// for handing results back later.
		intentProductos = shadowOf(marcas).peekNextStartedActivity();
		productos = abrir(ListaProductosActivity.class);
		tocarFila(productos.getListView(), filas(productos.getListView()).get(0));
		intentDetalles = shadowOf(productos).peekNextStartedActivity();
		return abrir(DetallesProductosActivity.class);
	}

	@Test
	public void muestraLosDatosYSoloLosSellosDelProducto() {
		final DetallesProductosActivity detalles = detalles("magdalenas rellenas");

		assertEquals("Magdalenas rellenas", texto(detalles, R.id.nombreProductoTxtView));
		// The alta date view is hidden for this product, while the update date shows in display
		// form.
		assertEquals(View.INVISIBLE, detalles.findViewById(R.id.fechaAltaTxtView).getVisibility());
		assertEquals("21-03-2012", texto(detalles, R.id.fechaActualizacionTxtView));
		assertEquals("Jardín de Ana", texto(detalles, R.id.marcaTxtView));
		assertEquals("Alimentación", texto(detalles, R.id.grupoTxtView));
		assertEquals("Panadería y bollería", texto(detalles, R.id.categoriaTxtView));
		assertEquals("Magdalenas y bizcochos", texto(detalles, R.id.subcategoriaTxtView));
		// Only the manufacturer badge is visible, matching the flags set on this product. Tapping
		// it shows the badge's description as a message.
		assertEquals(View.INVISIBLE, detalles.findViewById(R.id.aprobFACEImg).getVisibility());
		assertEquals(View.VISIBLE, detalles.findViewById(R.id.aprobFabImg).getVisibility());
		assertEquals(View.INVISIBLE, detalles.findViewById(R.id.aconUsuImg).getVisibility());

		detalles.findViewById(R.id.aprobFabImg).performClick();
		assertEquals(texto(R.string.aprobFabDescription), mensaje());
	}

	@Test
	public void buscarVuelveALasPestanasYCierraLasListas() {
		final DetallesProductosActivity detalles = detalles("rallado");

		shadowOf(detalles).clickMenuItem(R.id.buscarMenuItem);

		// Buscar starts the tab screen. Passing the result back through the details and products
		// screens then finishes the brand list with result code 5, so every list on the way
		// closes.
		assertEquals(BuscarTabActivity.class.getName(), siguienteIntent().getComponent().getClassName());
		devolverResultado(detalles, productos, intentDetalles);
		devolverResultado(productos, marcas, intentProductos);
		assertTrue(marcas.isFinishing());
		assertEquals(5, shadowOf((Activity) marcas).getResultCode());
	}

	/**
	 * This two-argument form reads a view's text, while the one-argument texto used above resolves
	 * a string resource.
	 */
	private String texto(final Activity actividad, final int id) {
		return ((TextView) actividad.findViewById(id)).getText().toString();
	}
}
