/*
 * Maps database rows into DTO lists for the screens through one shared instance. Each public query
 * opens the encrypted database through dbUtil with the fixed key, runs one DAO query and copies
 * the _id and D_nombre columns into DTOs. It then closes the cursor and the database before
 * returning. inicializarApp must run first, because it is the only place that sets dbUtil.
 * construirWhere and the static filtro helpers build SQL condition fragments that callers pass
 * back into these queries, and isCaducada tracks a monthly notice date.
 */
package es.lannorix.glutenfreelist.controller;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import es.lannorix.glutenfreelist.controller.parcel.ProductoParcel;
import es.lannorix.glutenfreelist.dao.CategoriaDAO;
import es.lannorix.glutenfreelist.dao.ConfiguracionDAO;
import es.lannorix.glutenfreelist.dao.GrupoDAO;
import es.lannorix.glutenfreelist.dao.MarcaDAO;
import es.lannorix.glutenfreelist.dao.ProductoDAO;
import es.lannorix.glutenfreelist.dao.SubcategoriaDAO;
import es.lannorix.glutenfreelist.dao.helpers.utils.DatabaseUtil;
import es.lannorix.glutenfreelist.domain.CategoriaDTO;
import es.lannorix.glutenfreelist.domain.GrupoDTO;
import es.lannorix.glutenfreelist.domain.MarcaDTO;
import es.lannorix.glutenfreelist.domain.ProductoDTO;
import es.lannorix.glutenfreelist.domain.SubcategoriaDTO;
import es.lannorix.glutenfreelist.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;

import net.sqlcipher.database.SQLiteDatabase;

public class Controller {

	// 
	// Atributos
	//
	private static Controller instance;
	/**
	 * Static and replaced on every getInstance call. inicializarApp and
	 * filtroSubcategoriasPorGrupo read it later.
	 */
	private static Context context;
	public static final String TAG = "Controller";
	/**
	 * Key passed to every dbUtil.open call and to copyDatabase.
	 */
	private final String password = "DB_PASSWORD_PLACEHOLDER";
	/**
	 * Null until inicializarApp assigns it, so every query method depends on that call having run.
	 */
	private DatabaseUtil dbUtil;

	//
	// Constructores
	//
	private Controller() {
		
	}

	//
	// Metodos
	//
	public static synchronized Controller getInstance(final Context context) {
		// The context is overwritten even when the instance already exists, so later database work
		// uses the most recent caller's context.
		Controller.context = context;
		if (Controller.instance == null) {
			Controller.instance = new Controller();
		}
		return Controller.instance;
	}

	/**
	 * When copyDatabase returns false, a database handle is opened only long enough for
	 * ConfiguracionDAO to record the installation date, then it is closed again.
	 */
	public void inicializarApp() throws Exception {
		this.dbUtil = DatabaseUtil.getInstance(Controller.context);
		if (!this.dbUtil.copyDatabase(this.password)) {
			final ConfiguracionDAO configuracionDAO = ConfiguracionDAO.getInstance(this.dbUtil.open(this.password));
			configuracionDAO.registrarFechaInstalacion();
			this.dbUtil.close();
		}
	}

	/**
	 * Returns null, not an empty list, when the cursor has no rows. Callers must handle that,
	 * unlike with getProductos.
	 */
	public ArrayList<MarcaDTO> getMarcasDeProductos(String condicion) throws Exception {
		final ProductoDAO productoDAO = new ProductoDAO(this.dbUtil.open(this.password));
		final Cursor c = productoDAO.getMarcasDeProductos(condicion);
		ArrayList<MarcaDTO> marcas = null;
		if (c != null && c.getCount() > 0){
			marcas = new ArrayList<MarcaDTO>(c.getCount());
			while (c.moveToNext()) {
				final MarcaDTO marcaDTO = new MarcaDTO();
				marcaDTO.setId(c.getInt(c.getColumnIndex("_id")));
				marcaDTO.setNombre(c.getString(c.getColumnIndex("D_nombre")));
				marcas.add(marcaDTO);
			}
		}
		c.close();
		this.dbUtil.close();
		return marcas;
	}

	/**
	 * An empty or null result gives an empty list, so callers can iterate without a null check.
	 */
	public ArrayList<ProductoDTO> getProductos(String condicion) throws Exception {
		final ProductoDAO productoDAO = new ProductoDAO(this.dbUtil.open(this.password));
		final Cursor c = productoDAO.getProductos(condicion);
		ArrayList<ProductoDTO> productos;
		if (c != null && c.getCount() > 0){
			productos = new ArrayList<ProductoDTO>(c.getCount());
			while (c.moveToNext()) {
				final ProductoDTO prodDTO = new ProductoDTO(); 
				prodDTO.setId(c.getInt(c.getColumnIndex("_id")));
				prodDTO.setNombre(c.getString(c.getColumnIndex("D_nombre")));
				productos.add(prodDTO);
			}
		} else {
			productos = new ArrayList<ProductoDTO>();
		}
		c.close();
		this.dbUtil.close();
		return productos;
	}

	/**
	 * Same row-to-DTO mapping as getMarcasDeProductos, but with the name filter forwarded to the
	 * DAO. No match returns an empty list rather than null.
	 */
	public ArrayList<MarcaDTO> getMarcasDeProductosByNombre(String nombreProd, String condicion) throws Exception {
		final ProductoDAO productoDAO = new ProductoDAO(this.dbUtil.open(this.password));
		final Cursor c = productoDAO.getMarcasDeProductosByNombre(nombreProd, condicion);
		ArrayList<MarcaDTO> marcas;
		if (c != null && c.getCount() > 0){
			marcas = new ArrayList<MarcaDTO>(c.getCount());
			while (c.moveToNext()) {
				final MarcaDTO marcaDTO = new MarcaDTO();
				marcaDTO.setId(c.getInt(c.getColumnIndex("_id")));
				marcaDTO.setNombre(c.getString(c.getColumnIndex("D_nombre")));
				marcas.add(marcaDTO);
			}
		} else {
			marcas = new ArrayList<MarcaDTO>();
		}
		c.close();
		this.dbUtil.close();
		return marcas;
	}
	
	/**
	 * Rows come from the DAO's getProductosDeMarcaByNombre. No match yields an empty list.
	 */
	public ArrayList<ProductoDTO> getProductosByNombre(String nombreProd, String condicion) throws Exception {
		final ProductoDAO productoDAO = new ProductoDAO(this.dbUtil.open(this.password));
		final Cursor c = productoDAO.getProductosDeMarcaByNombre(nombreProd, condicion);
		ArrayList<ProductoDTO> productos;
		if (c != null && c.getCount() > 0) {
			productos = new ArrayList<ProductoDTO>(c.getCount());
			while (c.moveToNext()) {
				final ProductoDTO prodDTO = new ProductoDTO();
				prodDTO.setId(c.getInt(c.getColumnIndex("_id")));
				prodDTO.setNombre(c.getString(c.getColumnIndex("D_nombre")));
				productos.add(prodDTO);
			}
		} else {
			productos = new ArrayList<ProductoDTO>(0);
		}
		c.close();
		this.dbUtil.close();
		return productos; 
	}
	
	/**
	 * Builds one product and resolves its related names along a chain: brand, then subcategory,
	 * whose row supplies the category id, whose row supplies the group id. Each lookup runs only
	 * if the previous step produced an id greater than 0. For example, X_subcategoria 0 leaves
	 * subcategory, category and group unset. Returns null when the id has no row.
	 */
	public ProductoDTO cargarProducto(final Integer id) throws Exception{
		ProductoDTO producto = null;
		int subCategoriaId = 0;
		int marcaId = 0;
		int categoriaId = 0;
		int grupoId = 0;
		// One handle is shared by all four DAOs and closed once at the end, so no lookup may close
		// the database itself.
		final SQLiteDatabase database = this.dbUtil.open(this.password);
		final ProductoDAO productoDAO = new ProductoDAO(database);
		Cursor cursor = productoDAO.getProductoById(id);
		if(cursor != null && cursor.moveToFirst()){
			producto = new ProductoDTO();
			producto.setNombre(cursor.getString(cursor.getColumnIndex("D_nombre")));
			producto.setFechaAlta(Util.formatDate(cursor.getString(cursor.getColumnIndex("F_fechaAlta"))));
			producto.setFechaBaja(Util.formatDate(cursor.getString(cursor.getColumnIndex("F_fechaBaja"))));
			producto.setFechaActualizacion(Util.formatDate(cursor.getString(cursor.getColumnIndex("F_fechaActualizacion"))));
			// The stored flags are integers: 0 maps to false and any other value maps to true.
			if(cursor.getInt(cursor.getColumnIndex("L_aprobadoFACE")) == 0){
				producto.setAprobadoFACE(false);
			} else {
				producto.setAprobadoFACE(true);
			}
			if(cursor.getInt(cursor.getColumnIndex("L_aprobadoFabricante")) == 0){
				producto.setAprobadoFabricante(false);
			} else {
				producto.setAprobadoFabricante(true);
			}
			if(cursor.getInt(cursor.getColumnIndex("L_aconsejadoUsuario")) == 0){
				producto.setAconsejadoUsuario(false);
			} else {
				producto.setAconsejadoUsuario(true);
			}
			
			subCategoriaId = cursor.getInt(cursor.getColumnIndex("X_subcategoria"));
			marcaId = cursor.getInt(cursor.getColumnIndex("X_marca"));
		}
		cursor.close();
		// If no product row was found, marcaId and subCategoriaId stay 0, so the null producto is
		// never touched below.
		if(marcaId > 0){
			final MarcaDAO marcaDAO = new MarcaDAO(database);
			cursor = marcaDAO.getMarcaById(marcaId);
			if(cursor != null && cursor.moveToFirst()){
				producto.setMarca(cursor.getString(cursor.getColumnIndex("D_nombre")));
			}
			cursor.close();
		}
		if(subCategoriaId > 0){
			final SubcategoriaDAO subcategoriaDAO = new SubcategoriaDAO(database);
			cursor = subcategoriaDAO.getSubcategoriaById(subCategoriaId);			
			if(cursor != null && cursor.moveToFirst()){
				producto.setSubcategoria(cursor.getString(cursor.getColumnIndex("D_nombre")));
				categoriaId = cursor.getInt(cursor.getColumnIndex("X_categoria"));
			}
			cursor.close();
		}
		// categoriaId is set only from the subcategory row, so the category and group names need a
		// resolvable subcategory.
		if(categoriaId > 0){
			final CategoriaDAO categoriaDAO = new CategoriaDAO(database);
			cursor = categoriaDAO.getCategoriaById(categoriaId);	
			if(cursor != null && cursor.moveToFirst()){
				producto.setCategoria(cursor.getString(cursor.getColumnIndex("D_nombre")));
				grupoId = cursor.getInt(cursor.getColumnIndex("X_grupo"));
			}
			cursor.close();
		}
		if(grupoId > 0){
			final GrupoDAO grupoDAO = new GrupoDAO(database);
			cursor = grupoDAO.getGrupoById(grupoId);	
			if(cursor != null && cursor.moveToFirst()){
				producto.setGrupo(cursor.getString(cursor.getColumnIndex("D_nombre")));
			}
			cursor.close();
		} 
		this.dbUtil.close();
		return producto;
	}
	
	/**
	 * The fragment starts with " AND " so it can be appended after an existing condition. For
	 * example, nombre "pan" gives " AND <replace4SQL result> LIKE '%<Util.replace("pan")>%'".
	 */
	public String construirWhere(String nombre){
		final StringBuffer str = new StringBuffer();
		str.append(" AND ");
		str.append(Util.replace4SQL("pr" , "D_nombre")); 
		str.append(" LIKE '%");
		str.append(Util.replace(nombre));
		str.append("%'");
		return str.toString();
	}
	
	/**
	 * Each non-empty name and each non-zero id adds one AND clause, and 0 means "no filter". For
	 * example, marca 5 and grupo 2 with no name gives " AND ma._id = 5 AND gr._id = 2", and an
	 * empty filter gives "". The aliases pr, ma, sc, ca and gr must match the query this fragment
	 * is appended to.
	 */
	public String construirWhere(final ProductoParcel prodFilter){
		final StringBuffer str = new StringBuffer();
		if(!TextUtils.isEmpty(prodFilter.getNombre())){
			final String nombre = Util.replace(prodFilter.getNombre()); 
			str.append(" AND ");
			str.append(Util.replace4SQL("pr", "D_nombre"));
			str.append(" LIKE '%"); 
			str.append(nombre); 
			str.append("%'"); 
		}
		if(prodFilter.getMarca() != 0){
			str.append(" AND ");
			str.append("ma");
			str.append(".");
			str.append("_id");
			str.append(" = ");
			str.append(prodFilter.getMarca());
		}
		if(prodFilter.getSubcategoria() != 0){
			str.append(" AND ");
			str.append("sc");
			str.append(".");
			str.append("_id");
			str.append(" = ");
			str.append(prodFilter.getSubcategoria());
		}
		if(prodFilter.getCategoria() != 0){
			str.append(" AND ");
			str.append("ca");
			str.append(".");
			str.append("_id");
			str.append(" = ");
			str.append(prodFilter.getCategoria());
		}
		if(prodFilter.getGrupo() != 0){
			str.append(" AND ");
			str.append("gr");
			str.append(".");
			str.append("_id");
			str.append(" = ");
			str.append(prodFilter.getGrupo());
		}
		return str.toString();
	}
	
	//
	// MARCAS
	//
	private ArrayList<MarcaDTO> cargarMarcas(final Cursor cursor) {
		// Shared by getMarcasFiltradas and getMarcasPorNombre. It returns null for a null or empty
		// cursor, and it leaves closing the cursor to the caller.
		ArrayList<MarcaDTO> marcas = null;		
		if(cursor != null && cursor.getCount() > 0){
			marcas = new ArrayList<MarcaDTO>(cursor.getCount());
			while(cursor.moveToNext()){
				final MarcaDTO mDTO = new MarcaDTO();
				mDTO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				mDTO.setNombre(cursor.getString(cursor.getColumnIndex("D_nombre")));
				marcas.add(mDTO);
			}
		} 
		return marcas;
	}
	
	/**
	 * filtro is handed to the DAO unchanged as a condition.
	 */
	public ArrayList<MarcaDTO> getMarcasFiltradas(final String filtro) throws Exception{
		final MarcaDAO marcaDAO = new MarcaDAO(this.dbUtil.open(this.password));
		final Cursor cursor = marcaDAO.getMarcasFiltradas(filtro);
		final ArrayList<MarcaDTO> marcas = this.cargarMarcas(cursor);
		cursor.close();
		this.dbUtil.close();
		return marcas;
	}
	
	/**
	 * The case-sensitivity choice is forwarded to the DAO. Results go through cargarMarcas, so no
	 * match gives null.
	 */
	public ArrayList<MarcaDTO> getMarcasPorNombre(String nombre, boolean distingueMayusculas) throws Exception{
		final MarcaDAO marcaDAO = new MarcaDAO(this.dbUtil.open(this.password));
		final Cursor cursor = marcaDAO.getMarcasPorNombre(nombre, distingueMayusculas);
		final ArrayList<MarcaDTO> marcas = this.cargarMarcas(cursor);
		cursor.close();
		this.dbUtil.close();
		return marcas;
	}
	
	/**
	 * Only the first row is read. No match returns null.
	 */
	public MarcaDTO getMarcaById(int idMarca) throws Exception {
		MarcaDTO elem = null;
		final MarcaDAO marcaDAO = new MarcaDAO(this.dbUtil.open(this.password));
		final Cursor cursor = marcaDAO.getMarcaById(idMarca);
		if(cursor != null && cursor.moveToFirst()){
			elem = new MarcaDTO();
			elem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			elem.setNombre(cursor.getString(cursor.getColumnIndex("D_nombre")));
		}
		cursor.close();
		this.dbUtil.close();
		return elem;
	}	
		
	//
	// GRUPOS
	//
	private ArrayList<GrupoDTO> cargarGrupos(final Cursor cursor){
		// Same mapping as cargarMarcas, but for groups: it returns null on an empty cursor and
		// does not close the cursor.
		ArrayList<GrupoDTO> grupos = null;
		if(cursor != null && cursor.getCount() > 0){
			grupos = new ArrayList<GrupoDTO>(cursor.getCount());
			while(cursor.moveToNext()){
				final GrupoDTO dto = new GrupoDTO();
				dto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				dto.setNombre(cursor.getString(cursor.getColumnIndex("D_nombre")));
				grupos.add(dto);
			}
		}
		return grupos;
	}
	
	public ArrayList<GrupoDTO> getGruposFiltrados(final String filtro) throws Exception {
		final GrupoDAO grupoDAO = new GrupoDAO(this.dbUtil.open(this.password));
		final Cursor cursor = grupoDAO.getGruposFiltrados(filtro);
		final ArrayList<GrupoDTO> dtos = this.cargarGrupos(cursor);
		cursor.close();
		this.dbUtil.close();
		return dtos;
	}
	
	public ArrayList<GrupoDTO> getGruposPorNombre(String nombre, boolean distingueMayusculas) throws Exception{
		final GrupoDAO grupoDAO = new GrupoDAO(this.dbUtil.open(this.password));
		final Cursor cursor = grupoDAO.getGruposPorNombre(nombre, distingueMayusculas);
		final ArrayList<GrupoDTO> grupos = this.cargarGrupos(cursor);
		cursor.close();
		this.dbUtil.close();
		return grupos;
	}
	
	/**
	 * The parameter is used as the group id for GrupoDAO.getGrupoById. Returns null when there is
	 * no row.
	 */
	public GrupoDTO getGrupoById(int idMarca) throws Exception {
		GrupoDTO elem = null;
		final GrupoDAO dao = new GrupoDAO(this.dbUtil.open(this.password));
		final Cursor cursor = dao.getGrupoById(idMarca);
		if (cursor != null && cursor.moveToFirst()) {
			elem = new GrupoDTO();
			elem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			elem.setNombre(cursor.getString(cursor.getColumnIndex("D_nombre")));
		}
		cursor.close();
		this.dbUtil.close();
		return elem;
	}
	
	//
	// CATEGORIAS
	//
	private ArrayList<CategoriaDTO> cargarCategorias(final Cursor cursor){
		// Category version of the shared mapper: returns null on an empty cursor, and the caller
		// closes the cursor.
		ArrayList<CategoriaDTO> categorias = null;
		if(cursor != null && cursor.getCount() > 0){
			categorias = new ArrayList<CategoriaDTO>(cursor.getCount());
			while(cursor.moveToNext()){
				final CategoriaDTO dto = new CategoriaDTO();
				dto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				dto.setNombre(cursor.getString(cursor.getColumnIndex("D_nombre")));
				categorias.add(dto);
			}
		}
		return categorias;
	}
	
	/**
	 * Produces a bare condition with no leading AND; for example, idGrupo 3 gives "ca.X_grupo =
	 * 3".
	 */
	public static String filtroPorGrupo(final int idGrupo) {
		final StringBuilder where = new StringBuilder();
		where.append("ca");
		where.append(".");
		where.append("X_grupo");
		where.append(" = ");
		where.append(idGrupo);
		return where.toString();
	}
	
	/**
	 * Pass a condition such as the output of filtroPorGrupo. No rows gives null, not an empty
	 * list.
	 */
	public ArrayList<CategoriaDTO> getCategoriasFiltradas(final String filtro) throws Exception {
		final CategoriaDAO categoriaDAO = new CategoriaDAO(this.dbUtil.open(this.password));
		final Cursor cursor = categoriaDAO.getCategoriasFiltradas(filtro);
		final ArrayList<CategoriaDTO> categorias = this.cargarCategorias(cursor);
		cursor.close();
		this.dbUtil.close();
		return categorias;
	}
	
	/**
	 * Case sensitivity is decided by the DAO from distingueMayusculas.
	 */
	public ArrayList<CategoriaDTO> getCategoriasPorNombre(String nombre, boolean distingueMayusculas) throws Exception {
		final CategoriaDAO categoriaDAO = new CategoriaDAO(this.dbUtil.open(this.password));
		final Cursor cursor = categoriaDAO.getCategoriasPorNombre(nombre, distingueMayusculas);
		final ArrayList<CategoriaDTO> categorias = this.cargarCategorias(cursor);		
		cursor.close();
		this.dbUtil.close();
		return categorias;
	}
	
	//
	// SUBCATEGORIAS
	//
	private ArrayList<SubcategoriaDTO> cargarSubcategorias(final Cursor cursor){
		// Subcategory version of the shared mapper: returns null on an empty cursor and leaves the
		// cursor open.
		ArrayList<SubcategoriaDTO> subcategorias = null;
		if(cursor != null && cursor.getCount() > 0){
			subcategorias = new ArrayList<SubcategoriaDTO>(cursor.getCount());
			while(cursor.moveToNext()){
				final SubcategoriaDTO dto = new SubcategoriaDTO();
				dto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				dto.setNombre(cursor.getString(cursor.getColumnIndex("D_nombre")));
				subcategorias.add(dto);
			}
		}
		return subcategorias;
	}
	
	/**
	 * Joins the ids with OR and no parentheses; for example, {4, 7} gives "sc.X_categoria = 4 OR
	 * sc.X_categoria = 7". A null or empty array gives "".
	 */
	public static String filtroPorCategorias(int[] idsCategorias) {
		final StringBuilder where = new StringBuilder();
		if(idsCategorias != null && idsCategorias.length > 0){ 
			where.append("sc");
			where.append(".");
			where.append("X_categoria");
			where.append(" = ");
			where.append(idsCategorias[0]);
			// Starts at 1 because the first id was written above without a leading OR.
			for(int i =1, size = idsCategorias.length; i < size; i++){
				where.append(" OR ");
				where.append("sc");
				where.append(".");
				where.append("X_categoria");
				where.append(" = ");
				where.append(idsCategorias[i]);
			}
		}
		return where.toString();
	}
	
	public static String filtroSubcategoriasPorGrupo(final int idGrupo) throws Exception {
		// Goes through the shared instance with the stored context, so inicializarApp must already
		// have set dbUtil.
		final ArrayList<CategoriaDTO> categorias = Controller.getInstance(Controller.context).getCategoriasFiltradas(Controller.filtroPorGrupo(idGrupo));
		// A group with no categories (null list) has no subcategories either: the condition lets
		// none through.
		if(categorias == null){
			return "0";
		}
		// Collects the category ids so filtroPorCategorias can turn them into one OR condition.
		final int ids[] = new int[categorias.size()];
		for(int i = 0, size = categorias.size(); i < size; i++){
			ids[i] = categorias.get(i).getId();
		}
		return Controller.filtroPorCategorias(ids);
	}
		
	/**
	 * Results go through cargarSubcategorias, so an empty match returns null.
	 */
	public ArrayList<SubcategoriaDTO> getSubcategoriasFiltradas(final String filtro) throws Exception{
		final SubcategoriaDAO subcategoriaDAO = new SubcategoriaDAO(this.dbUtil.open(this.password));
		final Cursor cursor = subcategoriaDAO.getSubcategoriasFiltradas(filtro);
		final ArrayList<SubcategoriaDTO> subcategorias = this.cargarSubcategorias(cursor);
		cursor.close();
		this.dbUtil.close();
		return subcategorias;
	}
	
	public ArrayList<SubcategoriaDTO> getSubcategoriasPorNombre(String nombre, boolean distingueMayusculas) throws Exception{
		final SubcategoriaDAO subcategoriaDAO = new SubcategoriaDAO(this.dbUtil.open(this.password));
		final Cursor cursor = subcategoriaDAO.getSubcategoriasPorNombre(nombre, distingueMayusculas);
		final ArrayList<SubcategoriaDTO> subcategorias = this.cargarSubcategorias(cursor);		
		cursor.close();
		this.dbUtil.close();
		return subcategorias;
	}
	
	/**
	 * Reads the last notice time in milliseconds, adds one calendar month and compares the result
	 * with now. When the month has passed, it stores a new notice date and returns true. With no
	 * stored row the time stays 0, so the check date is one month after the epoch and the method
	 * returns true.
	 */
	public boolean isCaducada() throws Exception {
		boolean caducada = false;
		long ultimoAviso = 0;
		Cursor c = null;
		ConfiguracionDAO configuracionDAO = ConfiguracionDAO.getInstance(this.dbUtil.open(this.password));
		c = configuracionDAO.getFechaUltimoAviso();
		if ((c != null) && c.moveToFirst()) {
			ultimoAviso = c.getLong(c.getColumnIndex("F_fechaAviso"));
			c.close(); // cerramos el cursor previo
			this.dbUtil.close(); // cerramos la base de datos
		}
		// Objeto con el ultimo aviso
		Calendar unMesCalendar = Calendar.getInstance();
		// Calendar month arithmetic clamps to month length, so a notice on 31 January becomes due
		// on the last day of February.
		unMesCalendar.setTimeInMillis(ultimoAviso);
		// Sumar un mes
		unMesCalendar.add(Calendar.MONTH, 1);
		// Pasar a fecha larga
		long unMes = unMesCalendar.getTimeInMillis();
		// Hoy
		long today = Calendar.getInstance().getTimeInMillis();
		// >= means a notice exactly one month old already counts as due.
		if (today >= unMes) {
			caducada = true;
			// Registro del ultimo AVISO
			configuracionDAO = ConfiguracionDAO.getInstance(this.dbUtil.open(this.password));
			configuracionDAO.updateFechaUltimoAviso();
			this.dbUtil.close();
			Log.i(Controller.TAG, "-- Último aviso registrado: " + Util.getNow() + " -- ");
		}
		return caducada;
	}
	
}
