package es.lannorix.glutenfreelist.dao;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import es.lannorix.glutenfreelist.utils.Util;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Gestiona el acceso a la base de datos relativo a las categorías
 */
public class CategoriaDAO {

    /** Columnas de la tabla */
    public static final class Categoria implements BaseColumns {

        /** Columna que almacena el identificador */
        public static final String COL_ID       ="_id";

        /** Columna que almacena el nombre de la categoría */
        public static final String COL_NOMBRE   ="D_nombre";

        /** Columna que almacena el grupo al que pertenece la categoría */
        public static final String COL_GRUPO    ="X_grupo";

        /** Constructor vacío. */
        private Categoria() {}
    }

    /** Consulta para obtener todas las categorías */
    public static final String SQL_SELECT_CATEGORIAS =
            "SELECT * " +
            "FROM categoria ca ";

    /** "ORDER BY" para ordenar el resultado por nombre */
    public static final String SQL_ORDER_BY_NAME = " ORDER BY ca." + Categoria.COL_NOMBRE;

    /** Consulta para obtener una categoría por su identificador */
    public static final String SQL_SELECT_CATEGORIA_BY_ID = SQL_SELECT_CATEGORIAS + " WHERE ca." + Categoria.COL_ID + " = ";


    /** Base de datos utilizada */
    private SQLiteDatabase database;


    /**
     * Constructor.
     */
    public CategoriaDAO(SQLiteDatabase database) {
        // Every query runs on the database given here.
        this.database = database;
    }


    /**
     * Obtiene la categoría con el identificador indicado mediante un cursor.
     * @param id Identificador de la categoría.
     * @return Cursor para recorrer las categorías.
     * @throws SQLiteException
     */
    public Cursor getCategoriaById(Integer id) {

        // The id is joined into the SQL as text. A null Integer becomes "null", and "= null" never
        // matches, so the cursor is empty.
        String identificador = String.valueOf(id);
        // The ORDER BY only sets the order of the rows that share the id.
        StringBuilder sql = new StringBuilder(SQL_SELECT_CATEGORIA_BY_ID + identificador + " ORDER BY " + Categoria.COL_NOMBRE);

        Cursor cursor = database.rawQuery(sql.toString(), null);
        return cursor;
    }

    /**
     * Obtiene todas las categorías que coincidan (o no) con el nombre que se indica mediante un cursor.
     * @param nombre Nombre o parte del nombre a buscar.
     * @param distingueMayusculas El valor "verdadero" hace que en las comparaciones se discrimine entre mayúsculas y minúsculas. En caso contrario no se tienen en cuenta.
     * @return Cursor para recorrer las categorías.
     * @throws SQLiteException
     */
    public Cursor getCategoriasPorNombre(String nombre, boolean distingueMayusculas) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_CATEGORIAS);
        String[] argumentos = null;


        // Aplico filtro si procede
        if (!TextUtils.isEmpty(nombre)) {

            // SQL_SELECT_CATEGORIAS ends with a space, so WHERE can follow it directly.
            sql.append("WHERE ");

            if (distingueMayusculas) {

                // Compruebo el nombre
                sql.append("ca.").append(Categoria.COL_NOMBRE);
                // Case-sensitive mode needs an exact match of the whole name, not a substring.
                sql.append(" = ?");
                argumentos = new String[] {nombre};


            } else {

                // Compruebo el nombre (pongo el %, para pillar también los que coincidan total o parcialmente)
                sql.append(Util.replace4SQL("ca", Categoria.COL_NOMBRE));
                sql.append(" LIKE ?");
                // Surrounding the name with % matches it anywhere in the text. Example: "pan"
                // becomes "%pan%". Any % or _ typed by the user also act as LIKE wildcards.
                argumentos = new String[] {"%" + nombre + "%"};
            }

        }

        // Ordeno por nombre de la categoría
        sql.append(SQL_ORDER_BY_NAME);


        // argumentos stays null when there is no filter, which matches a query with no ?
        // placeholders.
        Cursor cursor = database.rawQuery(sql.toString(), argumentos);
        return cursor;
    }


    /**
     * Obtiene todas las categorías que coincidan (o no) con el filtro mediante un cursor.
     * @param filtro filtro con el que compara (un WHERE o tan siquiera un AND o un OR).
     * @return Cursor para recorrer las categorías.
     * @throws SQLiteException
     */
    public Cursor getCategoriasFiltradas(String filtro) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_CATEGORIAS);

        // Aplico filtro si procede
        if (!TextUtils.isEmpty(filtro)) {
            // WHERE is already written, so filtro must be a complete condition. It is added as SQL
            // text, not as a bound argument.
            sql.append("WHERE ").append(filtro);
        }

        // Ordeno por nombre de la categoría
        sql.append(SQL_ORDER_BY_NAME);


        // SQL_ORDER_BY_NAME starts with a space, so it can follow the filter directly.
        Cursor cursor = database.rawQuery(sql.toString(), null);
        return cursor;
    }
}
