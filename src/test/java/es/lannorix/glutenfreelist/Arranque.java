/*
 * Starts the app the way the launcher would, lets the splash hand over, and prints the text of
 * every view on the screen it opens. It resolves the launcher activity from the package, builds
 * it, and advances the main looper three seconds. It then builds whatever activity the splash
 * started. For a tab host it visits each tab and prints that tab's activity.
 */
package es.lannorix.glutenfreelist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, as the launcher does, and prints the screen that the splash opens.
 * Not one of the tests: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// Resolving the MAIN/LAUNCHER intent within this package follows the manifest, so renaming
		// the splash needs no change here.
		final Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		final ResolveInfo inicio = app.getPackageManager().resolveActivity(lanzador, 0);
		final Activity splash = Robolectric.buildActivity(Class.forName(inicio.activityInfo.name).asSubclass(Activity.class), lanzador).setup().get();
		System.out.println("Splash: " + splash.getClass().getName());
		// Robolectric's main looper is paused. idleFor moves its clock 3000 ms and runs what was
		// posted for that window, which is when the splash starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

		// Consumes the recorded intent. If nothing was started within those 3000 ms, siguiente is
		// null and the next line fails.
		final Intent siguiente = shadowOf(splash).getNextStartedActivity();
		// Robolectric records started intents without launching them, so the next screen is built
		// by hand from the intent's class name.
		final Activity pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
		System.out.println("Pantalla: " + pantalla.getClass().getName());
		if (pantalla instanceof TabActivity) {
			final TabHost tabHost = ((TabActivity) pantalla).getTabHost();
			for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
				tabHost.setCurrentTab(i);
				// Runs the work that the tab switch queued, so the tab's activity exists before it
				// is read.
				shadowOf(Looper.getMainLooper()).idle();
				final Activity pestana = ((TabActivity) pantalla).getLocalActivityManager().getCurrentActivity();
				System.out.println("Pestaña " + i + ": " + pestana.getClass().getName());
				imprimir(pestana.getWindow().getDecorView(), "  ");
			}
		} else {
			imprimir(pantalla.getWindow().getDecorView(), "  ");
		}
	}

	/** Prints the text or hint of each view that shows one. */
	private static void imprimir(final View vista, final String sangria) {
		if (vista instanceof TextView) {
			final TextView texto = (TextView) vista;
			// Empty text falls back to the hint, which may itself be null and then prints as
			// 'null'.
			final CharSequence muestra = texto.getText().length() > 0 ? texto.getText() : texto.getHint();
			System.out.println(sangria + vista.getClass().getSimpleName() + ": " + muestra);
		}
		// Walks the children depth-first in index order. The indent is passed on unchanged, so
		// every line gets the same two spaces.
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				imprimir(((ViewGroup) vista).getChildAt(i), sangria);
			}
		}
	}
}
