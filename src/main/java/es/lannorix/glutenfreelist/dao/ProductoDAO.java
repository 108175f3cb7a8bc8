package es.lannorix.glutenfreelist.dao;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import es.lannorix.glutenfreelist.utils.Util;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Gestiona el acceso a la base de datos relativo a los productos
 */
public class ProductoDAO {

    /** Columnas de la tabla */
    public static final class Producto implements BaseColumns {

        /** Columna que almacena el identificador */
        public static final String COL_ID = "_id";

        /** Columna que almacena el nombre del producto */
        public static final String COL_NOMBRE = "D_nombre";

        /** Columna que almacena la subcategoría del producto */
        public static final String COL_SUBCATEGORIA = "X_subcategoria";

        /** Columna que almacena la marca del producto */
        public static final String COL_MARCA = "X_marca";

        /** Columna que almacena la fecha de alta en la aplicación */
        public static final String COL_FECHA_ALTA = "F_fechaAlta";

        /** Columna que almacena la fecha de baja en la aplicación */
        public static final String COL_FECHA_BAJA = "F_fechaBaja";

        /** Columna que almacena la fecha de la última actualización */
        public static final String COL_FECHA_ACTUALIZACION = "F_fechaActualizacion";

        /** Columna que almacena la validación del producto por parte de FACE */
        public static final String COL_APROBADO_FACE = "L_aprobadoFACE";

        /** Columna que almacena la validación del producto por parte del fabricante */
        public static final String COL_APROBADO_FABRICANTE = "L_aprobadoFabricante";

        /** Columna que almacena la recomendación del producto por parte de un usuario */
        public static final String COL_ACONSEJADO_USUARIO = "L_aconsejadoUsuario";

        /** Constructor vacío. */
        private Producto() {
        }
    }

    /**
     * filtro utilizado por defecto
     **/
    public static final String SQL_FILTRAR_PRODUCTOS =
            "SELECT pr." + Producto.COL_ID + " AS _id, pr." + Producto.COL_NOMBRE + " AS " + Producto.COL_NOMBRE +
                    " FROM producto pr " +
                    ", marca ma " +
                    ", subcategoria sc " +
                    ", categoria ca" +
                    ", grupo gr" +
                    " WHERE pr." + Producto.COL_SUBCATEGORIA + " = sc._id" +
                    " AND pr." + Producto.COL_MARCA + " = ma._id" +
                    " AND sc.X_categoria = ca._id" +
                    " AND ca.X_grupo = gr._id";


    /** Consulta para obtener las marcas de los productos */
    private static final String SQL_FILTRAR_MARCAS_DE_PRODUCTOS =
            "SELECT ma._id AS _id, ma.D_nombre AS D_nombre" +
                    " FROM producto pr " +
                    ", marca ma" +
                    " WHERE pr." + Producto.COL_MARCA + " = ma._id";


    /**
     * Only id and name of products joined to their brand. The query already has a WHERE, so
     * anything added to it must begin with a connector such as " AND ".
     */
    private static final String SQL_FILTRAR_PRODUCTOS_POR_MARCA =
            "SELECT pr." + Producto.COL_ID + " AS " + Producto.COL_ID + ", pr." + Producto.COL_NOMBRE + " AS " + Producto.COL_NOMBRE +
                    " FROM producto pr " +
                    ", marca ma" +
                    " WHERE pr." + Producto.COL_MARCA + " = ma._id";


    /** Consulta para obtener un producto por su identificador */
    public static final String SQL_SELECT_PRODUCTO_BY_ID = "SELECT * FROM producto pr " + " WHERE pr." + Producto.COL_ID + " = ";


    public static final String SQL_SELECT_PRODUCTO_BY_ID_BAK =
            "SELECT pr." + Producto.COL_NOMBRE + " AS " + Producto.COL_NOMBRE + ", " +
                    "pr." + Producto.COL_FECHA_ALTA + " AS " + Producto.COL_FECHA_ALTA + ", " +
                    "pr." + Producto.COL_FECHA_BAJA + " AS " + Producto.COL_FECHA_BAJA + ", " +
                    "pr." + Producto.COL_FECHA_ACTUALIZACION + " AS " + Producto.COL_FECHA_ACTUALIZACION + ", " +
                    "pr." + Producto.COL_APROBADO_FACE + " AS " + Producto.COL_APROBADO_FACE + ", " +
                    "pr." + Producto.COL_APROBADO_FABRICANTE + " AS " + Producto.COL_APROBADO_FABRICANTE + ", " +
                    "pr." + Producto.COL_ACONSEJADO_USUARIO + " AS " + Producto.COL_ACONSEJADO_USUARIO + ", " +
                    "ma.D_nombre AS " + "marca" + ", " +
                    "sc.D_nombre AS " + "subcategoria" + ", " +
                    "ca.D_nombre AS " + "categoria" + ", " +
                    "gr.D_nombre AS " + "grupo" +

                    " FROM producto pr" +
                    ", marca ma" +
                    ", subcategoria sc" +
                    ", categoria ca" +
                    ", grupo gr" +

                    " WHERE pr." + Producto.COL_SUBCATEGORIA + " = sc._id" +
                    " AND " + "pr." + Producto.COL_MARCA + " = ma._id" +
                    " AND " + "sc.X_categoria = ca._id" +
                    " AND " + "ca.X_grupo = gr._id";

    /**
     * Base de datos utilizada
     **/
    private SQLiteDatabase database;

    /**
     * "ORDER BY" para ordenar el resultado por nombre
     */
    private final String SQL_ORDER_BY_NOMBRE = " ORDER BY pr." + Producto.COL_NOMBRE;

    /**
     * "GROUP BY" y "ORDER BY" para ordenar el resultado por marca
     */
    private static final String SQL_GROUP_AND_ORDER_BY_MARCA = " GROUP BY pr." + Producto.COL_MARCA +
            " ORDER BY ma.D_nombre";

    /** Constructor de la clase que crea una instancia asociada a una base de datos determinada */
    public ProductoDAO(SQLiteDatabase database) {
        // Every query runs on the database given here.
        this.database = database;
    }

    /**
     * Obtiene las marcas de los productos que cumplen el filtro indicado
     */
    public Cursor getMarcasDeProductos(String filtro) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_FILTRAR_MARCAS_DE_PRODUCTOS);

        // Unlike getProductos, the filter is always appended, with no emptiness check. It must be
        // empty or start with a space and a connector such as "AND". A null String is appended as
        // the text "null".
        sql.append(filtro);

        // Ordeno por nombre de la marca
        sql.append(SQL_GROUP_AND_ORDER_BY_MARCA);

        // Grouping by the product's brand gives one row per brand, sorted by brand name. Example:
        // three products of the same brand give a single row.
        Cursor cursor = database.rawQuery(sql.toString(), null);
        return cursor;
    }

    // Devuelve las marcas de los productos filtrados cuyo nombre contiene la cadena buscada.
    public Cursor getMarcasDeProductosByNombre(String pBuscado, String pFiltro) {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_FILTRAR_MARCAS_DE_PRODUCTOS);

        // pFiltro is added as SQL text and must end in a complete condition before the AND. Only
        // the search pattern is a bound argument.
        sql.append(pFiltro)
                .append(" AND ")
                .append(Util.replace4SQL("ma", "D_nombre"))
                .append(" LIKE ? ");

        // Ordeno por nombre de la marca
        sql.append(SQL_GROUP_AND_ORDER_BY_MARCA);

        // The pattern matches anywhere in the brand name. Example: "gal" becomes "%gal%", and any
        // % or _ in it also act as wildcards.
        Cursor cursor = database.rawQuery(sql.toString(), new String[] {"%" + pBuscado + "%"});
        return cursor;
    }

    /**
     * Obtiene los productos que cumplen el filtro indicado
     */
    public Cursor getProductos(String filtro) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_FILTRAR_PRODUCTOS);

        // Aplico filtro si procede
        if (!TextUtils.isEmpty(filtro)) {
            // The base query already has WHERE and its join conditions, so the filter must start
            // with a space and a connector such as "AND". Products lacking a brand, subcategory,
            // category or group row never appear, because all joins are inner.
            sql.append(filtro);

        }

        // Ordeno por nombre del producto
        sql.append(SQL_ORDER_BY_NOMBRE);

        // Aquí obtengo los resultados...
        Cursor cursor = database.rawQuery(sql.toString(), null);
        return cursor;
    }


    /** Devuelve en un cursor los productos que cumplan el filtro y cuyo nombre contenga el patrón (para auto completar) */
    public Cursor getProductosDeMarcaByNombre(String pPatron, String pFiltro) {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_FILTRAR_PRODUCTOS);
        // The product name is compared directly, without the Util.replace4SQL wrapping used for
        // brand names. The pattern is the only bound argument.
        sql.append(pFiltro)
                .append(" AND pr.").append(Producto.COL_NOMBRE).append(" LIKE ? ");

        // Ordeno por nombre del producto
        sql.append(SQL_ORDER_BY_NOMBRE);

        // Aquí obtengo los resultados...
        Cursor cursor = database.rawQuery(sql.toString(), new String[] {"%" + pPatron + "%"});
        // The pattern matches anywhere in the product name. Example: "pan" becomes "%pan%".
        return cursor;

    }


    /** Recupera de la base de datos el producto con el id pasado como parámetro */
    public Cursor getProductoById(Integer id) {

        // A null Integer becomes the text "null", which matches no row, so the cursor is empty.
        String identificador = String.valueOf(id);

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_PRODUCTO_BY_ID + identificador);

        // Returns every column of the producto table alone, with no joins. Brand and subcategory
        // come back as ids, not names.
        Cursor cursor = database.rawQuery(sql.toString(), null);
        return cursor;
    }
}
