package es.lannorix.glutenfreelist.dao;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import es.lannorix.glutenfreelist.utils.Util;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * DAO de Subcategoria
 */
public class SubcategoriaDAO {
  
	private SQLiteDatabase database;
	
	/**
	 * Constructor
	 * 
	 * @param database
	 */
	public SubcategoriaDAO(SQLiteDatabase database) {
		this.database = database;		
	}
	
	public static final class Subcategoria implements BaseColumns {

	    private Subcategoria() {}

	    public static final String COL_ID = "_id";
	    public static final String COL_NOMBRE = "D_nombre";
	    public static final String COL_CATEGORIA = "X_categoria";	          
	 }
	
	// SQL queries
	public static final String SQL_SELECT_SUBCATEGORIAS = "SELECT * FROM subcategoria sc ";
	/**
	 * The id is appended right after "= ", so the query ends with the number. Being an int, it can
	 * only add digits and a minus sign.
	 */
	public static final String SQL_SELECT_SUBCATEGORIA_BY_ID = "SELECT * FROM subcategoria sc  WHERE sc."+Subcategoria.COL_ID+" = ";	
	public static final String SQL_ORDER_BY_NAME = " ORDER BY sc."+Subcategoria.COL_NOMBRE;
	
	/**
	 * Devuelve un cursor con la subcategoría seleccionada
	 * 
	 * @param id Id de la subcategoría
	 * @return Cursor
	 * @throws Exception.
	 */ 
	public Cursor getSubcategoriaById(int id) throws Exception{
		// Sentencia sql
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_SELECT_SUBCATEGORIA_BY_ID);
		sql.append(id);		
		
		// The caller owns the returned cursor and must close it.
		Cursor cursor = database.rawQuery(sql.toString(),null);
		return cursor;		
	} 
	
	/**
	 * Devuelve un cursor con las Subcategorias cuyo nombre coincide con el dado
	 * (todas si no se indica nombre)
	 * 
	 * @return Cursor 
	 * @throws Exception.
	 */ 
	public Cursor getSubcategoriasPorNombre(String nombre, boolean distingueMayusculas) throws Exception{
		// Sentencia sql
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_SELECT_SUBCATEGORIAS);
		// args stays null when nombre is null or empty, so every subcategoria is returned, ordered
		// by name.
		String[] args = null;
		
		// Condición del nombre
		if(!TextUtils.isEmpty(nombre)){
			// SQL_SELECT_SUBCATEGORIAS ends with a space, so "WHERE " can follow it directly.
			// SQL_ORDER_BY_NAME brings its own leading space.
			sql.append("WHERE ");
			
			// The case-sensitive mode needs an exact match, with no wildcards.
			if(distingueMayusculas){
				sql.append("sc.");
	    		sql.append(Subcategoria.COL_NOMBRE);
	    		sql.append(" = ?");
	    		args = new String[]{nombre};
			}else{
				sql.append(Util.replace4SQL("sc", Subcategoria.COL_NOMBRE));
				sql.append(" LIKE ?");
				// Matches a substring anywhere in the name. For example, "pan" is bound as
				// "%pan%".
				args = new String[]{"%" + nombre + "%"};
			}
		}
		sql.append(SQL_ORDER_BY_NAME);
		Cursor cursor = database.rawQuery(sql.toString(),args);
		return cursor;		
	}
	
	/**
	 * Devuelve un cursor con todos las subcategorias a partir de una condición dada
	 * 
	 * @return Cursor 
	 * @throws Exception.
	 */ 
	public Cursor getSubcategoriasFiltradas(String condicion) throws Exception{
		// Sentencia sql
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_SELECT_SUBCATEGORIAS);
		
		// Condición de la búsqueda
		if(!TextUtils.isEmpty(condicion)){
			sql.append("WHERE ");
			// condicion is appended as written. It must be a complete SQL expression that refers
			// to the table as alias sc. Null or empty returns all rows.
			sql.append(condicion);
		}
		// Por nombre
		sql.append(SQL_ORDER_BY_NAME);
		
		Cursor cursor = database.rawQuery(sql.toString(),null);
		return cursor;		
	}	
	
}
