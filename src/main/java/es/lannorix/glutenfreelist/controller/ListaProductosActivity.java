package es.lannorix.glutenfreelist.controller;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import es.lannorix.glutenfreelist.R;
import es.lannorix.glutenfreelist.controller.adapter.ProductoAdapter;
import es.lannorix.glutenfreelist.controller.parcel.ProductoParcel;
import es.lannorix.glutenfreelist.domain.ProductoDTO;
import es.lannorix.glutenfreelist.utils.Util;

import java.util.ArrayList;

/**
 * Clase que muestra un listado de productos, en función de la búsqueda
 * realizada por el usuario.
 *
 */
public class ListaProductosActivity extends ListActivity{

	/**
	 * Log.
	 */
	public static final String TAG = "ListaProductosActivity";
	/**
	 * Adapter que contiene los productos a mostrar.
	 */
	private ProductoAdapter adapter;
	/**
	 * Campo que se utiliza para filtrar en tiempo real.
	 */
	private EditText buscarEditTxt;
	/**
	 * Necesario para añadir un filtro en tiempo real para el campo de búsqueda.
	 */
	private TextWatcher filterTextWatcher;
	/**
	 * Where, como parte de la búsqueda sobre el campo nombre.
	 */
	private String where;
	
	
	

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Oculta el título de la aplicación
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FEATURE_NO_TITLE, requested just above, must come before setContentView.
        setContentView(R.layout.lista_productos);
        initView();        
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.listado_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // ret stays false even for the handled info and exit items. Only the default branch takes
        // the superclass's answer.
        boolean ret = false;
        switch (item.getItemId()) {
        case R.id.infoMenuItem:
        	//Muestra el cuadro de diálogo informativo
        	showAlertBox(R.drawable.warning, getString(R.string.infoOption), getString(R.string.info_listado_dialog));
                break;
            //Opción salir
            case R.id.salirMenuItem:
            	
                showExitAlertBox();
                break;
            default:
                ret= super.onOptionsItemSelected(item);
        }
        return ret;
    }
    
    
    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
    	 // Failures opening the detail are handled inside mostrarDetallesProducto, so the list
    	 // stays open.
    	 super.onListItemClick(l, v, position, id);
         //Rellenar la vista de detalles con los datos de un producto	
    	 mostrarDetallesProducto(position);
    }
    
    /**
     * Indica el resultado que vuelve de la ventana de detalles.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	//Si el resultado indica salida, cerramos la ventana.
    	if (resultCode == 5) {
    		// 5 from the detail screen is re-sent to this list's caller, so exit or a new search
    		// closes every list screen in turn.
    		setResult(5);
			finish();
		} 
    }
    
    @Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// super is never called and false is returned for every key, so Activity's default key
		// handling does not run. Back only finishes, and any other key does nothing here.
		boolean ret = false;
		//Si se pulsa hacia atrás...
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
		}
		return ret;
	}
    
    @Override
    protected void onDestroy() {
		// 5 is set on every destruction, whatever closed the activity.
		super.onDestroy();
		//Indicamos el estado de salida
		setResult(5);
    }
    
    /**
     * Inicializa todos los campos necesarios.
     */
    private void initView() {
    	// The ProductoParcel is read under the same key ListaMarcasActivity writes. Missing extras
    	// end in the catch. The built where is kept because filtrarLista combines each name search
    	// with it.
    	try {
    		//Obtiene de la búsqueda inicial, el parámetro que contiene la búsqueda inicial
    		//sobre el nombre.
			ProductoParcel prodFilter = (ProductoParcel)getIntent().getExtras().getParcelable("es.lannorix.glutenfreelist.parcel.producto");
			//construye la consulta inicial para realizar la búsqueda y así obtener
			//los productos que cumplen con la restricción.
			where =Controller.getInstance(this).construirWhere(prodFilter);
			//Contacta con el controlador para buscar productos.
			ArrayList<ProductoDTO> productos = Controller.getInstance(this).getProductos(where); 
			
			// cargarProductos never returns null, so setListAdapter always receives an adapter. An
			// empty result shows the empty_view row.
			adapter = cargarProductos(productos);
			setListAdapter(adapter);
			//Añadimos un filtro que permita realizar una búsqueda por nombre.
			//En este caso filtra a partir de las pulsaciones, para ir mostrando
			//los elementos en menor tiempo.
			filterTextWatcher = new TextWatcher() {
		    
			                public void afterTextChanged(final Editable s) {
			                }

			                public void beforeTextChanged(final CharSequence s, final int start,
			                                final int count,
			                                final int after) {
			                }

			                public void onTextChanged(final CharSequence s, final int start,
			                                final int before,
			                                final int count) {
			                        // Each keystroke passes the whole current text, not just the
			                        // change, to the adapter's filter.
			                        adapter.getFilter().filter(s);
			                }

			        };
			//Unimos el campo de búsqueda con el filtro.
			buscarEditTxt = (EditText) findViewById(R.id.buscarEditTxt);
			// The watcher is kept in a field so the same instance can be detached later.
			buscarEditTxt.addTextChangedListener(filterTextWatcher); 
			
		} catch (Exception e) {
			Log.e(TAG, "Error initializing view", e);
			showAlertBox(getString(R.string.error));
		}    	
    }
    
    /**
     * Filtrado por nombre, rellenado al ProductoAdapter.
     * @param cadena - String, producto a filtar.
     * @return ProductoAdapter controlador del listado.
     * @throws Exception
     */
    protected ProductoAdapter filtrarLista(final String cadena) throws Exception {
    	//Contacta con el controlador para obtener los productos según la consulta. 
    	ArrayList<ProductoDTO> productos = Controller.getInstance(this).getProductosByNombre(Util.replace(cadena), where);
    	return cargarProductos(productos);
    }
    
    /**
     * Cargado de los datos al Adapter.
     * Mientras existan resultados, se rellena el adapter con un layout
     * con un formato distinto al de cuando no hay datos, indicando tal hecho.
     * @param productos - ArrayList de ProductoDTO.
     * @return ProductoAdapter
     */
    private ProductoAdapter cargarProductos(final ArrayList<ProductoDTO> productos) throws Exception {
    	ProductoAdapter adapter = null;
    	// Null or empty input gives an adapter over a new empty list laid out with empty_view, so
    	// this never returns null.
    	if (productos != null && productos.size() > 0) {
    		//Se cargan los datos en el adapter con un layout llamado
    		//lista_item.
    		adapter = new ProductoAdapter(this, R.layout.lista_item, productos);
    	} else {
    		adapter = new ProductoAdapter(this, R.layout.empty_view, new ArrayList<ProductoDTO>());
    		
    	}
    	return adapter;
    }
    
    /**
     * Obtiene un objeto que se muestra en base a los datos pasados por medio de un Bundle
     * al intent que se utiliza para iniciar la actividad. Obtiene el id del producto seleccionado
     * por el usuario para posteriormente mostrarlo.
     * @param posicion del producto en la lista, que el usuario ha seleccionado.
     */
    protected void mostrarDetallesProducto(final int posicion) {
    	try {
    		// The extra key must match the one DetallesProductosActivity reads with getInt. That
    		// read finds the id only if it is stored as an int; otherwise it yields 0. Request
    		// code 5 routes the detail screen's result to onActivityResult.
    		Intent intent = new Intent(this, DetallesProductosActivity.class);
    		//Le pasamos el Bundle con el id, para obtener los datos que queremos mostrar.
    		intent.putExtra("es.lannorix.glutenfreelist.integer",
    				((ProductoDTO)getListView().getItemAtPosition(posicion)).getId());
        	startActivityForResult(intent, 5);
        	
		} catch (Exception ex) {
			Log.e(TAG, "Error caught loading data", ex);
			// A position whose item is not a ProductoDTO fails the cast and ends here with a
			// generic error.
			showAlertBox(getString(R.string.error));
		}
    }
    
    /**
     * Muestra un cuadro de diálogo con un texto determinado.
     * @param texto mostrado en el Alert.
     */
    private void showAlertBox(final String texto) {
   		// These dialog helpers are private copies because this class extends ListActivity, not
   		// GenericActivity.
   		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
   		alertbox.setMessage(texto);
   		alertbox.setTitle(R.string.alertBoxTitle);
   		alertbox.setIcon(R.drawable.warning);
   		alertbox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
   			    
   			 public void onClick(final DialogInterface dialog, final int which) {
   			 }
   		});
   		alertbox.show();
   }
    
    /**
     * Método que muestra un diálogo con dos botones (aceptar y cancelar), preguntándole
     * al usuario si realmente desea salir de la aplicación.
     */
    private void showExitAlertBox() {
	    AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	    alertbox.setMessage(R.string.exit_dialog);
		alertbox.setTitle(R.string.alertBoxTitle);
	    alertbox.setIcon(R.drawable.warning);
		alertbox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	  
			 public void onClick(final DialogInterface dialog, final int which) {
	    		// Yes reports 5 to the caller, which then closes too.
	    		setResult(5);
	    		finish();
	    	   	
	           }
	     });
		alertbox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		    
			 public void onClick(final DialogInterface dialog, final int which) {
	           }
	     });
		alertbox.show();
	}
    
    /**
	 * Muestra un cuadro de diálogo con una imagen, título y mensaje determinados.
	 * @param icono a mostrar en el AlertDialog.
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
	 
	 public void showInfoApp(final View v) {
			// The single View argument lets this be named in a layout's onClick attribute.
			GenericActivity.showInfoAplicacion(this);
		}

}
