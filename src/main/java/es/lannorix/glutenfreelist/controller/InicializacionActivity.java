package es.lannorix.glutenfreelist.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import es.lannorix.glutenfreelist.R;

/**
 * Clase que muestra la imagen inicial, y actualiza la
 * base de datos interna si es necesario.
 *
 */
public class InicializacionActivity extends Activity{

	/**
	 * Log.
	 */
	public static final String TAG = "InicializacionActivity";
	/**
	 * Posts the start once the splash has been shown for 3000 ms.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicializacion);

	}
	
	@Override 
	protected void onPostResume() {
		super.onPostResume();
		// The splash stays on screen for 3000 ms without holding the main thread, then the app is
		// set up and the search screen opens.
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					Controller.getInstance(InicializacionActivity.this).inicializarApp();
					Intent intent = new Intent(InicializacionActivity.this, BuscarTabActivity.class);
					startActivityForResult(intent, 5);

				} catch (Exception ex) {
					Log.e(TAG, "Error was caught initializing application", ex);
				}
			}
		}, 3000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving before the 3000 ms have passed cancels the start; onPostResume posts it again.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen, started with request 5, has closed: with 5 (exit chosen further down)
		// or with any other result (back on the tab bar), the splash closes too, or its resume
		// would open the search again.
		if (requestCode == 5) {
			finish();
		}
	}
}
