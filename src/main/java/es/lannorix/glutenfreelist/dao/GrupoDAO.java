package es.lannorix.glutenfreelist.dao;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import es.lannorix.glutenfreelist.utils.Util;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Access to the grupo table: lookup by id, by name, or by a caller-supplied SQL condition. Every
 * query is sorted by name.
 */
public class GrupoDAO {


    /** Columnas de la tabla */
    public static final class Grupo implements BaseColumns {

        /** Columna que almacena el identificador */
        public static final String COL_ID       = "_id";

        /** Columna que almacena el nombre del grupo */
        public static final String COL_NOMBRE   = "D_nombre";

        /** Constructor vacío. */
        private Grupo() {}
    }

    /** Consulta para obtener todas los grupos */
    public static final String SQL_SELECT_GRUPOS = "SELECT * " + "FROM grupo gr ";

    /** "ORDER BY" para ordenar el resultado por nombre */
    public static final String SQL_ORDER_BY_NAME = " ORDER BY gr." + Grupo.COL_NOMBRE;

    /** Consulta para obtener un grupo por su identificador */
    public static final String SQL_SELECT_GRUPO_BY_ID = SQL_SELECT_GRUPOS + " WHERE gr." + Grupo.COL_ID + " = ";


    /** Base de datos utilizada */
    private SQLiteDatabase database;


    /**
     * Constructor.
     */
    public GrupoDAO(SQLiteDatabase database) {
        // Every query runs on the database given here.
        this.database = database;
    }


    /**
     * Obtiene el grupo con el identificador indicado mediante un cursor.
     * @param id Identificador del grupo.
     * @return Cursor para recorrer los grupos.
     * @throws SQLiteException
     */
    public Cursor getGrupoById(Integer id) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_GRUPO_BY_ID + String.valueOf(id) + " ORDER BY " + Grupo.COL_NOMBRE);

        // The id is joined into the SQL as text. A null Integer becomes "null", which matches no
        // row, so the cursor is empty.
        return database.rawQuery(sql.toString(), null);
    }

    /**
     * Obtiene todos los grupos que coincidan (o no) con el nombre que se indica mediante un cursor.
     * @param nombre Nombre o parte del nombre a buscar.
     * @param distingueMayusculas El valor "verdadero" hace que en las comparaciones se discrimine entre mayúsculas y minúsculas. En caso contrario no se tienen en cuenta.
     * @return Cursor para recorrer los grupos.
     * @throws SQLiteException
     */
    public Cursor getGruposPorNombre(String nombre, boolean distingueMayusculas) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_GRUPOS);
        String[] argumentos = null;

        // Aplico filtro si procede
        if (!TextUtils.isEmpty(nombre)) {

            // SQL_SELECT_GRUPOS ends with a space, so WHERE can follow it directly.
            sql.append("WHERE ");

            if (distingueMayusculas) {

                // Compruebo el nombre
                sql.append("gr.").append(Grupo.COL_NOMBRE);
                // Case-sensitive mode needs an exact match of the whole name, not a substring.
                sql.append(" = ?");
                argumentos = new String[] {nombre};


            } else {

                // Compruebo el nombre (pongo el %, para pillar también los que coincidan total o parcialmente)
                sql.append(Util.replace4SQL("gr", Grupo.COL_NOMBRE));
                sql.append(" LIKE ?");
                // Surrounding the name with % matches it anywhere in the text. Example: "lac"
                // becomes "%lac%". Any % or _ in the name also act as LIKE wildcards.
                argumentos = new String[] {"%" + nombre + "%"};
            }

        }

        // Ordeno por nombre del grupo
        sql.append(SQL_ORDER_BY_NAME);

        // argumentos stays null when there is no filter, which matches a query with no ?
        // placeholders.
        return database.rawQuery(sql.toString(), argumentos);
    }

    /**
     * Obtiene todos los grupos que coincidan (o no) con el filtro mediante un cursor.
     * @param filtro filtro con el que compara (un WHERE o tan siquiera un AND o un OR).
     * @return Cursor para recorrer los grupos.
     * @throws SQLiteException
     */
    public Cursor getGruposFiltrados(String filtro) throws Exception {

        // Genero la sentencia SQL
        StringBuilder sql = new StringBuilder(SQL_SELECT_GRUPOS);

        // Aplico filtro si procede
        if (!TextUtils.isEmpty(filtro)) {
            // WHERE is already written, so filtro must be a complete condition. It is added as SQL
            // text, not as a bound argument.
            sql.append("WHERE ").append(filtro);
        }

        // Ordeno por nombre del grupo
        sql.append(SQL_ORDER_BY_NAME);

        // SQL_ORDER_BY_NAME starts with a space, so it can follow the filter directly.
        Cursor cursor = database.rawQuery(sql.toString(), null);

        return cursor;
    }
}
