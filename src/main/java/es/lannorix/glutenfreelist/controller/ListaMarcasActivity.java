package es.lannorix.glutenfreelist.controller;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import es.lannorix.glutenfreelist.R;
import es.lannorix.glutenfreelist.controller.adapter.MarcaAdapter;
import es.lannorix.glutenfreelist.controller.parcel.ProductoParcel;
import es.lannorix.glutenfreelist.domain.MarcaDTO;
import es.lannorix.glutenfreelist.utils.Util;

import java.util.ArrayList;

/**
 * Clase que muestra un listado de marcas en función de los
 * productos obtenidos en la búsqueda.
 *
 */
public class ListaMarcasActivity extends ListActivity{

	/**
	 * Log.
	 */
	public static final String TAG = "ListaMarcasActivity";
	/**
	 * Objeto que ofrece la capacidad para rellenar una lista de MarcaDTO.
	 */
	private MarcaAdapter adapter;
	/**
	 * Campo que se utiliza para filtrar en tiempo real.
	 */
	private EditText buscarEditTxt;
	/**
	 * Necesario para añadir un filtro en tiempo real para el campo de búsqueda.
	 */
	private TextWatcher filterTextWatcher;
	/**
	 * Consulta sobre el campo nombre.
	 */
	private String where;
	 
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lista_productos);
        initView();        
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.listado_menu, menu);
        return true;
    }
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // ret stays false even for the handled info and exit items. Only the default branch takes
        // the superclass's answer.
        boolean ret = false;
        switch (item.getItemId()) {
        case R.id.infoMenuItem:
        	showAlertBox(R.drawable.warning, getString(R.string.infoOption), getString(R.string.info_listado_dialog));
                break;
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
    	super.onListItemClick(l, v, position, id);
    	
    	try {
    		// A failure opening the chosen brand is logged and shown as a generic error, and the
    		// list stays open.
    		mostrarProductosFromMarca(position);
		} catch (Exception ex) {
			Log.e(TAG, "Error caught loading data", ex);
			showAlertBox(getString(R.string.error));
		}
    	
    }
    

    //Ante el resultado de la activity ListaProductosActivity,
    //cerramos la ejecución actual, y pasamos el valor al padre.
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// This passes the exit code upward: the list closes and its own caller receives 5 as well.
    	// Other result codes leave the list in place.
    	if (resultCode == 5) {
    		setResult(5);
    		finish();
        }
    }
    
    /**
     * Método encargado de inicializar los datos.
     */
    private void initView() {
    	// A null extras Bundle ends in the catch. A missing string key hands null to
    	// construirWhere. where is kept in a field because filtrarLista combines it with each name
    	// search.
    	try {
    		//obtenemos la consulta enviada desde el padre (Ventana principal).
			Bundle parametro = getIntent().getExtras();
			//construimos una consulta con la búsqueda inicial, en función del parámetro recibido.
			where = Controller.getInstance(this).construirWhere(parametro.getString("es.lannorix.glutenfreelist.string"));
			//obtenemos las marcas que coinciden con la consulta anterior.
			ArrayList<MarcaDTO> marcas = getMarcasDeProductos(where);
			//lo cargamos en el Adapter que será el encargado de rellenar la lista.
			adapter = cargarMarcas(marcas);
			// The adapter is assigned before the watcher is created, so the watcher never sees a
			// null adapter from this path.
			setListAdapter(adapter);
			//Necesario para añadir un filtro en tiempo real para el campo de búsqueda.
			filterTextWatcher = new TextWatcher() {
		    
			                public void afterTextChanged(final Editable s) {
			                }

			                public void beforeTextChanged(final CharSequence s, final int start, final int count,
			                                final int after) {
			                }

			                public void onTextChanged(final CharSequence s, final int start, final int before,
			                                final int count) {
			                        // Each keystroke passes the whole current text, not just the
			                        // change, to the adapter's filter.
			                        adapter.getFilter().filter(s);
			                }

			        };
			//...filtrado por nombre.
			buscarEditTxt = (EditText) findViewById(R.id.buscarEditTxt);
			// The watcher is kept in a field so onDestroy can remove the same instance that was
			// added here.
			buscarEditTxt.addTextChangedListener(filterTextWatcher);
			
			
		} catch (Exception e) {
			Log.e(TAG, "Error initializing view", e);
			showAlertBox(getString(R.string.error));
		}    	
    }
    /**
     * Elimina la escucha al campo de búsqueda.
     */
    protected void onDestroy() {
		super.onDestroy();	
		// removeTextChangedListener only detaches the exact instance previously added, which is
		// why filterTextWatcher is stored. The field is null when initView failed before it.
		if (buscarEditTxt != null) {
			buscarEditTxt.removeTextChangedListener(filterTextWatcher);
		}
    }
    
    /**
     * Contacta con el controlador para obtener las marcas que coinciden 
     * con el where (consulta).
     * @return ArrayList de MarcaDTO
     * @param consulta - String, consult personalizada.
     * @throws Exception
     */
    private ArrayList<MarcaDTO> getMarcasDeProductos(final String consulta) throws Exception {
    	// Controller exceptions propagate to initView, which logs them and shows the error dialog.
    	return Controller.getInstance(this).getMarcasDeProductos(consulta);
    }
    
    /**
     * Rellena la lista de marcas con aquellas cuyo nombre coincida con la cadena.
     * @param cadena - String, nombre de la marca que se desea filtrar.
     * @return MarcaAdapter - objeto que nos permitirá acceder al control que muestra el listado
     * de marcas.
     * @exception Exception
     */
    protected MarcaAdapter filtrarLista(final String cadena) throws Exception {
    	//hacemos una búsqueda por cadena, cuya consulta siempre estará constituida
    	//por dos parámetros.
    	ArrayList<MarcaDTO> marcas = Controller.getInstance(this).getMarcasDeProductosByNombre(Util.replace(cadena), where);
    	// where comes from initView; if this runs before initView, the controller receives null
    	// for it.
    	return cargarMarcas(marcas);
    }
    
    /**
     * Toma las marcas obtenidas, y las rellena en el objeto MarcasAdapter.
     * @param marcas - ArrayList de MarcaDTO, obtenidas en la búsqueda.
     * @return MarcaAdapter - para acceder al Listado, propiedad MarcasAdapter.
     */
    private MarcaAdapter cargarMarcas(final ArrayList<MarcaDTO> marcas) {
    	// This never returns null. Null or empty input yields an adapter over a new empty list
    	// laid out with empty_view, so the list shows its no-results row.
    	MarcaAdapter adapter = null;
    	//Cuando hay resultados en la búsqueda
    	if (marcas != null && marcas.size() > 0) {
    		//si hay datos, cargamos el adapter con objetos de tipo MarcaDTO.
    		adapter = new MarcaAdapter(this, R.layout.lista_item, marcas);
    	} else {
    		//No hay datos, mostramos un mensaje informativo indicando tal circunstancia.
    		adapter = new MarcaAdapter(this, R.layout.empty_view, new ArrayList<MarcaDTO>());
    	}
    	return adapter;
    }
    
    /**
     * Método que se utiliza cuando el usuario realiza un filtro por marca.
     * @param posicion - int, marca seleccionada por el usuario.
     * @exception Exception 
     */
    protected void mostrarProductosFromMarca(final int posicion) throws Exception {
    	//instanciamos un objeto para guardar el filtro que selecciona
    	//el usuario por marca.
    	ProductoParcel prodParcel = new ProductoParcel();
    	// The item at the position must be a MarcaDTO. Otherwise the cast fails, and the caller's
    	// catch shows the error.
    	MarcaDTO mDTO = (MarcaDTO)getListView().getItemAtPosition(posicion);
    	prodParcel.setMarca(mDTO.getId());
    	//Añadimos la búsqueda con la que realizó la  primera consulta, para realizar un filtro
    	//con el producto seleccionado.
    	prodParcel.setNombre(getIntent().getExtras().getString("es.lannorix.glutenfreelist.string"));
    	Intent intent = new Intent(this, ListaProductosActivity.class);
    	// The key must match the one ListaProductosActivity reads with getParcelable.
    	intent.putExtra("es.lannorix.glutenfreelist.parcel.producto", prodParcel);
    	// onActivityResult ignores the request code; only the result code decides.
    	startActivityForResult(intent, 5);
    }
    
    
    /**
     * Muestra un mensaje de alerta al usuario.
     * @param texto - mostrado en el Alert.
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
	    		// Yes reports 5 to the caller, which then closes as well.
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
	 
	 /**
	  * Muestra el diálogo con la información de la aplicación.
	  * @param v
	  */
	 public void showInfoApp(final View v) {
			// The single View argument lets this be named in a layout's onClick attribute.
			GenericActivity.showInfoAplicacion(this);
		}	 
    
}
