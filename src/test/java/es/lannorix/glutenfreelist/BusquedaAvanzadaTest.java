/*
 * Drives the advanced search tab through its four autocomplete boxes and the list pickers behind
 * its buttons. Each test starts the app, keeps the tab activity in the fields, and picks values as
 * a user would. A choice in a box or picker narrows the boxes and pickers that depend on it. A
 * search then opens the product list, filtered by those choices. The test database holds 12
 * brands, 3 groups, 7 categories and 12 subcategories.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import es.lannorix.glutenfreelist.controller.BuscarTabActivity;
import es.lannorix.glutenfreelist.controller.BusquedaAvanzadaActivity;
import es.lannorix.glutenfreelist.controller.BusquedaEspecificaActivity;
import es.lannorix.glutenfreelist.controller.ListaProductosActivity;

import java.util.Arrays;

import org.junit.Test;

/**
 * The advanced search, its boxes and its list pickers.
 */
public class BusquedaAvanzadaTest extends PruebaBase {

	private BuscarTabActivity tabs;
	private BusquedaAvanzadaActivity avanzada;

	private void abrirAvanzada() {
		tabs = arrancar();
		avanzada = pestana(tabs, 1, BusquedaAvanzadaActivity.class);
	}

	private AutoCompleteTextView caja(final int id) {
		return (AutoCompleteTextView) avanzada.findViewById(id);
	}

	/** Types the name into the box and picks it from the drop-down, as a user does. */
	private void elegir(final AutoCompleteTextView caja, final String nombre) {
		escribir(caja, nombre.toLowerCase());
		// The drop-down popup is not shown here, so a ListView on the box's own adapter supplies
		// the rows, positions and views that a real tap would pass.
		final ListView desplegable = new ListView(avanzada);
		final ListAdapter adaptador = caja.getAdapter();
		desplegable.setAdapter(adaptador);
		// indexOf needs the exact name among the filtered rows. If the lowercased typing filtered
		// that name out, posicion is -1 and getView fails.
		final int posicion = filas(desplegable).indexOf(nombre);
		final View fila = adaptador.getView(posicion, null, desplegable);
		// Passing false sets the text without filtering again, so the adapter keeps the rows
		// indexed above until the listener runs. The position is also passed as the id.
		caja.setText(nombre, false);
		caja.getOnItemClickListener().onItemClick(desplegable, fila, posicion, posicion);
	}

	/** Opens the picker of a button, taps a row and hands the choice back. */
	private BusquedaEspecificaActivity elegirEnLista(final int boton, final String nombre) {
		pulsarBoton(avanzada, boton);
		final BusquedaEspecificaActivity lista = abrir(BusquedaEspecificaActivity.class);
		// A null name only opens the picker, so a test can read its rows before choosing one.
		if (nombre != null) {
			tocarFila(lista(lista), nombre);
		}
		// The picker finishes only when it accepts the row, and only then is its result passed
		// back to avanzada. A refused row leaves the picker open.
		if (lista.isFinishing()) {
			devolverResultado(lista, avanzada, lista.getIntent());
		}
		return lista;
	}

	private ListView lista(final BusquedaEspecificaActivity especifica) {
		return (ListView) especifica.findViewById(R.id.list);
	}

	@Test
	public void lasCajasSeLlenanSeEstrechanYBuscan() {
		abrirAvanzada();
		assertEquals(12, caja(R.id.marcaAuto).getAdapter().getCount());
		assertEquals(3, caja(R.id.grupoAuto).getAdapter().getCount());
		assertEquals(7, caja(R.id.categoriaAuto).getAdapter().getCount());
		assertEquals(12, caja(R.id.subcategoriaAuto).getAdapter().getCount());

		elegir(caja(R.id.grupoAuto), "Bebidas");
		// Choosing a group narrows both dependent boxes to 2 items, and choosing the category then
		// narrows the subcategories to 1.
		assertEquals(2, caja(R.id.categoriaAuto).getAdapter().getCount());
		assertEquals(2, caja(R.id.subcategoriaAuto).getAdapter().getCount());
		elegir(caja(R.id.categoriaAuto), "Zumos");
		assertEquals(1, caja(R.id.subcategoriaAuto).getAdapter().getCount());

		pulsarBoton(avanzada, R.string.buscarButton);
		final ListaProductosActivity productos = abrir(ListaProductosActivity.class);
		assertEquals(Arrays.asList("Zumo de naranja", "Zumo de piña"), filas(productos.getListView()));
	}

	@Test
	public void otroGrupoUOtraCategoriaVacianLoQueDependeDeEllos() {
		abrirAvanzada();
		elegir(caja(R.id.grupoAuto), "Bebidas");
		elegir(caja(R.id.categoriaAuto), "Zumos");
		elegir(caja(R.id.subcategoriaAuto), "Zumos de fruta");
		// Changing the category clears the subcategory chosen under the old one, so the search
		// uses only the group and the new category.
		elegir(caja(R.id.categoriaAuto), "Refrescos");
		assertEquals("", caja(R.id.subcategoriaAuto).getText().toString());
		pulsarBoton(avanzada, R.string.buscarButton);
		assertEquals(Arrays.asList("Cola sin azúcar", "Refresco de cola"), filas(abrir(ListaProductosActivity.class).getListView()));

		// A new group likewise clears the category, leaving the group as the only filter.
		elegir(caja(R.id.grupoAuto), "Dietética");
		assertEquals("", caja(R.id.categoriaAuto).getText().toString());
		pulsarBoton(avanzada, R.string.buscarButton);
		assertEquals(Arrays.asList("Complejo vitamínico"), filas(abrir(ListaProductosActivity.class).getListView()));
	}

	@Test
	public void sinDatosAvisaYNoBusca() {
		abrirAvanzada();
		pulsarBoton(avanzada, R.string.buscarButton);

		assertEquals(texto(R.string.campovacio), mensaje());
		assertNull(siguienteIntent());
	}

	@Test
	public void lasListasEligenYEstrechanLasSiguientes() {
		abrirAvanzada();
		final BusquedaEspecificaActivity grupos = elegirEnLista(R.string.spinner_title_grupo, null);
		assertEquals(Arrays.asList("Alimentación", "Bebidas", "Dietética"), filas(lista(grupos)));
		escribir((EditText) grupos.findViewById(R.id.buscarEditTxt), "beb");
		tocarFila(lista(grupos), "Bebidas");
		devolverResultado(grupos, avanzada, grupos.getIntent());
		assertEquals("Bebidas", caja(R.id.grupoAuto).getText().toString());

		assertEquals(Arrays.asList("Colas", "Zumos de fruta"), filas(lista(elegirEnLista(R.string.spinner_title_subcategoria, null))));
		// The category picker still lists both categories of the chosen group, since only the
		// group narrows it. The subcategory picker then follows the chosen category.
		assertEquals(Arrays.asList("Refrescos", "Zumos"), filas(lista(elegirEnLista(R.string.spinner_title_categoria, "Refrescos"))));
		assertEquals(Arrays.asList("Colas"), filas(lista(elegirEnLista(R.string.spinner_title_subcategoria, "Colas"))));
		elegirEnLista(R.string.spinner_title_marca, "Isla Dulce");
		assertEquals("Isla Dulce", caja(R.id.marcaAuto).getText().toString());

		pulsarBoton(avanzada, R.string.buscarButton);
		final ListaProductosActivity productos = abrir(ListaProductosActivity.class);
		assertEquals(Arrays.asList("Cola sin azúcar", "Refresco de cola"), filas(productos.getListView()));
	}

	@Test
	public void unaFilaVaciaDeLaListaAvisaYNoSeElige() {
		abrirAvanzada();
		final SQLiteDatabase bd = baseDatos();
		// Id 13 follows the 12 brands already stored. Its empty name makes the picker refuse the
		// row.
		bd.execSQL("INSERT INTO marca (_id, D_nombre) VALUES (13, '')");
		bd.close();

		final BusquedaEspecificaActivity marcas = elegirEnLista(R.string.spinner_title_marca, "");

		assertEquals(texto(R.string.campovacio), mensaje());
		assertFalse(marcas.isFinishing());
	}

	@Test
	public void unGrupoSinCategoriasNoTieneSubcategorias() {
		abrirAvanzada();
		final SQLiteDatabase bd = baseDatos();
		bd.execSQL("INSERT INTO grupo (_id, D_nombre) VALUES (4, 'Sin categorías')");
		bd.close();

		elegirEnLista(R.string.spinner_title_grupo, "Sin categorías");

		// A group with no categories gives an empty subcategory list, not every subcategory.
		assertEquals(Arrays.asList(), filas(lista(elegirEnLista(R.string.spinner_title_subcategoria, null))));
	}
}
