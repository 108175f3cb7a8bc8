/*
 * Exercises the Controller directly against the test database. construirWhere turns a text or a
 * ProductoParcel into a where clause, the getters run that clause, and nombres reduces the results
 * to their names for comparison. filtroPorGrupo and filtroPorCategorias build the clauses that
 * narrow categories and subcategories. cargarProducto loads one product for the details screen.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.lannorix.glutenfreelist.controller.Controller;
import es.lannorix.glutenfreelist.controller.parcel.ProductoParcel;
import es.lannorix.glutenfreelist.domain.ProductoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The where builders and the product loading that the searches and the details rest on.
 */
public class ControllerTest extends PruebaBase {

	private Controller controller;

	@Before
	public void inicializar() throws Exception {
		// getInstance returns the shared Controller. inicializarApp runs before each test, so
		// every query meets an initialized app.
		controller = Controller.getInstance(RuntimeEnvironment.getApplication());
		controller.inicializarApp();
	}

	private List<String> nombres(final List<?> lista) {
		final List<String> nombres = new ArrayList<String>();
		for (final Object elemento : lista) {
			nombres.add(elemento.toString());
		}
		return nombres;
	}

	/**
	 * Fills a ProductoParcel field by field, with 0 for each id left out, and runs it down the
	 * same path a product search takes.
	 */
	private List<String> productos(final String nombre, final int marca, final int subcategoria, final int categoria, final int grupo) throws Exception {
		final ProductoParcel filtro = new ProductoParcel();
		filtro.setNombre(nombre);
		filtro.setMarca(marca);
		filtro.setSubcategoria(subcategoria);
		filtro.setCategoria(categoria);
		filtro.setGrupo(grupo);
		return nombres(controller.getProductos(controller.construirWhere(filtro)));
	}

	@Test
	public void losNombresSeComparanSinMayusculasNiAcentos() throws Exception {
		// Both sides of the comparison are normalized. 'PANADERÍA' and 'limon' find names written
		// with accents and capitals, and 'ebano' finds a brand that starts with 'É'.
		assertEquals(Arrays.asList("Jardín de Ana"), nombres(controller.getMarcasDeProductos(controller.construirWhere("PANADERÍA"))));
		assertEquals(Arrays.asList("Delicias Ébano"), nombres(controller.getMarcasDeProductos(controller.construirWhere("limon"))));
		assertEquals(Arrays.asList("Delicias Ébano"), nombres(controller.getMarcasPorNombre("ebano", false)));
		assertEquals(Arrays.asList("Yogur de plátano"), productos("PLATANO", 0, 0, 0, 0));
	}

	@Test
	public void construirWhereFiltraPorCadaDato() throws Exception {
		// An empty filter gives an empty clause, and running that clause lists every product, 26
		// here.
		assertEquals("", controller.construirWhere(new ProductoParcel()));
		assertEquals(26, productos(null, 0, 0, 0, 0).size());
		assertEquals(Arrays.asList("Bizcocho de yogur", "Galletas de chocolate", "Magdalenas rellenas", "Pan de molde integral", "Picos de panadería"),
				productos(null, 10, 0, 0, 0));
		assertEquals(Arrays.asList("Cola sin azúcar", "Refresco de cola"), productos(null, 0, 8, 0, 0));
		assertEquals(Arrays.asList("Queso curado", "Queso fresco", "Yogur de plátano", "Yogur natural"), productos(null, 0, 0, 3, 0));
		assertEquals(Arrays.asList("Complejo vitamínico"), productos(null, 0, 0, 0, 3));
		// Name and brand combine, so only that brand's products whose name contains 'yogur'
		// remain.
		assertEquals(Arrays.asList("Yogur de plátano", "Yogur natural"), productos("yogur", 11, 0, 0, 0));
	}

	@Test
	public void losFiltrosDeGrupoYCategorias() throws Exception {
		// The clauses use the table aliases ca and sc, so they work only inside queries that
		// define those aliases.
		assertEquals("ca.X_grupo = 4", Controller.filtroPorGrupo(4));
		assertEquals("", Controller.filtroPorCategorias(null));
		// Null and an empty array both give an empty clause, and two ids give the subcategories of
		// either category.
		assertEquals("", Controller.filtroPorCategorias(new int[0]));
		assertEquals("sc.X_categoria = 2", Controller.filtroPorCategorias(new int[] {2}));
		assertEquals(Arrays.asList("Espaguetis", "Macarrones", "Zumos de fruta"),
				nombres(controller.getSubcategoriasFiltradas(Controller.filtroPorCategorias(new int[] {2, 5}))));
		assertEquals(Arrays.asList("Refrescos", "Zumos"), nombres(controller.getCategoriasFiltradas(Controller.filtroPorGrupo(2))));
	}

	@Test
	public void cargarProductoSinMarcaSubcategoriaOGrupo() throws Exception {
		// Product 28 has no brand, subcategory or category, and those come back null. Its alta
		// date is reformatted for display, and its missing update date becomes "".
		final ProductoDTO sinClasificar = controller.cargarProducto(28);
		assertEquals("Producto sin clasificar", sinClasificar.getNombre());
		assertEquals("25-04-2012", sinClasificar.getFechaAlta());
		assertEquals("", sinClasificar.getFechaActualizacion());
		assertNull(sinClasificar.getMarca());
		assertNull(sinClasificar.getSubcategoria());
		assertNull(sinClasificar.getCategoria());

		// Product 27 lacks only a group, and its category still loads.
		final ProductoDTO sinGrupo = controller.cargarProducto(27);
		assertEquals("Huerta Mía", sinGrupo.getMarca());
		assertEquals("Surtidos", sinGrupo.getSubcategoria());
		assertEquals("Varios", sinGrupo.getCategoria());
		assertNull(sinGrupo.getGrupo());

		// An id with no row gives null rather than an exception.
		assertNull(controller.cargarProducto(999));
	}
}
