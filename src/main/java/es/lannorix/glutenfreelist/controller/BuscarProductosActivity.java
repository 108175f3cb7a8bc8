/*
 * Search screen, shown as a tab, where the user types a term and opens the matching list. The
 * keyboard's search action and the button both call buscarGenerico. That method checks the
 * Controller's expiration, rejects an empty field, then starts ListaMarcasActivity with the
 * trimmed term. A result code of 5 from a started screen finishes this one. Back and the exit menu
 * item both open the exit confirmation.
 */
package es.lannorix.glutenfreelist.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import es.lannorix.glutenfreelist.R;

public class BuscarProductosActivity extends GenericActivity {
	public static final String TAG = "BuscarProductosActivity";
	/**
	 * Bound in onCreate and looked up again in buscarGenerico, where it resolves to the same view.
	 */
	private EditText buscadorTxt;
	
    /**
     * Se crea la actividad
     * Se inicializan las referencias a la interfaz
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.busqueda_generica);

        buscadorTxt = (EditText)findViewById(R.id.buscadorTxt);

        buscadorTxt.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean r =false;
                // Only the search action is handled and returns true; any other action returns
                // false so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	buscarGenerico(v);
                	hideKeyboard();
                	r = true;
                }
                return r;
            }
        });

        buscadorTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				buscadorTxt.hasFocus();
			}
		});
  
    	// Expiration is checked as soon as the screen opens; any exception from the Controller
    	// shows the date error instead of ending onCreate abnormally.
    	try {
	    	Controller mController = Controller.getInstance(this);
			if (mController.isCaducada()) {
				showAlertExpiration();
		    }
		} catch (Exception e) {
    		showAlertBox(getString(R.string.fechaCaducidadException));
		}
    }

    /**
     * Creacion del menu
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.busqueda_menu, menu);
		return true;
	}
 
    
    /**
     * Escucha del menu
     * @param item
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts true so the three handled items report the event consumed; unknown ids take the
		// parent's answer.
		boolean r = true;
			 
		// Identificamos la opcion pulsada por el ID
		switch (item.getItemId()) {
			case R.id.limpiarMenuItem:
				limpiarCamposBusqueda();
				break;
		 	case R.id.infoMenuItem:
		 		showAlertBox(R.drawable.warning, getString(R.string.infoOption), getString(R.string.info_buscar_dialog));
		 		break;
		 	case R.id.salirMenuItem:
		 		showExitAlertBox();
			 	break;
		 	default:
		 		r = super.onOptionsItemSelected(item);
		 		break;
		 }
		 return r;
	}

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
			 boolean r = false;

			 // Back opens the exit confirmation instead of leaving the screen directly. It is
			 // consumed, or the tab host would still close on its release.
			 if(keyCode==KeyEvent.KEYCODE_BACK){
				 showExitAlertBox();
				 r = true;
			 }
			 
		  return r;
	   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
       super.onActivityResult(requestCode, resultCode, data);
 
       // 5 is the code the lists return to close the whole flow; any other code leaves this screen
       // open.
       switch(resultCode){
 
           case 5:            
               finish();
           break;          
       }    
   }

   @Override
   protected void onDestroy() {
    super.onDestroy();
    setResult(5);
   }


    private void limpiarCamposBusqueda() {
    	// Clearing is skipped if the layout has no search field, so no null dereference occurs.
    	if (findViewById(R.id.buscadorTxt) != null) {
    		((EditText)findViewById(R.id.buscadorTxt)).setText("");
    	}
    }

    
    /**
     * Manejador del boton de busqueda avanzada; no realiza ninguna accion
     * @param v
     */
    public void verBusquedaAvanzada(View v) {
    	
    }
    
    
    /**
     * Mando a la actividad busqueda "generica" de marcas
     * haciendo una llamada startActivityForResult
     * @param view
     */
    public void buscarGenerico(View view) {
        try {
	        Controller mController = Controller.getInstance(this);
			// Expiration is checked again on every search, so a screen opened before expiry still
			// blocks later searches.
			if (mController.isCaducada()){
				showAlertExpiration();
		    } else {
		    	buscadorTxt = (EditText)findViewById(R.id.buscadorTxt);
		        // The check uses the untrimmed text; trimming happens only when the extra is
		        // built.
		        if (buscadorTxt.getText() == null || buscadorTxt.getText().toString().equals("")) {
		     	   	showAlertBox(getString(R.string.campovacio));
		        } else {		        
			        Intent i = new Intent(this, ListaMarcasActivity.class);
			     	// ListaMarcasActivity reads the term under this key; request code 1 routes its
			     	// result back to onActivityResult.
			     	i.putExtra("es.lannorix.glutenfreelist.string", buscadorTxt.getText().toString().trim());
			     	startActivityForResult(i, 1);	
		        }
		    }
        } catch (Exception e) {
        	// Any failure is logged with its stack trace and shown only as a generic error
        	// message.
        	Log.e(TAG,"Error caught loading view",e);
    	   	showAlertBox(getString(R.string.error));
        }
    }

}
