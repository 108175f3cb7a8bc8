package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.lannorix.glutenfreelist.controller.BuscarProductosActivity;
import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.BusquedaAvanzadaActivity;

import org.junit.Test;

/**
 * J1 and J2: the splash copies the database and opens the search tabs.
 */
public class InicioTest extends PruebaBase {

	@Test
	public void elArranqueCopiaLaBaseDeDatosYAbreLasPestanas() {
		final BuscarTabActivity tabs = arrancar();

		final ViewGroup inicializacion = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.logo_gfl, shadowOf(((ImageView) inicializacion.getChildAt(0)).getDrawable()).getCreatedFromResId());
		final SQLiteDatabase bd = baseDatos();
		final Cursor productos = bd.rawQuery("SELECT * FROM producto", null);
		assertEquals(28, productos.getCount());
		productos.close();
		assertEquals(1, registrosConfiguracion(bd));
		bd.close();
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void lasPestanasSonLaBusquedaSimpleYLaAvanzada() {
		final BuscarTabActivity tabs = arrancar();

		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertEquals(R.drawable.zoom_out, icono(tabs, 0));
		assertEquals(R.drawable.zoom_in, icono(tabs, 1));
		pestana(tabs, 0, BuscarProductosActivity.class);
		pestana(tabs, 1, BusquedaAvanzadaActivity.class);
	}

	@Test
	public void unSegundoArranqueNoCopiaNiRegistraOtraVez() {
		arrancar();
		SQLiteDatabase bd = baseDatos();
		final long ayer = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
		bd.execSQL("UPDATE configuracion SET F_fechaAviso = " + ayer + " WHERE _id = 1");
		bd.close();

		vaciarSingletons();
		arrancar();

		bd = baseDatos();
		assertEquals(1, registrosConfiguracion(bd));
		final Cursor c = bd.rawQuery("SELECT F_fechaAviso FROM configuracion", null);
		assertTrue(c.moveToFirst());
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

	private int icono(final BuscarTabActivity tabs, final int indice) {
		final ImageView imagen = (ImageView) tabs.getTabWidget().getChildTabViewAt(indice).findViewById(R.id.tabsImage);
		return shadowOf(imagen.getDrawable()).getCreatedFromResId();
	}
}
