/*
 * Drives the app through Robolectric to check the info button, each screen's help text and the
 * Limpiar menu item. Each test starts from the splash with arrancar and walks forward. Every
 * screen is built by abrir from the next intent the app started, so taps and abrir calls must come
 * in the same order, one abrir per started screen. Help texts are read from the latest dialog, so
 * each check must directly follow its own click.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import es.lannorix.glutenfreelist.controller.BuscarProductosActivity;
import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.BusquedaAvanzadaActivity;
import es.lannorix.glutenfreelist.controller.BusquedaEspecificaActivity;
import es.lannorix.glutenfreelist.controller.DetallesProductosActivity;
import es.lannorix.glutenfreelist.controller.ListaMarcasActivity;
import es.lannorix.glutenfreelist.controller.ListaProductosActivity;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The app-info dialog, each screen's help text, and Limpiar.
 */
public class InfoTest extends PruebaBase {

	@Test
	public void elBotonInfoMuestraLaInformacionDeLaApp() {
		final BuscarTabActivity tabs = arrancar();
		final ListaMarcasActivity marcas = buscar(tabs, "pan");

		for (final Activity pantalla : new Activity[] {tabs, marcas}) {
			final ArrayList<View> botones = new ArrayList<View>();
			// The button is found by content description, matched as a case-insensitive substring
			// of the infoOption text, and exactly one view per screen may match.
			pantalla.getWindow().getDecorView().findViewsWithText(botones, texto(R.string.infoOption), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
			assertEquals(1, botones.size());
			botones.get(0).performClick();
			// The app info sits in the dialog's own dialogText view, not in the AlertDialog
			// message that mensaje reads.
			final TextView texto = (TextView) ultimoDialogo().findViewById(R.id.dialogText);
			assertEquals(texto(R.string.infoAppText), texto.getText().toString());
		}
	}

	/**
	 * Opens one screen's help through its info menu item, then compares the latest dialog's
	 * message with the given string.
	 */
	private void info(final Activity pantalla, final int ayuda) {
		shadowOf(pantalla).clickMenuItem(R.id.infoMenuItem);
		assertEquals(texto(ayuda), mensaje());
	}

	@Test
	public void cadaPantallaTieneSuAyuda() {
		final BuscarTabActivity tabs = arrancar();
		info(pestana(tabs, 0, BuscarProductosActivity.class), R.string.info_buscar_dialog);
		final BusquedaAvanzadaActivity avanzada = pestana(tabs, 1, BusquedaAvanzadaActivity.class);
		// Both search tabs share one help text.
		info(avanzada, R.string.info_buscar_dialog);
		// The button labelled spinner_title_grupo starts the specific-search screen, which abrir
		// then builds.
		pulsarBoton(avanzada, R.string.spinner_title_grupo);
		info(abrir(BusquedaEspecificaActivity.class), R.string.info_busqueda_especifica_dialog);

		// Searching "rallado" must give a brand list holding "Bosque Verde", whose product list
		// holds "Pan rallado"; tocarFila fails when a row is absent.
		final ListaMarcasActivity marcas = buscar(tabs, "rallado");
		info(marcas, R.string.info_listado_dialog);
		tocarFila(marcas.getListView(), "Bosque Verde");
		final ListaProductosActivity productos = abrir(ListaProductosActivity.class);
		info(productos, R.string.info_listado_dialog);
		tocarFila(productos.getListView(), "Pan rallado");
		info(abrir(DetallesProductosActivity.class), R.string.info_detalles_dialog);
	}

	@Test
	public void limpiarVaciaLasCajas() {
		final BuscarTabActivity tabs = arrancar();
		final BuscarProductosActivity simple = pestana(tabs, 0, BuscarProductosActivity.class);
		final EditText buscador = (EditText) simple.findViewById(R.id.buscadorTxt);
		buscador.setText("pan");
		// Limpiar is fired through the shadow's menu click, with no menu shown on screen.
		shadowOf(simple).clickMenuItem(R.id.limpiarMenuItem);
		assertEquals("", buscador.getText().toString());

		final BusquedaAvanzadaActivity avanzada = pestana(tabs, 1, BusquedaAvanzadaActivity.class);
		// Every free-text and autocomplete box of the advanced tab is filled, and each must come
		// back empty.
		final int[] cajas = {R.id.nombreTxt, R.id.marcaAuto, R.id.grupoAuto, R.id.categoriaAuto, R.id.subcategoriaAuto};
		for (final int caja : cajas) {
			((TextView) avanzada.findViewById(caja)).setText("pan");
		}
		shadowOf(avanzada).clickMenuItem(R.id.limpiarMenuItem);
		for (final int caja : cajas) {
			assertEquals("", ((TextView) avanzada.findViewById(caja)).getText().toString());
		}

		pulsarBoton(avanzada, R.string.spinner_title_grupo);
		final BusquedaEspecificaActivity grupos = abrir(BusquedaEspecificaActivity.class);
		final EditText filtro = (EditText) grupos.findViewById(R.id.buscarEditTxt);
		// Typing narrows the group list through its filter. Clearing must rerun the filter, so
		// esperar lets it publish before the count of 3 rows is checked.
		escribir(filtro, "beb");
		shadowOf(grupos).clickMenuItem(R.id.limpiarMenuItem);
		esperar();
		assertEquals("", filtro.getText().toString());
		assertEquals(3, ((ListView) grupos.findViewById(R.id.list)).getAdapter().getCount());
	}
}
