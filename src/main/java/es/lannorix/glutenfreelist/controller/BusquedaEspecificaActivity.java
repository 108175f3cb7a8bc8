package es.lannorix.glutenfreelist.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import es.lannorix.glutenfreelist.R;
import es.lannorix.glutenfreelist.controller.adapter.GenericAdapter;
import es.lannorix.glutenfreelist.domain.CategoriaDTO;
import es.lannorix.glutenfreelist.domain.GrupoDTO;
import es.lannorix.glutenfreelist.domain.MarcaDTO;
import es.lannorix.glutenfreelist.domain.SubcategoriaDTO;

import java.util.ArrayList;

/**
 * Screen that lists brands, groups, categories or subcategories, chosen by the list type in the
 * launching intent. It filters the list as the user types and returns the tapped row's text to the
 * caller.
 */
public class BusquedaEspecificaActivity extends GenericActivity {

	/** Indicador de la clase **/
	public static final String TAG = "BusquedaEspecificaActivity";

	/** Lista con los items **/
	private ListView list;
	/** Elemento de edicion **/
	private EditText autoBuscarEditTxt;
	/** Filtro para autocompletar el texto **/
	private TextWatcher filterTextWatcher;
	/** Adaptador de datos **/
	private GenericAdapter adapter;
	/** Identificador del tipo de lista **/
	private int tipoLista;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title has to be removed before setContentView, because Android rejects window
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busqueda_especifica);

		// Cargamos los datos de la lista
		cargarListaDatos();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.busqueda_especifica_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.infoMenuItem:
			this.showAlertBox(R.drawable.warning, getString(R.string.infoOption), getString(R.string.info_busqueda_especifica_dialog));
			break;
		case R.id.limpiarMenuItem:
			this.limpiarCamposBusqueda();
			break;	
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Limpiar todos los campos
	 */
	private void limpiarCamposBusqueda(){
		// This only clears the field when the current layout contains that view. Otherwise it does
		// nothing.
		if(this.findViewById(R.id.buscarEditTxt) != null){
			((EditText) this.findViewById(R.id.buscarEditTxt)).setText("");
		}
	}

	/**
	 * Cargar los datos por primera vez
	 */
	private void cargarListaDatos(){
		try {

			Bundle bundle = getIntent().getExtras();

			// A missing extra reads as 0, so only a positive type loads data. Without one,
			// initView never runs and the screen has neither an adapter nor a text filter.
			if (bundle != null && bundle.getInt("es.lannorix.glutenfreelist.lista") > 0) {
				this.tipoLista = bundle.getInt("es.lannorix.glutenfreelist.lista");
				// Type codes are 2 for brands, 3 for subcategories, 4 for categories and 5 for
				// groups. Any other positive value leaves the adapter unset.
				switch (this.tipoLista) {

				// Cargamos la lista de marcas
				case 2:
					// The first load passes a null filter with the flag set to true. The filtering
					// paths pass false.
					adapter = this.cargarMarcasPorNombre(null, true);
					break;

				// Cargamos la lista de categorias
				case 4:
					// A selected group takes priority over loading all categories by name.
					if(bundle.getInt("es.lannorix.glutenfreelist.selected.grupo")>0){
						adapter = this.cargarCategoriasPorGrupo(bundle.getInt("es.lannorix.glutenfreelist.selected.grupo"));
						break;
					}
					adapter = this.cargarCategoriasPorNombre(null, true);
					break;

				// Cargamos la lista de subcategorias
				case 3:

					// Prioridad: grupo, categoria, por nombre
					if(bundle.getInt("es.lannorix.glutenfreelist.selected.grupo")>0){
						adapter = this.cargarSubcategoriasPorGrupo(bundle.getInt("es.lannorix.glutenfreelist.selected.grupo"));
						break;
					}else{
						if(bundle.getInt("es.lannorix.glutenfreelist.selected.categoria")>0){
							adapter = this.cargarSubcategoriasPorCategoria(bundle.getInt("es.lannorix.glutenfreelist.selected.categoria"));
							break;
						}else{
							adapter = this.cargarSubcategoriasPorNombre(null, true);
							break;
						}
					}
				case 5:
					adapter = this.cargarGruposPorNombre(null, true);
					break;

				default:
					break;
				}

				// Cargamos la interfaz de usuario
				initView();
			}
		} catch (Exception e) {
			// Any failure while loading is only logged, and the screen stays without a list.
			Log.e(TAG, "Error caught load data", e);
		}
	}

	/**
	 * Inicializar la interfaz de usuario
	 */
	private void initView() {
		this.list = (ListView) this.findViewById(R.id.list);
		this.list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row view is cast to TextView, so every item layout must be a TextView at its
				// root. Rows with empty text show an alert instead of returning a value.
				if (!TextUtils.isEmpty(((TextView) view).getText().toString())) {
					// The keyboard is hidden before the activity closes.
					hideKeyboard();
					verBusquedaAvanzada(((TextView) view).getText().toString());
				} else {
					showAlertBox(getString(R.string.campovacio));
				}
			}
		});

		this.filterTextWatcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke filters whichever adapter is currently in the field. Loaders
				// that reassign the field therefore change what gets filtered.
				adapter.getFilter().filter(s);
			}
		};

		this.autoBuscarEditTxt = (EditText) findViewById(R.id.buscarEditTxt);
		this.autoBuscarEditTxt.addTextChangedListener(filterTextWatcher);
	}

	/**
	 * Filtrar la lista
	 */
	private ArrayAdapter filtrarLista(String cadena) throws Exception {
		ArrayAdapter adapter = null;
		switch (this.tipoLista) {
		case 2:
			this.adapter = this.cargarMarcasPorNombre(cadena, false);
			break;
		case 3:
			adapter = this.cargarSubcategoriasPorNombre(cadena, false);
			break;
		case 4:
			adapter = this.cargarCategoriasPorNombre(cadena, false);
			break;
		case 5:
			this.adapter = this.cargarGruposPorNombre(cadena, false);
			break;
		default:
			break;
		}
		return adapter;
	}

	/**
	 * Cargar la lista de marcas filtrada por nombre
	 * 
	 * @param cadena Filtro
	 * @param distingueMayusculas Indicador que se pasa al controlador
	 * @return Adaptador con las marcas filtradas
	 * @throws Exception
	 */
	private GenericAdapter cargarMarcasPorNombre(String cadena, boolean distingueMayusculas) throws Exception {
		ArrayList<MarcaDTO> list = Controller.getInstance(this).getMarcasPorNombre(cadena, distingueMayusculas);
		int idLayout = R.layout.lista_item;
		// Sin datos, se usa la vista vacia
		if (list == null || list.size() == 0) {
			idLayout = R.layout.empty_view;
			list = new ArrayList<MarcaDTO>();
		}
		return new GenericAdapter<MarcaDTO>(this, idLayout, list);
	}

	/**
	 * Cargar la lista de grupos filtrada por nombre
	 * 
	 * @param cadena Nombre por el que filtrar
	 * @param distingueMayusculas Indicador que se pasa al controlador
	 * @return Adaptador con los grupos filtrados
	 */
	private GenericAdapter cargarGruposPorNombre(String cadena, boolean distingueMayusculas) throws Exception {
		ArrayList<GrupoDTO> list = Controller.getInstance(this).getGruposPorNombre(cadena, distingueMayusculas);
		int idLayout = R.layout.lista_item;

		// Sin datos, se usa la vista vacia
		if (list == null || list.size() == 0) {
			idLayout = R.layout.empty_view;
			list = new ArrayList<GrupoDTO>();
		}
		return new GenericAdapter<GrupoDTO>(this, idLayout, list);

	}

	/**
	 * Cargar la lista de categorias filtrada por nombre
	 * 
	 * @param cadena Nombre por el que filtrar
	 * @param distingueMayusculas Indicador que se pasa al controlador
	 * @return Adaptador con las categorias filtradas por nombre
	 */
	private GenericAdapter cargarCategoriasPorNombre(String cadena, boolean distingueMayusculas) throws Exception {

		ArrayList<CategoriaDTO> list = Controller.getInstance(this).getCategoriasPorNombre(cadena, distingueMayusculas);
		int idLayout = R.layout.lista_item;

		// Sin datos, se usa la vista vacia
		if (list == null || list.size() == 0) {
			idLayout = R.layout.empty_view;
			list = new ArrayList<CategoriaDTO>(0);
		}
		// Unlike the brand and group loaders, this one also replaces the adapter field, not just
		// the return value.
		adapter = new GenericAdapter<CategoriaDTO>(this, idLayout, list);

		return adapter;
	}
	
	/**
	 * Cargar la lista de categorias filtrada por grupo
	 * @param idGrupo Identificador del grupo
	 * @return Adaptador con las categorias del grupo
	 */
	private GenericAdapter cargarCategoriasPorGrupo(int idGrupo) throws Exception {

		ArrayList<CategoriaDTO> list = Controller.getInstance(this).getCategoriasFiltradas(Controller.filtroPorGrupo(idGrupo));
		int idLayout = R.layout.lista_item;

		// Sin datos, se usa la vista vacia
		if (list == null || list.size() == 0) {
			idLayout = R.layout.empty_view;
			list = new ArrayList<CategoriaDTO>();
		}
		adapter = new GenericAdapter<CategoriaDTO>(this, idLayout, list);

		return adapter;
	}

	/**
	 * Cargar la lista de subcategorias filtrada por nombre
	 * 
	 * @param cadena Nombre por el que filtrar
	 * @param distingueMayusculas Indicador que se pasa al controlador
	 * @return Adaptador con las subcategorias filtradas por nombre
	 */
	private GenericAdapter cargarSubcategoriasPorNombre(String cadena, boolean distingueMayusculas) throws Exception {

		ArrayList<SubcategoriaDTO> list = Controller.getInstance(this).getSubcategoriasPorNombre(cadena, distingueMayusculas);
		int idLayout = R.layout.lista_item;

		// Sin datos, se usa la vista vacia
		if (list == null || list.size() == 0) {
			idLayout = R.layout.empty_view;
			list = new ArrayList<SubcategoriaDTO>(0);
		}
		adapter = new GenericAdapter<SubcategoriaDTO>(this, idLayout, list);

		return adapter;
	}

	/**
	 * Cargar la lista de subcategorias filtrada por identificador de categoria
	 * 
	 * @param idCategoria Identificador de la categoria
	 * @return Adaptador con las subcategorias de la categoria
	 * @throws Exception
	 */
	private GenericAdapter cargarSubcategoriasPorCategoria(int idCategoria) throws Exception {
		// The category filter takes an array, so the single id is wrapped in a one-element array.
		String filtro =  Controller.filtroPorCategorias(new int[]{ idCategoria });
		ArrayList<SubcategoriaDTO> list = Controller.getInstance(this).getSubcategoriasFiltradas(filtro);
		int idLayout = R.layout.lista_item;

		// Sin datos, se usa la vista vacia
		if (list == null || list.size() == 0) {
			idLayout = R.layout.empty_view;
			list = new ArrayList<SubcategoriaDTO>(0);
		}
		adapter = new GenericAdapter<SubcategoriaDTO>(this, idLayout, list);

		return adapter;
	}
	
	/**
	 * Cargar la lista de subcategorias filtrada por grupo
	 * @param idGrupo Identificador del grupo
	 * @return Adaptador con las subcategorias del grupo
	 * @throws Exception
	 */
	private GenericAdapter cargarSubcategoriasPorGrupo(int idGrupo) throws Exception {
		
		String filtro =  Controller.filtroSubcategoriasPorGrupo(idGrupo);
		ArrayList<SubcategoriaDTO> list = Controller.getInstance(this).getSubcategoriasFiltradas(filtro);
		int idLayout = R.layout.lista_item;

		// Sin datos, se usa la vista vacia
		if (list == null || list.size() == 0) {
			idLayout = R.layout.empty_view;
			list = new ArrayList<SubcategoriaDTO>(0);
		}
		adapter = new GenericAdapter<SubcategoriaDTO>(this, idLayout, list);

		return adapter;
	}

	private void verBusquedaAvanzada(String elemento) {
		try {

			Intent i = new Intent();
			i.putExtra("es.lannorix.glutenfreelist.itemselected", elemento);
			// The caller receives the selected text under this extra key along with RESULT_OK.
			setResult(RESULT_OK, i);

		} catch (Exception e) {
			Log.e(TAG, "Error changing activity", e);
		}
		// The activity finishes outside the try block, so it always closes. If building the result
		// failed, the caller gets whatever result was set before, by default a cancellation.
		finish();
	}
}
