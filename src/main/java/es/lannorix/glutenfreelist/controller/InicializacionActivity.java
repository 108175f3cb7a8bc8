package es.lannorix.glutenfreelist.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicializacion);

	}
	
	@Override 
    protected void onPostResume() {
         super.onPostResume();
         try {
	        // This runs on every resume, including a return from the search screen with a result
	        // other than 5, so the pause and the relaunch repeat then. Sleeping on the main thread
	        // blocks input for the full 3000 ms.
	        Thread.sleep(3000L);
	        Controller.getInstance(this).inicializarApp();		
			Intent intent = new Intent(this, BuscarTabActivity.class);
	    	startActivityForResult(intent, 5);
			
		} catch (Exception ex) {
			Log.e(TAG, "Error was caught initializing application", ex);
		}
    }
	
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code matters here. 5 means exit was chosen further down, so the splash
		// closes too.
		if (resultCode == 5) {
			finish();
		}
	}
}
