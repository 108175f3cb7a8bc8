/*
 * Checks start-up: the splash layout and logo, the database copy with its single configuration
 * row, the timed hand-over to the tab host, the two tabs, and that a second start leaves the
 * copied data untouched. Database contents are read straight from the file with baseDatos, and
 * every handle is closed again.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.lannorix.glutenfreelist.controller.BuscarProductosActivity;
import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.BusquedaAvanzadaActivity;
import es.lannorix.glutenfreelist.controller.InicializacionActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The splash shows, copies the database and opens the search tabs.
 */
public class InicioTest extends PruebaBase {

	@Test
	public void elArranqueCopiaLaBaseDeDatosYAbreLasPestanas() {
		final BuscarTabActivity tabs = arrancar();

		// The splash's layout is the first child of the content frame, and its first child is the
		// logo image.
		final ViewGroup inicializacion = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.logo_gfl, shadowOf(((ImageView) inicializacion.getChildAt(0)).getDrawable()).getCreatedFromResId());
		final SQLiteDatabase bd = baseDatos();
		final Cursor productos = bd.rawQuery("SELECT * FROM producto", null);
		// The copied file must hold 28 products and exactly one configuration row.
		assertEquals(28, productos.getCount());
		productos.close();
		assertEquals(1, registrosConfiguracion(bd));
		bd.close();
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void laPortadaSeVeTresSegundosSinPararElHiloPrincipal() {
		splash = Robolectric.buildActivity(InicializacionActivity.class).setup().get();
		// idleFor advances the main looper's clock and runs only the tasks then due. At 2900 ms no
		// activity has started yet, and the hand-over fires once the total reaches 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).peekNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(BuscarTabActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lasPestanasSonLaBusquedaSimpleYLaAvanzada() {
		final BuscarTabActivity tabs = arrancar();

		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertEquals(R.drawable.zoom_out, icono(tabs, 0));
		assertEquals(R.drawable.zoom_in, icono(tabs, 1));
		final BuscarProductosActivity simple = pestana(tabs, 0, BuscarProductosActivity.class);
		final BusquedaAvanzadaActivity avanzada = pestana(tabs, 1, BusquedaAvanzadaActivity.class);
		// Asking for a tab again returns the same activity instance, so switching tabs does not
		// rebuild it.
		assertSame(simple, pestana(tabs, 0, BuscarProductosActivity.class));
		assertSame(avanzada, pestana(tabs, 1, BusquedaAvanzadaActivity.class));
	}

	@Test
	public void unSegundoArranqueNoCopiaNiRegistraOtraVez() {
		arrancar();
		SQLiteDatabase bd = baseDatos();
		// One day back: 24 × 60 × 60 × 1000 = 86,400,000 ms before now.
		final long ayer = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
		bd.execSQL("UPDATE configuracion SET F_fechaAviso = " + ayer + " WHERE _id = 1");
		bd.close();

		// Resetting the singletons makes the second start build its objects anew instead of
		// reusing those of the first start.
		vaciarSingletons();
		arrancar();

		bd = baseDatos();
		assertEquals(1, registrosConfiguracion(bd));
		final Cursor c = bd.rawQuery("SELECT F_fechaAviso FROM configuracion", null);
		assertTrue(c.moveToFirst());
		// The value written before the restart is computed at run time, so it survives only if the
		// file was not copied again over it.
		assertEquals(ayer, c.getLong(0));
		c.close();
		bd.close();
	}

	private int registrosConfiguracion(final SQLiteDatabase bd) {
		final Cursor c = bd.rawQuery("SELECT * FROM configuracion", null);
		final int registros = c.getCount();
		c.close();
		return registros;
	}

	/**
	 * getCreatedFromResId gives the resource id from which the tab's icon drawable was made.
	 */
	private int icono(final BuscarTabActivity tabs, final int indice) {
		final ImageView imagen = (ImageView) tabs.getTabWidget().getChildTabViewAt(indice).findViewById(R.id.tabsImage);
		return shadowOf(imagen.getDrawable()).getCreatedFromResId();
	}
}
