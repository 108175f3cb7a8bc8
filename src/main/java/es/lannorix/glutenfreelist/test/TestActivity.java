package es.lannorix.glutenfreelist.test;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.lannorix.glutenfreelist.R;
import es.lannorix.glutenfreelist.controller.Controller;
import es.lannorix.glutenfreelist.domain.GrupoDTO;
import es.lannorix.glutenfreelist.domain.MarcaDTO;
import es.lannorix.glutenfreelist.domain.ProductoDTO;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class TestActivity extends ListActivity{

	public static final String TAG = "TestActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Creamos la BBDD
		try {
			// A failed initialisation is only logged. The screen still loads, and the queries in
			// init() may then fail.
			Controller.getInstance(this).inicializarApp();
		} catch (Exception e) {
			Log.e("GenericActivity", "Error was caught creating database", e);
		}
		
		SQLiteDatabase.loadLibs(this);
			
		this.setContentView(R.layout.custom_list_activity_view);
		
		// Cargamos la pantalla
		init();
	}
	
	/** Inicializamos los componentes de la interface */
	private void init() {
		
		ArrayList<ProductoDTO> datos = new ArrayList<ProductoDTO>();
		
		// Nombre de la marca en el textView
		try {
			// Fixed ids are used. Any exception in this block, including a missing marca or grupo,
			// is only printed, and datos then stays an empty list.
			MarcaDTO marca = Controller.getInstance(this).getMarcaById(10);
			GrupoDTO grupo = Controller.getInstance(this).getGrupoById(1);
			
			TextView txt = (TextView) findViewById(R.id.element);
			txt.setText("M("+marca.getNombre()+") - G("+grupo.getNombre()+")");
			
			// The results are discarded. These calls only run each query once with no filter.
			Controller.getInstance(this).getMarcasPorNombre(null, false);
			Controller.getInstance(this).getGruposPorNombre(null, false);
			Controller.getInstance(this).getSubcategoriasPorNombre(null, false);
			Controller.getInstance(this).getCategoriasFiltradas(null);
			
			datos = Controller.getInstance(this).getProductos(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Lista de productos
		ArrayAdapter<ProductoDTO> adapter = new ArrayAdapter<ProductoDTO>(this, R.layout.busqueda_avanzada_item, datos); 
        setListAdapter(adapter);
	}	
		
		
}
