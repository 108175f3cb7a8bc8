/*
 * Base of the Robolectric tests. Each test starts the app from its splash and follows the screens
 * it opens, as a user would. arrancar, buscar, pestana and abrir build each screen from the next
 * intent the app started. The tap helpers click real views and then run queued work with esperar.
 * devolverResultado and cerrarPestana pass results down to the screens below, which Robolectric
 * does not do by itself.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import es.lannorix.glutenfreelist.controller.BuscarProductosActivity;
import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.Controller;
import es.lannorix.glutenfreelist.controller.InicializacionActivity;
import es.lannorix.glutenfreelist.controller.ListaMarcasActivity;
import es.lannorix.glutenfreelist.dao.ConfiguracionDAO;
import es.lannorix.glutenfreelist.dao.helpers.utils.DatabaseUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app as a user does and follows the screens that it opens. Each test gets a new
 * application, so the app's singletons are emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	/** The splash of the last start, and the intent with which it opened the search tabs. */
	protected InicializacionActivity splash;
	protected Intent intentPestanas;

	@Before
	public void vaciarSingletons() {
		// Runs before each test, and again in InicioTest for a second start. The fields are set by
		// name through reflection, so renaming one in the app makes this throw.
		ReflectionHelpers.setStaticField(Controller.class, "instance", null);
		ReflectionHelpers.setStaticField(DatabaseUtil.class, "instance", null);
		ReflectionHelpers.setStaticField(ConfiguracionDAO.class, "instance", null);
	}

	/** Starts the launcher activity and returns the search tabs that it opens once it has shown for 3 s. */
	protected BuscarTabActivity arrancar() {
		// The 3000 ms idle lets the splash's delayed start of the tab host fire.
		splash = Robolectric.buildActivity(InicializacionActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// peek leaves the intent queued. It is kept for handing the tab host's result back to the
		// splash, and abrir then takes it off the queue, so these two lines must stay in this
		// order.
		intentPestanas = shadowOf(splash).peekNextStartedActivity();
		return abrir(BuscarTabActivity.class);
	}

	/** Searches the text on the simple search tab and opens the brands found. */
	protected ListaMarcasActivity buscar(final BuscarTabActivity tabs, final String texto) {
		final BuscarProductosActivity simple = pestana(tabs, 0, BuscarProductosActivity.class);
		((EditText) simple.findViewById(R.id.buscadorTxt)).setText(texto);
		pulsarBoton(simple, R.string.buscarButton);
		return abrir(ListaMarcasActivity.class);
	}

	/**
	 * A tab's screen finished: the platform then finishes the tab host through finishFromChild
	 * (Robolectric's finish() only marks it), and the splash receives the tab host's result.
	 */
	protected void cerrarPestana(final BuscarTabActivity tabs, final Activity hijo) {
		// The child must have finished itself first; finishFromChild is the path by which its
		// parent tab host then finishes.
		assertTrue(hijo.isFinishing());
		tabs.finishFromChild(hijo);
		devolverResultado(tabs, splash, intentPestanas);
	}

	/**
	 * Builds the next activity that the app started, which must be of the given class, from its
	 * intent written to a parcel and read back, as the platform hands it on.
	 */
	protected <T extends Activity> T abrir(final Class<T> clase) {
		// Takes the next started intent off the shared queue. Every started screen must therefore
		// be opened in turn, or later calls get the wrong intent.
		final Intent intent = siguienteIntent();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		// The Parcel round trip gives the new activity its own copy holding only what survives
		// parceling. setDataPosition(0) rewinds the parcel so the read starts where the write
		// began.
		final Parcel parcela = Parcel.obtain();
		intent.writeToParcel(parcela, 0);
		parcela.setDataPosition(0);
		final Intent recibido = Intent.CREATOR.createFromParcel(parcela);
		parcela.recycle();
		return Robolectric.buildActivity(clase, recibido).setup().get();
	}

	protected Intent siguienteIntent() {
		// Removes the intent from the queue, and gives null when nothing was started; abrir then
		// fails at getComponent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The activity of the given tab, created by the real tab host. */
	protected <T extends Activity> T pestana(final BuscarTabActivity tabs, final int indice, final Class<T> clase) {
		final TabHost tabHost = tabs.getTabHost();
		// On first selection the real tab host starts the tab's activity through its
		// LocalActivityManager, which keeps it for later selections.
		tabHost.setCurrentTab(indice);
		esperar();
		return clase.cast(tabs.getLocalActivityManager().getActivity(tabHost.getCurrentTabTag()));
	}

	/**
	 * The activity that opened another for a result receives what that one finished with. A tab's
	 * screen gets it, as on a phone, through the tab host under the screen's embedded id, which
	 * Robolectric does not record.
	 */
	protected void devolverResultado(final Activity abierta, final Activity llamante, final Intent intent) {
		// A result exists only once the opened activity has finished.
		assertTrue(abierta.isFinishing());
		final int resultado = shadowOf(abierta).getResultCode();
		final Intent datos = shadowOf(abierta).getResultIntent();
		// A tab's screen gets its result through its parent. The request code is looked up from
		// Robolectric's record of the started intent. It is then handed, with the child's embedded
		// id, to the tab host's dispatchActivityResult, which routes it to that child. All of
		// these members are reached by reflection.
		if (llamante.isChild()) {
			final Object destino = ReflectionHelpers.callInstanceMethod(shadowOf(ShadowInstrumentation.getInstrumentation()),
					"getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, intent));
			ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(llamante, "mParent"), "dispatchActivityResult",
					ClassParameter.from(String.class, ReflectionHelpers.getField(llamante, "mEmbeddedID")),
					ClassParameter.from(int.class, ReflectionHelpers.getField(destino, "requestCode")),
					ClassParameter.from(int.class, resultado), ClassParameter.from(Intent.class, datos),
					ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		} else {
			// A top-level caller takes the result straight through its shadow, matched by the
			// intent it started.
			shadowOf(llamante).receiveResult(intent, resultado, datos);
		}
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
		// Click listeners may post work, so the loopers are run before the caller checks anything.
		esperar();
	}

	/** Taps the button that shows the given text. */
	protected void pulsarBoton(final Activity actividad, final int textoId) {
		final ArrayList<View> botones = new ArrayList<View>();
		// findViewsWithText matches every view whose text contains the string, ignoring case. The
		// Button check skips labels, and every matching button is clicked; with no match, nothing
		// is clicked.
		actividad.getWindow().getDecorView().findViewsWithText(botones, texto(textoId), View.FIND_VIEWS_WITH_TEXT);
		for (final View boton : botones) {
			if (boton instanceof Button) {
				boton.performClick();
			}
		}
		esperar();
	}

	/** Taps the row of a list that shows the given text. */
	protected void tocarFila(final ListView lista, final String texto) {
		final int posicion = filas(lista).indexOf(texto);
		assertTrue(texto, posicion >= 0);
		// The row view is built fresh from the adapter, and the adapter's own item id is passed,
		// as a real tap would supply.
		lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, lista.getAdapter().getItemId(posicion));
		esperar();
	}

	/** The texts of the rows that a list shows. */
	protected List<String> filas(final ListView lista) {
		final List<String> filas = new ArrayList<String>();
		// Covers every adapter item, not only those on screen, through each item's toString.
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
		// The platform's list filter works on a background looper and posts its results to the
		// main one. The worker loopers are therefore drained first, so the main looper then runs
		// what they posted.
		for (final Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's database file, opened as it is on the device. */
	protected SQLiteDatabase baseDatos() {
		// The file opens with the platform API because the SQLCipher stub stores plain SQLite.
		// Without a create flag, the open fails when the app has not copied the file. Callers must
		// close it.
		final String ruta = RuntimeEnvironment.getApplication().getDatabasePath("gfl_encrypted.db").getPath();
		return SQLiteDatabase.openDatabase(ruta, null, SQLiteDatabase.OPEN_READWRITE);
	}
}
