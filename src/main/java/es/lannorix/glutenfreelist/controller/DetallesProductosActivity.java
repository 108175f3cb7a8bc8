/*
 * Shows one product's details: onCreate hides the title bar, inflates the detail layout and fills
 * it from the product whose id arrives as an int extra and is loaded through the Controller. Empty
 * fields keep the layout's defaults, and unset dates and approval flags are hidden. A failure
 * while loading shows a generic error alert. The options menu and the badge handler open dialogs
 * from GenericActivity, while the search option and a confirmed exit close the screen with result
 * 5.
 */
package es.lannorix.glutenfreelist.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.lannorix.glutenfreelist.R;
import es.lannorix.glutenfreelist.domain.ProductoDTO;

/**
 * Clase que muestra los datos correspondiientes a un producto.
 *
 */
public class DetallesProductosActivity extends GenericActivity{
	
	/**
	 * Log.
	 */
	public static final String TAG = "DetallesProductosActivity";
	/**
	 * TextView para el nombre del producto.
	 */
	private TextView txtNombre;
	/**
	 * TextView para la fecha de alta.
	 */
	private TextView txtFechaAlta;
	/**
	 * TextView para la fecha de actualización.
	 */
	private TextView txtFechaActualizacion;
	/**
	 * TextView para la fecha de baja.
	 */
	private TextView txtFechaBaja;
	/**
	 * TextView para la marca.
	 */
	private TextView txtMarca;
	/**
	 * TextView para el grupo.
	 */
	private TextView txtGrupo;
	/**
	 * TextView para la subcategoría.
	 */
	private TextView txtSubcategoria;
	/**
	 * TextView para la categoría del producto.
	 */
	private TextView txtCategoria;
	
	 
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView on the next line, since window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detalles_producto);
        initView();        
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.detalles_menu, menu);
        return true;
    }
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts as true so the three handled items report the selection as consumed; only unknown
        // items take the superclass result.
        boolean ret = true;
        switch (item.getItemId()) {
        case R.id.infoMenuItem:
        	showAlertBox(R.drawable.warning, getString(R.string.infoOption), getString(R.string.info_detalles_dialog));
            break;
        case R.id.salirMenuItem:
        	showExitAlertBox();
            break;
        case R.id.buscarMenuItem:
        	/**
        	 * Vamos a la página inicial.
        	 */
        	Intent intent = new Intent(this, BuscarTabActivity.class);
        	startActivity(intent);
        	// Result 5 is the exit code: ListaProductosActivity, which starts this screen for a
        	// result, finishes when it gets 5 and sets 5 itself, so the list screens above close
        	// in turn.
        	setResult(5);
        	finish();
            break;
        default:
        	ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
    
  
    /**
     * Método encargado de inicializar los datos.
     */
    private void initView() {
    	/**
    	 * El parametro que se recibe llega en un Bundle al Intent.
    	 * El id llega con la clave es.lannorix.glutenfreelist.integer
    	 */
    	try {
    		// A missing extras Bundle throws and lands in the catch below; a missing key makes
    		// getInt return 0, which is passed to cargarProducto as is.
    		Integer idProducto = getIntent().getExtras().getInt("es.lannorix.glutenfreelist.integer");
    		ProductoDTO productoCargado	= Controller.getInstance(this).cargarProducto(idProducto);
    		// When no product comes back, every view keeps what the layout defines.
    		if (productoCargado != null) {
    			txtNombre = (TextView)findViewById(R.id.nombreProductoTxtView);
    			if (!TextUtils.isEmpty(productoCargado.getNombre())) {
    				txtNombre.setText(productoCargado.getNombre());	
    			} else {
    				txtNombre.setText(txtNombre.getHint().toString());
    			} 	
    			txtFechaAlta = (TextView)findViewById(R.id.fechaAltaTxtView);
    			// A date that is empty or equal to 00-00-0000 is hidden; INVISIBLE keeps its space
    			// in the layout, so the views around it do not shift.
    			if (TextUtils.isEmpty(productoCargado.getFechaAlta()) || productoCargado.getFechaAlta().equals("00-00-0000")) {
    				txtFechaAlta.setVisibility(View.INVISIBLE);
    			} else {
    				txtFechaAlta.setText(productoCargado.getFechaAlta());	
    			}
    			txtFechaActualizacion = (TextView)findViewById(R.id.fechaActualizacionTxtView);
    			if (TextUtils.isEmpty(productoCargado.getFechaActualizacion()) || productoCargado.getFechaActualizacion().equals("00-00-0000")) {
    				txtFechaActualizacion.setVisibility(View.INVISIBLE);
    			} else {
    				txtFechaActualizacion.setText(productoCargado.getFechaActualizacion());	
    			}
    			// Each badge image stays visible only when its flag is true.
    			if (!productoCargado.isAprobadoFACE()) { 
    				findViewById(R.id.aprobFACEImg).setVisibility(View.INVISIBLE);
				}
    			if (!productoCargado.isAprobadoFabricante()) { 
    				findViewById(R.id.aprobFabImg).setVisibility(View.INVISIBLE);
				}
    			if (!productoCargado.isAconsejadoUsuario()) { 
    				findViewById(R.id.aconUsuImg).setVisibility(View.INVISIBLE);
				}
    			txtMarca = (TextView)findViewById(R.id.marcaTxtView);
				// An empty brand, group, subcategory or category leaves the layout's own text in
				// place rather than clearing it.
				if (!TextUtils.isEmpty(productoCargado.getMarca())) {
					txtMarca.setText(productoCargado.getMarca());
				}
				txtGrupo = (TextView)findViewById(R.id.grupoTxtView);
				if (!TextUtils.isEmpty(productoCargado.getGrupo())) {
					txtGrupo.setText(productoCargado.getGrupo());
				}
				txtSubcategoria = (TextView)findViewById(R.id.subcategoriaTxtView);
				if (!TextUtils.isEmpty(productoCargado.getSubcategoria())) {
					txtSubcategoria.setText(productoCargado.getSubcategoria());
				}
				txtCategoria = (TextView)findViewById(R.id.categoriaTxtView);
				if (!TextUtils.isEmpty(productoCargado.getCategoria())) {
					txtCategoria.setText(productoCargado.getCategoria());
				}
    		}
    	} catch (Exception e) {
			// Any exception above, from a missing extra to a failed load, shows the generic error
			// dialog; views filled before the failure keep their values.
			showAlertBox(getString(R.string.error));
			Log.e(TAG, "Error caught loading data", e);
		}    	
    }
     
    /**
     * Muestra un mensaje explicativo de cada imagen en función del 
     * id del botón que la lanza.
     * @param v - View, vista.
     */
    public void verInfoImagen(final View v) {
    	// Picks icon and description from the id of the tapped view; any other id shows nothing.
    	switch (v.getId()) {
		case R.id.aprobFACEImg:
			showAlertBox(R.drawable.aprobado_face, getString(R.string.infoOption), getString(R.string.aprobFACEDescription));
			break;
		case R.id.aprobFabImg:
			showAlertBox(R.drawable.aprobado_fab, getString(R.string.infoOption), getString(R.string.aprobFabDescription));
			break;
		case R.id.aconUsuImg:
			showAlertBox(R.drawable.aconsejado_usu, getString(R.string.infoOption), getString(R.string.aconsejadoUsuarioLbl));
			break;

		default:
			break;
		}
    }
    
   
}
