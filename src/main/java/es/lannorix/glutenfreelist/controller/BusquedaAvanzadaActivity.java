package es.lannorix.glutenfreelist.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import es.lannorix.glutenfreelist.R;
import es.lannorix.glutenfreelist.controller.adapter.GenericAdapter;
import es.lannorix.glutenfreelist.controller.parcel.ProductoParcel;
import es.lannorix.glutenfreelist.domain.CategoriaDTO;
import es.lannorix.glutenfreelist.domain.GrupoDTO;
import es.lannorix.glutenfreelist.domain.MarcaDTO;
import es.lannorix.glutenfreelist.domain.SubcategoriaDTO;

import java.util.ArrayList;

/**
 * Advanced search screen. Each autocomplete box keeps the id of its chosen item in a *Selected
 * field, where 0 means nothing is chosen. Group narrows categories, and category or group narrows
 * subcategories.
 */
public class BusquedaAvanzadaActivity extends GenericActivity {
	
	public static final String TAG = "BusquedaAvanzadaActivity";

	private int marcaSelected = 0;
	private int subcategoriaSelected = 0;
	private int categoriaSelected = 0;
	private int grupoSelected = 0;
	
	private AutoCompleteTextView marcaAuto;
	private AutoCompleteTextView subcategoriaAuto;
	private AutoCompleteTextView categoriaAuto;
	private AutoCompleteTextView grupoAuto;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.busqueda_avanzada);
        //Comprobar fecha de caducidad del servicio
        try{
        	// Checked again in buscarAvanzado, so an expired service also blocks the search
        	// itself.
        	if(Controller.getInstance(this).isCaducada()){
        		this.showAlertExpiration();
        	}
        }catch(Exception e){
        	showAlertBox(getString(R.string.fechaCaducidadException));
        }
        // Data is loaded even when the expiration check throws, after its alert is shown.
        this.loadData();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.busqueda_menu, menu);
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		 switch (item.getItemId()) {
	        case R.id.salirMenuItem:
	        	this.showExitAlertBox();
	            break;
	        case R.id.limpiarMenuItem:
	        	this.limpiarCamposBusqueda();
	            break;
	        case R.id.infoMenuItem:
	        	this.showAlertBox(R.drawable.warning, getString(R.string.infoOption), getString(R.string.info_buscar_dialog));
	            break;
	        default:
	        	result = super.onOptionsItemSelected(item);
	        }
		return result;
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back shows the exit dialog and is consumed, or the tab host would still close on its
    	// release. Other keys return false.
    	boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.showExitAlertBox();
			result = true;
		}
		return result;
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			//Elemento seleccionado en la búsqueda específica
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null){
					if(bundle.getString("es.lannorix.glutenfreelist.itemselected")!=null){
						String elemento = bundle.getString("es.lannorix.glutenfreelist.itemselected");
						// These request codes match the ones sent by verBusquedaEspecifica: 21
						// marca, 31 subcategoria, 41 categoria, 51 grupo. Any other code is
						// ignored.
						switch (requestCode) {
	        			case 41:
	        				this.validarCategoria(elemento);
	        				break;
	        			case 31:
	        				this.validarSubcategoria(elemento);
	        				break;
	        			case 21:
	        				this.validarMarca(elemento);
	        				break;
	        			case 51:
	        				this.validarGrupo(elemento);
	        				break;
	        			}
					}
				}
			}else if (resultCode == 5){
				// A result code of 5 closes this screen too, whatever the request code was.
				finish();
			}
		}catch(Exception e){
			showAlertBox(getString(R.string.error));
			Log.e(TAG, "Error caught getting data", e);
		}
	}
    
    /**
     * Only the texts are cleared, and the *Selected ids are kept. buscarAvanzado ignores an id
     * whose box is empty, so a cleared box drops out of the search.
     */
    private void limpiarCamposBusqueda(){
    	if(findViewById(R.id.nombreTxt)!=null){
    		((EditText)findViewById(R.id.nombreTxt)).setText("");
    	}
    	if(findViewById(R.id.marcaAuto)!=null){
    		((AutoCompleteTextView)findViewById(R.id.marcaAuto)).setText("");
    	}
    	if(findViewById(R.id.grupoAuto)!=null){
    		((AutoCompleteTextView)findViewById(R.id.grupoAuto)).setText("");
    	}    		
    	if(findViewById(R.id.categoriaAuto)!=null){
    		((AutoCompleteTextView)findViewById(R.id.categoriaAuto)).setText("");
    	}
    	if(findViewById(R.id.subcategoriaAuto)!=null){
    		((AutoCompleteTextView)findViewById(R.id.subcategoriaAuto)).setText("");
    	}
    }
    
    /**
     * The subcategory and category lists start unfiltered, with null and 0 as arguments. One
     * failure stops the steps after it and shows a single alert.
     */
    public void loadData(){
    	try{
    		this.cargarMarcas();
    		this.cargarSubcategorias(null);
    		this.cargarCategorias(0);
    		this.cargarGrupos();
    	}catch(Exception e){
    		Log.e(TAG, "Error caught loading data", e);
    		this.showAlertBox(getString(R.string.load_data_error));
    	}
    }
    
	/**
	 * Abre la búsqueda genérica de productos y cierra esta pantalla.
	 */
	public void verBusquedaGenerica(View yo) { 
		Intent intent = new Intent(this, BuscarProductosActivity.class);
		startActivity(intent);
		finish();
	}
	
    /**
	 * Abre la búsqueda específica de la lista correspondiente al botón pulsado.
	 * @throws Exception
	 */
	public void verBusquedaEspecifica(View yo) throws Exception {
		Intent intent = new Intent(this, BusquedaEspecificaActivity.class);
		
		// The "lista" extra picks the list to search: 2 marca, 3 subcategoria, 4 categoria, 5
		// grupo.
		switch(yo.getId()){
		case R.id.buscarMarcaEspecifico:
			intent.putExtra("es.lannorix.glutenfreelist.lista", 2);
			startActivityForResult(intent, 21);
			break;
		case R.id.buscarSubcategoriaEspecifico:
			intent.putExtra("es.lannorix.glutenfreelist.lista", 3);
			// A chosen category takes precedence over the group. With neither chosen, no filter
			// extra is sent.
			if(this.categoriaSelected!=0){
				intent.putExtra("es.lannorix.glutenfreelist.selected.categoria", categoriaSelected);
			}else if(this.grupoSelected!=0){//No hay categoria seleccionada. Buscaremos el grupo completo
				intent.putExtra("es.lannorix.glutenfreelist.selected.grupo", grupoSelected);
			}
			startActivityForResult(intent, 31);
			break;
		case R.id.buscarCategoriaEspecifico:
			intent.putExtra("es.lannorix.glutenfreelist.lista", 4);
			if(this.grupoSelected!=0){
				intent.putExtra("es.lannorix.glutenfreelist.selected.grupo", grupoSelected);
			}
			startActivityForResult(intent, 41);
			break;
		case R.id.buscarGrupoEspecifico:
			intent.putExtra("es.lannorix.glutenfreelist.lista", 5);
			startActivityForResult(intent, 51);
			break;
		}
	}
	
	/**
	 * Carga todas las marcas en la caja de autocompletado.
	 * @throws Exception
	 */
	private void cargarMarcas() throws Exception {
		ArrayList<MarcaDTO> marcas =  Controller.getInstance(this).getMarcasFiltradas(null);
		ArrayAdapter<MarcaDTO> autoAdapterMarca =  new ArrayAdapter<MarcaDTO>(this, R.layout.busqueda_avanzada_item, marcas);
		marcaAuto = (AutoCompleteTextView)findViewById(R.id.marcaAuto);
		marcaAuto.setAdapter(autoAdapterMarca);
		marcaAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//Obtiene el ítem que aparece en la lista y lo muestra en el view correspondiente
				MarcaDTO marca = (MarcaDTO) parent.getAdapter().
				getItem(position);
				// The id comes from the adapter item at the clicked position, not from a lookup by
				// name.
				marcaSelected = marca.getId();
				hideKeyboard();
			}
		});
		marcaAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try{
					//Comprueba que el elemento esté seleccionado, sino no muestra nada
					if(!hasFocus){
						// Leaving an empty box skips validation, so the previous id is kept.
						if(marcaAuto.getText()!=null && !TextUtils.isEmpty(marcaAuto.getText().toString())){
							validarMarca(marcaAuto.getText().toString());
						}
					}
				}catch(Exception e){
					Log.e(TAG, "Error caught validating list", e);
				}
			}
		});
	}
	
	/**
	 * Carga todos los grupos en la caja de autocompletado.
	 * @throws Exception
	 */
	private void cargarGrupos() throws Exception {
		ArrayList<GrupoDTO> grupos = Controller.getInstance(this).getGruposFiltrados(null);
		GenericAdapter autoAdapterGrupo = new GenericAdapter(this, R.layout.busqueda_avanzada_item, grupos);
		grupoAuto = (AutoCompleteTextView)findViewById(R.id.grupoAuto);
		grupoAuto.setAdapter(autoAdapterGrupo);
		grupoAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					//Obtiene el ítem que aparece en la lista y lo muestra en el view correspondiente
					String cadena = ((TextView)view).getText().toString();
					// The group is found by the shown text, and the first match wins.
					ArrayList<GrupoDTO> grupos = Controller.getInstance(parent.getContext())
					.getGruposPorNombre(cadena, true);
					//Limpio la categoría y la subcategoría, ya que si cambia el grupo son incompatibles.
					categoriaAuto.setText("");
					subcategoriaAuto.setText("");
					categoriaSelected = 0;
					subcategoriaSelected = 0;
					// If nothing matches, grupoSelected keeps its previous value, and that value
					// drives the category reload below.
					if(grupos!=null && grupos.size()>0){
						GrupoDTO grupo = grupos.get(0);
						grupoSelected = grupo.getId();
					}
					// Rebuilds the category box and, for a non-zero group, the subcategory box
					// too.
					cargarCategorias(grupoSelected);
					hideKeyboard();
				}catch(Exception e){
					Log.e(TAG, "Error caught loading data", e);
					BusquedaAvanzadaActivity.this.
					showAlertBox(BusquedaAvanzadaActivity.this.getString(R.string.load_categoria_error));
				}
			}
		});
		grupoAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try{
					//Comprueba que el elemento esté seleccionado, sino no muestra nada
					if(!hasFocus){
						if(grupoAuto.getText()!=null && !TextUtils.isEmpty(grupoAuto.getText().toString())){
							validarGrupo(grupoAuto.getText().toString());
						}
					}
				}catch(Exception e){
					Log.e(TAG, "Error caught validating list", e);
				}
			}
		});
	}
	
	private void cargarCategorias(int idGrupo) throws Exception {
		String filtro = null;
		// 0 means no group, and the filter stays null.
		if(idGrupo!=0){
			filtro = Controller.filtroPorGrupo(idGrupo);
		}
		ArrayList<CategoriaDTO> categorias = Controller.getInstance(this).getCategoriasFiltradas(filtro);
		GenericAdapter autoAdapterCategoria = null;
		if(categorias!=null){
			autoAdapterCategoria = new GenericAdapter(this, R.layout.busqueda_avanzada_item, categorias);
			// Subcategories are narrowed to the categories of this group. If the group has no
			// categories, an empty array is passed.
			if(idGrupo!=0){
				int[] idCategorias = new int[categorias.size()];
				for(int i=0; i<idCategorias.length; i++) {
					idCategorias[i] = categorias.get(i).getId();
				}
				// A subcategory failure is reported here, so the category box below is still set
				// up.
				try{
					this.cargarSubcategorias(idCategorias);
				}catch(Exception e){
					Log.e(TAG, "Error caught loading data", e);
					BusquedaAvanzadaActivity.this.
					showAlertBox(BusquedaAvanzadaActivity.this.getString(R.string.load_subcategoria_error));
				}
			}
		}else{
			autoAdapterCategoria = new GenericAdapter(this, R.layout.busqueda_avanzada_item,
					new ArrayList<CategoriaDTO>(0));
		}
		// The field and its listeners are set again on every reload, replacing the previous ones.
		categoriaAuto = (AutoCompleteTextView)findViewById(R.id.categoriaAuto);
		categoriaAuto.setAdapter(autoAdapterCategoria);
		categoriaAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					//Obtiene el ítem que aparece en la lista y lo muestra en el view correspondiente
					String cadena = ((TextView)view).getText().toString();
					ArrayList<CategoriaDTO> categorias = Controller.getInstance(parent.getContext())
					.getCategoriasPorNombre(cadena, true);
					//Limpio la subcategoría, ya que si cambia la categoria ya no es útil.
					subcategoriaAuto.setText("");
					subcategoriaSelected = 0;
					if(categorias!=null && categorias.size()>0){
						CategoriaDTO categoria = categorias.get(0);
						categoriaSelected = categoria.getId();
						// Narrows subcategories to the clicked category. With no match, the
						// subcategory list is loaded with null instead.
						cargarSubcategorias(new int[]{ categoria.getId() });
					}else{
						cargarSubcategorias(null);
					}
					hideKeyboard();
				}catch(Exception e){
					Log.e(TAG, "Error caught loading data", e);
					BusquedaAvanzadaActivity.this.
					showAlertBox(BusquedaAvanzadaActivity.this.getString(R.string.load_subcategoria_error));
				}
			}
		});
		categoriaAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try{
					//Comprueba que el elemento esté seleccionado, sino no muestra nada
					if(!hasFocus){
						if(categoriaAuto.getText()!=null && !TextUtils.isEmpty(categoriaAuto.getText().toString())){
							validarCategoria(categoriaAuto.getText().toString());
						}
					}
				}catch(Exception e){
					Log.e(TAG, "Error caught validating list", e);
				}
			}
		});
	}
	
	/**
	 * Replaces the subcategory adapter. A null result gives an empty list rather than no adapter.
	 */
	private void cargarSubcategorias(int[] idsCategorias) throws Exception{
		String filtro = Controller.filtroPorCategorias(idsCategorias);
		ArrayList<SubcategoriaDTO> subcategorias = Controller.getInstance(this)
		.getSubcategoriasFiltradas(filtro);
		GenericAdapter autoAdapterSubcategoria = null;
		if(subcategorias!=null){
			autoAdapterSubcategoria = new GenericAdapter(this, R.layout.busqueda_avanzada_item, subcategorias);
		}else{
			autoAdapterSubcategoria = new GenericAdapter(this, R.layout.busqueda_avanzada_item, new ArrayList<SubcategoriaDTO>(0));
		}
		subcategoriaAuto = (AutoCompleteTextView)findViewById(R.id.subcategoriaAuto);
		subcategoriaAuto.setAdapter(autoAdapterSubcategoria);
		subcategoriaAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//Obtiene el ítem que aparece en la lista y lo muestra en el view correspondiente
				SubcategoriaDTO subcategoria = (SubcategoriaDTO) parent.getAdapter().
				getItem(position);
				subcategoriaSelected = subcategoria.getId();
				hideKeyboard();
			}
		});
		subcategoriaAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try{
					//Comprueba que el elemento esté seleccionado, sino no muestra nada
					if(!hasFocus){
						if(subcategoriaAuto.getText()!=null && !TextUtils.isEmpty(subcategoriaAuto.getText().toString())){
							validarSubcategoria(subcategoriaAuto.getText().toString());
						}
					}
				}catch(Exception e){
					Log.e(TAG, "Error caught validating list", e);
				}
			}
		});
	}
	
	/**
	 * Comprueba el valor de la cadena pasada como parámetro, y si no existe la pone vacía,
	 * si encuentra un elemento correspondiente a la cadena, lo pone para que quede seleccionado.
	 * Pone a 0 el marcaSelected.
	 * @param cadena
	 * @throws Exception
	 */
	private void validarMarca(String cadena) throws Exception{
		((AutoCompleteTextView)findViewById(R.id.marcaAuto)).setText(cadena);
		// An empty or unmatched text clears the box and resets marcaSelected to 0. Otherwise the
		// first match by name is selected.
		if(!TextUtils.isEmpty(cadena)){
			ArrayList<MarcaDTO> marcas = Controller.getInstance(BusquedaAvanzadaActivity.this).
			getMarcasPorNombre(cadena, true);
			if(marcas!=null && marcas.size()>0){
				MarcaDTO marca = marcas.get(0);
				marcaSelected = marca.getId();
			}else{
				marcaAuto.setText("");
				marcaSelected = 0;
			}
		}else{
			marcaAuto.setText("");
			marcaSelected = 0;
		}
	}
	
	/**
	 * Unlike the other validar methods, there is no empty check. Category and subcategory are
	 * cleared before the lookup, whether or not the group matches. The category list is not
	 * reloaded here.
	 */
	private void validarGrupo(String cadena) throws Exception{
		//Limpio todos los parámetros, ya que si cambia el grupo son incompatibles.
		((AutoCompleteTextView)findViewById(R.id.grupoAuto)).setText(cadena);
		((AutoCompleteTextView)findViewById(R.id.categoriaAuto)).setText("");
		((AutoCompleteTextView)findViewById(R.id.subcategoriaAuto)).setText("");
		categoriaSelected = 0;
		subcategoriaSelected = 0;
		
		ArrayList<GrupoDTO> grupos = Controller.getInstance(BusquedaAvanzadaActivity.this).
		getGruposPorNombre(cadena, true);
		// The first match by name wins. No match clears the box and resets grupoSelected to 0.
		if(grupos!=null && grupos.size()>0){
			GrupoDTO grupo = grupos.get(0);
			grupoSelected = grupo.getId();
		}else{
			grupoAuto.setText("");
			grupoSelected = 0;
		}
	}
	
	/**Comprueba el valor de la cadena pasada como parámetro, y si no existe la pone vacía,
	 * si encuentra un elemento correspondiente a la cadena, lo pone para que quede seleccionado.
	 * Pone a 0 todos los items seleccionados en cascada.
	 * @param cadena
	 * @throws Exception
	 */
	private void validarCategoria(String cadena) throws Exception{
		((AutoCompleteTextView)findViewById(R.id.categoriaAuto)).setText(cadena);
		//Limpio todas las cajas dependientes seleccionadas, ya que si cambia la categoria ya no son útiles.
		((AutoCompleteTextView)findViewById(R.id.subcategoriaAuto)).setText("");
		// The subcategory is reset before the lookup, so it is cleared even when the category text
		// does not match.
		subcategoriaSelected = 0;
		if(!TextUtils.isEmpty(cadena)){
			ArrayList<CategoriaDTO> categorias = Controller.getInstance(BusquedaAvanzadaActivity.this).
			getCategoriasPorNombre(cadena, true);
			if(categorias!=null && categorias.size()>0){
				CategoriaDTO categoria = categorias.get(0);
				categoriaSelected = categoria.getId();
			}else{
				categoriaAuto.setText("");
				categoriaSelected = 0;
			}
		}else{
			categoriaAuto.setText("");
			categoriaSelected = 0;
		}
	}
	
	/**
	 * Comprueba el valor de la cadena pasada como parámetro, y si no existe la pone vacía,
	 * si encuentra un elemento correspondiente a la cadena, lo pone para que quede seleccionado.
	 * Pone a 0 el subcategoriaSelected.
	 * @param cadena
	 * @throws Exception
	 */
	private void validarSubcategoria(String cadena) throws Exception{
		// Same rule as validarMarca: the first match is selected, and empty or unmatched text
		// clears the box and resets the id to 0.
		AutoCompleteTextView textView = (AutoCompleteTextView)findViewById(R.id.subcategoriaAuto);
		textView.setText(cadena);
		if(!TextUtils.isEmpty(cadena)){
			ArrayList<SubcategoriaDTO> subcategorias = Controller.getInstance(BusquedaAvanzadaActivity.this).
			getSubcategoriasPorNombre(cadena, true);
			if(subcategorias!=null && subcategorias.size()>0){
				SubcategoriaDTO subcategoria = subcategorias.get(0);
				subcategoriaSelected = subcategoria.getId();
			}else{
				subcategoriaAuto.setText("");
				subcategoriaSelected = 0;
			}
		}else{
			subcategoriaAuto.setText("");
			subcategoriaSelected = 0;
		}
	}
	
	/**
	 * Inicia la lista de productos con los filtros solicitados.
	 * @param yo
	 */
	public void buscarAvanzado(View yo){
		try{
			// An expired service only shows the expiration alert, and no search starts.
			if(Controller.getInstance(this).isCaducada()){
				//Comprobar que la información es actualizada
				this.showAlertExpiration();
			}else{
				ProductoParcel prodParcel = new ProductoParcel();
				EditText nombre = (EditText)findViewById(R.id.nombreTxt);
				// The name is trimmed only when the box is not empty.
				if(!TextUtils.isEmpty(nombre.getText().toString())){
					prodParcel.setNombre(nombre.getText().toString().trim());
				}
				// A filter is sent only when its id is non-zero and its box still has text. Both
				// are needed, because clearing a box does not reset the id.
				if(marcaSelected!=0 && !TextUtils.isEmpty(marcaAuto.getText().toString())){
					prodParcel.setMarca(marcaSelected);
				}
				if(grupoSelected!=0 && !TextUtils.isEmpty(grupoAuto.getText().toString())){
					prodParcel.setGrupo(grupoSelected);
				}
				if(categoriaSelected!=0 && !TextUtils.isEmpty(categoriaAuto.getText().toString())){
					prodParcel.setCategoria(categoriaSelected);
				}
				if(subcategoriaSelected!=0 && !TextUtils.isEmpty(subcategoriaAuto.getText().toString())){
					prodParcel.setSubcategoria(subcategoriaSelected);
				}
				//Crea la actividad para lista los producto
				Intent intent = new Intent(this, ListaProductosActivity.class);
				//Pasa el Parcelable en el intent
				if(!prodParcel.isEmpty())
				{
					// The search starts only when the parcel has at least one filter. Otherwise
					// the empty-field alert is shown instead.
					intent.putExtra("es.lannorix.glutenfreelist.parcel.producto", prodParcel);
					//Arranca la actividad
					startActivityForResult(intent, 1);
				}else{
					this.showAlertBox(getString(R.string.campovacio));
				}
			}
		}catch(Exception e){
			Log.e(TAG, "Error caught loading view", e);
			showAlertBox(getString(R.string.error));
		}
	}
	
}
