/*
 * Builds the test screen on its own, without the splash. It checks the brand-and-group heading and
 * the full product list, and that the screen still opens once brand 10 has been deleted.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import es.lannorix.glutenfreelist.controller.Controller;
import es.lannorix.glutenfreelist.test.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The test screen shows brand 10 and group 1, and every product.
 */
public class TestActivityTest extends PruebaBase {

	@Test
	public void muestraLaMarcaElGrupoYTodosLosProductos() {
		final TestActivity prueba = Robolectric.buildActivity(TestActivity.class).setup().get();

		assertEquals("M(Jardín de Ana) - G(Alimentación)", ((TextView) prueba.findViewById(R.id.element)).getText().toString());
		assertEquals(26, prueba.getListView().getAdapter().getCount());
		assertEquals("Bizcocho de yogur", filas(prueba.getListView()).get(0));
	}

	@Test
	public void sinLaMarcaFijaSeAbreConLaListaVacia() throws Exception {
		// The database file must exist before a row can be removed, so the app is first
		// initialized through Controller, which vaciarSingletons has just reset.
		Controller.getInstance(RuntimeEnvironment.getApplication()).inicializarApp();
		final SQLiteDatabase bd = baseDatos();
		bd.execSQL("DELETE FROM marca WHERE _id = 10");
		bd.close();

		final TestActivity prueba = Robolectric.buildActivity(TestActivity.class).setup().get();

		// With the brand gone, the screen still opens, with no rows.
		assertEquals(0, prueba.getListView().getAdapter().getCount());
	}
}
