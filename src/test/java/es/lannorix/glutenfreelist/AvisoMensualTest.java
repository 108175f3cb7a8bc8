/*
 * Checks the monthly notice. When the stored time of the last notice is just under a month old, a
 * search goes ahead. When it is just over a month old, the advanced tab and then the simple search
 * show the notice instead. A final press shows that the next search after a notice runs.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import es.lannorix.glutenfreelist.controller.BuscarProductosActivity;
import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.BusquedaAvanzadaActivity;
import es.lannorix.glutenfreelist.controller.ListaMarcasActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Once a month after the last notice, the search screens show the notice and do not search.
 */
public class AvisoMensualTest extends PruebaBase {

	/** Stores the last notice one month ago, moved by the given minutes. */
	private void ultimoAvisoHaceUnMes(final int minutos) {
		// Subtracts a month and then adds minutos: 60 leaves the time an hour short of a month,
		// -60 an hour past it. The time is stored as epoch milliseconds in row 1.
		final Calendar fecha = Calendar.getInstance();
		fecha.add(Calendar.MONTH, -1);
		fecha.add(Calendar.MINUTE, minutos);
		final SQLiteDatabase bd = baseDatos();
		bd.execSQL("UPDATE configuracion SET F_fechaAviso = " + fecha.getTimeInMillis() + " WHERE _id = 1");
		bd.close();
	}

	@Test
	public void elAvisoSaleUnaVezAlMesYEsaBusquedaNoSeHace() {
		final BuscarTabActivity tabs = arrancar();
		final BuscarProductosActivity simple = pestana(tabs, 0, BuscarProductosActivity.class);
		((EditText) simple.findViewById(R.id.buscadorTxt)).setText("pan");

		ultimoAvisoHaceUnMes(60);
		pulsarBoton(simple, R.string.buscarButton);
		assertNull(ultimoDialogo());
		abrir(ListaMarcasActivity.class);

		ultimoAvisoHaceUnMes(-60);
		pestana(tabs, 1, BusquedaAvanzadaActivity.class);
		assertEquals(texto(R.string.avisoCaducidad), mensaje());

		final BuscarProductosActivity otraVez = pestana(tabs, 0, BuscarProductosActivity.class);
		((EditText) otraVez.findViewById(R.id.buscadorTxt)).setText("pan");
		// Clears the dialogs already recorded, so only a dialog raised by this press is checked.
		ShadowDialog.reset();
		// The notice just shown counts as the latest one, as the last press proves, so the time is
		// moved back again before this search.
		ultimoAvisoHaceUnMes(-60);
		pulsarBoton(otraVez, R.string.buscarButton);
		assertEquals(texto(R.string.avisoCaducidad), mensaje());
		assertNull(siguienteIntent());

		pulsarBoton(otraVez, R.string.buscarButton);
		abrir(ListaMarcasActivity.class);
	}
}
