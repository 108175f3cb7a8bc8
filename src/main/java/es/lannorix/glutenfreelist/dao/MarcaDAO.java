package es.lannorix.glutenfreelist.dao;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import es.lannorix.glutenfreelist.utils.Util;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Gestiona el acceso a la base de datos relativo a las marcas
 */
public class MarcaDAO {

    /** Columnas de la tabla */
    public static final class Marca implements BaseColumns {

        /** Columna que almacena el identificador */
        public static final String COL_ID       = "_id";

        /** Columna que almacena el nombre de la marca */
        public static final String COL_NOMBRE   = "D_nombre";

        /** Columna que almacena el correo del fabricante de la marca */
        public static final String COL_EMAIL   = "D_email";

        /** Constructor vacío. */
        private Marca() {}
    }

    /** Consulta para obtener todas las marcas */
    public static final String SQL_SELECT_MARCAS =
            "SELECT * " +
            "FROM marca ma ";

    /** "ORDER BY" para ordenar el resultado por nombre */
    public static final String SQL_ORDER_BY_NAME = " ORDER BY ma." + Marca.COL_NOMBRE;

    /** Consulta para obtener una marca por su identificador */
    public static final String SQL_SELECT_MARCA_BY_ID = SQL_SELECT_MARCAS + " WHERE ma." + Marca.COL_ID + " = ";


    /** Base de datos utilizada */
    private SQLiteDatabase database;


    /**
     * Constructor.
     */
    public MarcaDAO(SQLiteDatabase database) {
        // Every query runs on the database given here.
        this.database = database;
    }


    /**
     * Obtiene la marca con el identificador indicado mediante un cursor.
     * @param id Identificador de la marca.
     * @return Cursor para recorrer las marcas.
     * @throws SQLiteException
     */
    public Cursor getMarcaById(int id) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_MARCA_BY_ID + id + " ORDER BY " + Marca.COL_NOMBRE);

        // The id is a primitive int, so the WHERE clause always holds a number.
        return  database.rawQuery(sql.toString(), null);
    }

    /**
     * Obtiene todas las marcas que coincidan (o no) con el nombre que se indica mediante un cursor.
     * @param nombre Nombre o parte del nombre a buscar.
     * @param distingueMayusculas El valor "verdadero" hace que en las comparaciones se discrimine entre mayúsculas y minúsculas. En caso contrario no se tienen en cuenta.
     * @return Cursor para recorrer las marcas.
     * @throws SQLiteException
     */
    public Cursor getMarcasPorNombre(String nombre, boolean distingueMayusculas) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_MARCAS);
        // argumentos stays null when there is no filter, which matches a query with no ?
        // placeholders.
        String[] argumentos = null;

        // Aplico filtro si procede
        if (!TextUtils.isEmpty(nombre)) {

            // SQL_SELECT_MARCAS ends with a space, so WHERE can follow it directly.
            sql.append("WHERE ");

            if (distingueMayusculas) {

                // Compruebo el nombre
                sql.append("ma.").append(Marca.COL_NOMBRE);
                // Case-sensitive mode needs an exact match of the whole name, not a substring.
                sql.append(" = ?");
                argumentos = new String[] {nombre};


            } else {

                // Compruebo el nombre (pongo el %, para pillar también los que coincidan total o parcialmente)
                sql.append(Util.replace4SQL("ma", Marca.COL_NOMBRE));
                sql.append(" LIKE ?");
                // Surrounding the name with % matches it anywhere in the text. Example: "sch"
                // becomes "%sch%". Any % or _ in the name also act as LIKE wildcards.
                argumentos = new String[] {"%" + nombre + "%"};
            }

        }

        // Ordeno por nombre de la marca
        sql.append(SQL_ORDER_BY_NAME);

        // The one ? placeholder is bound only when a name was given.
        return database.rawQuery(sql.toString(), argumentos);
    }

    /**
     * Obtiene todas las marcas que coincidan (o no) con el filtro mediante un cursor.
     * @param filtro filtro con el que compara (un WHERE o tan siquiera un AND o un OR).
     * @return Cursor para recorrer las marcas.
     * @throws SQLiteException
     */
    public Cursor getMarcasFiltradas(String filtro) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_MARCAS);

        // Aplico filtro si procede
        if (!TextUtils.isEmpty(filtro)) {
            // WHERE is already written, so filtro must be a complete condition. It is added as SQL
            // text, not as a bound argument.
            sql.append("WHERE ").append(filtro);
        }

        // Ordeno por nombre de la marca
        sql.append(SQL_ORDER_BY_NAME);

        // SQL_ORDER_BY_NAME starts with a space, so it can follow the filter directly.
        return database.rawQuery(sql.toString(), null);
    }
}
