/*
 * Checks the exit paths: the exit menu item and the back key ask through exit_dialog, and Yes
 * closes the current screen and every screen below it. Robolectric does not pass results down by
 * itself. Each test therefore hands every finished screen's result to the screen below with
 * devolverResultado and cerrarPestana, top screen first, and then checks that the splash finished
 * too.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import es.lannorix.glutenfreelist.controller.BuscarProductosActivity;
import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.BusquedaAvanzadaActivity;
import es.lannorix.glutenfreelist.controller.DetallesProductosActivity;
import es.lannorix.glutenfreelist.controller.ListaMarcasActivity;
import es.lannorix.glutenfreelist.controller.ListaProductosActivity;

import org.junit.Test;

/**
 * Exit asks first; Yes closes the screen and every screen below it, the splash included.
 */
public class SalidaTest extends PruebaBase {

	@Test
	public void salirDeLaBusquedaSimpleCierraLaApp() {
		final BuscarTabActivity tabs = arrancar();
		final BuscarProductosActivity simple = pestana(tabs, 0, BuscarProductosActivity.class);

		shadowOf(simple).clickMenuItem(R.id.salirMenuItem);
		assertEquals(texto(R.string.exit_dialog), mensaje());
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_POSITIVE);

		// After Yes, simple must already be finishing; cerrarPestana then closes the tab host and
		// passes its result to the splash.
		cerrarPestana(tabs, simple);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void atrasEnLaBarraDePestanasCierraTambienElSplash() {
		final BuscarTabActivity tabs = arrancar();

		// Back on the tab host itself finishes it with no question asked.
		tabs.onBackPressed();

		devolverResultado(tabs, splash, intentPestanas);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void atrasEnLaBusquedaAvanzadaPreguntaYNoLaCierra() {
		final BuscarTabActivity tabs = arrancar();
		final BusquedaAvanzadaActivity avanzada = pestana(tabs, 1, BusquedaAvanzadaActivity.class);

		// The back key goes to the tab host, which passes it to the current tab's screen; that
		// screen asks instead of closing.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(texto(R.string.exit_dialog), mensaje());
		assertFalse(avanzada.isFinishing());
		assertFalse(tabs.isFinishing());

		// No leaves both screens open.
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(avanzada.isFinishing());
		// The second press sends only the key-down event before Yes is tapped.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_POSITIVE);

		cerrarPestana(tabs, avanzada);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void salirDeLosDetallesCierraLasListasLaPestanaYElSplash() {
		final BuscarTabActivity tabs = arrancar();
		final BuscarProductosActivity simple = pestana(tabs, 0, BuscarProductosActivity.class);
		final ListaMarcasActivity marcas = buscar(tabs, "rallado");
		// The intent with which simple opened the brand list, kept to identify that request when
		// the result is passed back.
		final Intent intentMarcas = marcas.getIntent();
		tocarFila(marcas.getListView(), "Bosque Verde");
		final ListaProductosActivity productos = abrir(ListaProductosActivity.class);
		tocarFila(productos.getListView(), "Pan rallado");
		final DetallesProductosActivity detalles = abrir(DetallesProductosActivity.class);

		shadowOf(detalles).clickMenuItem(R.id.salirMenuItem);
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_POSITIVE);

		// Results go down one screen at a time, each caller given the intent with which it opened
		// the closing screen, until the simple tab closes the tab host and the splash.
		devolverResultado(detalles, productos, detalles.getIntent());
		devolverResultado(productos, marcas, productos.getIntent());
		devolverResultado(marcas, simple, intentMarcas);
		cerrarPestana(tabs, simple);
		assertTrue(splash.isFinishing());
	}
}
