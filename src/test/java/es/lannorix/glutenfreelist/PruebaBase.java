package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.Controller;
import es.lannorix.glutenfreelist.controller.InicializacionActivity;
import es.lannorix.glutenfreelist.dao.ConfiguracionDAO;
import es.lannorix.glutenfreelist.dao.helpers.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a user does and follows the screens that it opens. Each test gets a new
 * application, so the app's singletons are emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	/** The splash of the last start. */
	protected InicializacionActivity splash;

	@Before
	public void vaciarSingletons() {
		ReflectionHelpers.setStaticField(Controller.class, "instance", null);
		ReflectionHelpers.setStaticField(DatabaseUtil.class, "instance", null);
		ReflectionHelpers.setStaticField(ConfiguracionDAO.class, "instance", null);
	}

	/** Starts the launcher activity and returns the search tabs that it opens. */
	protected BuscarTabActivity arrancar() {
		splash = Robolectric.buildActivity(InicializacionActivity.class).setup().get();
		return abrir(BuscarTabActivity.class);
	}

	/** Builds the next activity that the app started, which must be of the given class. */
	protected <T extends Activity> T abrir(final Class<T> clase) {
		final Intent intent = siguienteIntent();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	protected Intent siguienteIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The activity of the given tab, created by the real tab host. */
	protected <T extends Activity> T pestana(final BuscarTabActivity tabs, final int indice, final Class<T> clase) {
		final TabHost tabHost = tabs.getTabHost();
		tabHost.setCurrentTab(indice);
		return clase.cast(tabs.getLocalActivityManager().getActivity(tabHost.getCurrentTabTag()));
	}

	/** The activity that opened another for a result receives what that one finished with. */
	protected void devolverResultado(final Activity abierta, final Activity llamante, final Intent intent) {
		assertTrue(abierta.isFinishing());
		shadowOf(llamante).receiveResult(intent, shadowOf(abierta).getResultCode(), shadowOf(abierta).getResultIntent());
	}

	protected AlertDialog ultimoDialogo() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected String mensaje() {
		return shadowOf(ultimoDialogo()).getMessage().toString();
	}

	protected String texto(final int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Taps a button of the dialog, and lets its click run. */
	protected void pulsar(final Dialog dialogo, final int boton) {
		((AlertDialog) dialogo).getButton(boton).performClick();
		esperar();
	}

	/** The texts of the rows that a list shows. */
	protected List<String> filas(final ListView lista) {
		final List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			filas.add(lista.getAdapter().getItem(i).toString());
		}
		return filas;
	}

	/** Types into a box and lets its filter run. */
	protected void escribir(final EditText caja, final String texto) {
		caja.setText(texto);
		esperar();
	}

	/** Runs what the app's threads (the list filters among them) have queued, main thread last. */
	protected void esperar() {
		for (final Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's database file, opened as it is on the device. */
	protected SQLiteDatabase baseDatos() {
		final String ruta = RuntimeEnvironment.getApplication().getDatabasePath("gfl_encrypted.db").getPath();
		return SQLiteDatabase.openDatabase(ruta, null, SQLiteDatabase.OPEN_READWRITE);
	}
}
