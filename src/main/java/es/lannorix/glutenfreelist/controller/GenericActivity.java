package es.lannorix.glutenfreelist.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.lannorix.glutenfreelist.R;

/**
 * Superclase genérica que englobará las funciones comunes a todas las Activity.
 *
 */
public class GenericActivity extends Activity{

	/**
	 * Log.
	 */
	public static final String TAG = "GenericActivity";
	
	/* Called when the activity is first created. */
	 @Override
	 public void onCreate(final Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         // inicializarApp runs on every creation of any subclass. A failure is only logged,
	         // and the activity goes on with whatever state the controller has.
	         try {
	        	Controller.getInstance(this).inicializarApp();

			} catch (Exception ex) {
				Log.e(TAG, "Error was caught creating database", ex);
			}
	       
	 }
	 
	 /**
	  * Muestra un cuadro de diálogo con un texto determinado.
	  * @param texto - String, mensaje a mostrar.
	  */
	 protected void showAlertBox(final String texto) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(R.string.alertBoxTitle);
       	alertbox.setIcon(R.drawable.warning);
       	alertbox.setMessage(texto);
		// The empty listener still provides the button: AlertDialog dismisses itself on a click,
		// so OK just closes the box.
		alertbox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
		    
			 public void onClick(final DialogInterface dialog, final int which) {
			 }
		});
		alertbox.show();
	}
	 
	 /**
	  * Muestra un cuadro de diálogo con una imagen, título y mensaje determinados.
	  * @param icono/imagen a mostrar en el AlertDialog.
	  * @param titulo a mostrar en el AlertDialog.
	  * @param texto con el mensaje explicativo que se muestra en el AlertBox.
	  */
	 protected void showAlertBox(final int icono, final String titulo, final String texto) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(titulo);
       	alertbox.setIcon(icono);
       	alertbox.setMessage(texto);
		alertbox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
		    
			 public void onClick(final DialogInterface dialog, final int which) {
			 }
		});
		alertbox.show();
	}
	 
	 /**
	  * Muestra un cuadro de diálogo con dos botones.
	  * Dependiendo del botón pulsado, la activity padre se cierra,
	  * llevando un parámetro de resultado.
	  */
	 protected void showExitAlertBox() {
	    AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	    alertbox.setMessage(R.string.exit_dialog);
		alertbox.setTitle(R.string.alertBoxTitle);
	    alertbox.setIcon(R.drawable.warning);
		// Yes sets result 5 before finishing, so the activity that started this one for a result
		// receives 5 (for a tab's screen, BuscarTabActivity passes 5 to the splash). That is the
		// exit code the list activities pass further up.
		alertbox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	  
			 public void onClick(final DialogInterface dialog, final int which) {
	    		setResult(5);
	    		finish();
	    	   	
	           }
	     });
		// No leaves the activity open; the dialog closes on its own.
		alertbox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		    
			 public void onClick(final DialogInterface dialog, final int which) {
	           }
	     });
		alertbox.show();
	 }
	 
	 
	 /**
	  * Establece el layout indicado.
	  * @param idLayout - int, id del layout a mostrar
	  * @param texto - String, mensaje a mostrar.
	  */
	 protected void personalizarLayout(final int idLayout, final String texto) {
		 // texto is not read here; only idLayout takes effect.
		 setContentView(idLayout);
	 }
	 
	 /**
	  * Método que muestra un mensaje temporal (a través de un objeto Toast).
	  * @param contexto - Context, para el Toast.
	  * @param texto - String, mensaje a mostrar.
	  */
	 protected void mostrarInformacionTemporal(final Context contexto, final String texto) {
		// contexto goes straight to Toast, so callers may pass any Context, not only this
		// activity.
		Toast.makeText(contexto, texto, Toast.LENGTH_SHORT).show();
	 }
	 
	 /**
	  * Método para visualizar en un diálogo la información
	  * relativa a la aplicación móvil.
	  * @param contexto - Context
	  */
		public static void showInfoAplicacion(final Context contexto) {
			// This is static so the list activities, which extend ListActivity, can reuse it.
			// contexto must be able to host a dialog window, such as an Activity.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(contexto);
			LayoutInflater factory = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // The layout is inflated with a null parent, so layout parameters on the root of
	        // dialog_layout are not applied.
	        View dialoglayout = factory.inflate(R.layout.dialog_layout, null);
	        alertbox.setView(dialoglayout);
			alertbox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
							    
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
	        alertbox.show();
			
	    }
		
		/**
		 * Método para visualizar en un diálogo la información
		 * relativa a la aplicación móvil.
		 * Este método se utiliza desde las clases que heredan de GenericActivity,
		 * haciendo uso del método showInfoAplicacion.
		 * @param v - View, 
		 */
		public void showInfoApp(View v) {
			// The single View argument lets this be named in a layout's onClick attribute.
			GenericActivity.showInfoAplicacion(this);
		}
		
		private static void showDialog(Context contexto) {
			CustomDialog dialog = new CustomDialog(contexto, R.style.customDialog);
			dialog.setContentView(R.layout.dialog_layout);
			dialog.setTitle("Custom Dialog");
			// set the custom dialog components - text and image
			TextView text = (TextView) dialog.findViewById(R.id.dialogText);
			text.setText("Hello, this is a custom dialog!");
			ImageView image = (ImageView) dialog.findViewById(R.id.dialogImage);
			image.setImageResource(R.drawable.icon);
			dialog.show();
		}
		
		/**
		 * Método que muestra un aviso de caducidad de la aplicación.
		 */
		protected void showAlertExpiration() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle(R.string.avisoCaducidadTitle);
	       	alertbox.setIcon(R.drawable.warning);
	       	alertbox.setMessage(R.string.avisoCaducidad);
			alertbox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			    
				 public void onClick(final DialogInterface dialog, final int which) {
				 }
			});
			alertbox.show();
		}
		
		/**
		 * Oculta el teclado flotante, independientemente de la actividad en la que se encuentre
		 * el usuario.
		 */
		public void hideKeyboard() {   
		    InputMethodManager imm = (InputMethodManager)getSystemService(
		    Context.INPUT_METHOD_SERVICE);
		    // getCurrentFocus() is null when no view has focus. There is then no window token to
		    // pass, and nothing is done.
		    View foco = getCurrentFocus();
		    if (imm != null && foco != null) {
		    	imm.hideSoftInputFromWindow(foco.getWindowToken(), 0);
		    }
		}
}
