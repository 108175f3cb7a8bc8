package es.lannorix.glutenfreelist.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.Calendar;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Almacén de datos sobre la configuración
 */
public class ConfiguracionDAO {

    /**
     * Column names of the configuracion table. The table is expected to hold a single row with id
     * 1.
     */
    public static final class Configuracion implements BaseColumns {

        /** Columna que almacena el identificador */
        public static final String COL_ID = "_id";

        /** Columna que almacena la fecha de cuando se avisó por última vez */
        public static final String COL_FECHA_AVISO  = "F_fechaAviso";

        /** Constructor vacío. */
        private Configuracion() {}
    }

    /** Sentencia con la que se crea la tabla en la base de datos */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    "configuracion (" +
                    Configuracion.COL_ID + " integer primary key autoincrement," +
                    Configuracion.COL_FECHA_AVISO + " long)";

    /** Con esta sentencia busco el registro en cuestión **/
    public static final String SQL_FIND_BY_ID = "SELECT * FROM configuracion WHERE " + Configuracion.COL_ID + " = 1";

    /** Inserta el primer registro en la base de datos */
    public static final String SQL_INSER_DATE = "INSERT INTO configuracion (" + Configuracion.COL_FECHA_AVISO+ ") VALUES (?)";

    /** Actualiza el registro en la base de datos */
    public static final String SQL_UPDATE_DATE = "UPDATE configuracion SET " + Configuracion.COL_FECHA_AVISO + " = ? WHERE " + Configuracion.COL_ID + " = 1";


    /** Instancia de trabajo (singleton) */
    private static ConfiguracionDAO instance;


    /** Base de datos utilizada */
    private SQLiteDatabase database;


    /**
     * Constructor.
     * @param metadata Base de datos
     */
    private ConfiguracionDAO(SQLiteDatabase metadata) {
        this.database =  metadata;
    }


    /**
     * Obtiene una instancia de trabajo del acceso a datos
     * @param metadata Instancia de acceso a datos
     * @return instancia de acceso a datos
     */
    public static synchronized ConfiguracionDAO getInstance(SQLiteDatabase metadata) {

        // The first call creates the shared instance. Later calls keep that instance but switch it
        // to the database they pass in.
        if (instance == null) {
            instance = new ConfiguracionDAO(metadata);
        } else {
            // Anyone already holding the instance also starts using the new database.
            instance.database = metadata;  // Siempre uso la última base de datos recibida
        }

        return instance;
    }

    /**
     * Este método registra la fecha de instalación de la aplicación
     * @throws SQLException
     */
    public void registrarFechaInstalacion() throws SQLException {

        ContentValues contentValues = new ContentValues();

        // The time is stored as milliseconds since the epoch in the same column later used for the
        // last reminder date.
        contentValues.put(Configuracion.COL_FECHA_AVISO, Calendar.getInstance().getTimeInMillis());

        // On an empty autoincrement table this row gets id 1. Rows inserted later get ids 2, 3, …
        // and are never read or updated by the methods that target id 1.
        database.insert("configuracion", null, contentValues);
    }



    /**
     * Actualiza la fecha del último aviso de actualización por parte del usuario
     */
    public void updateFechaUltimoAviso() throws SQLException {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Configuracion.COL_FECHA_AVISO, Calendar.getInstance().getTimeInMillis());

        // Only the row with id 1 changes. If registrarFechaInstalacion never ran, no row matches
        // and nothing is stored.
        database.update("configuracion", contentValues, Configuracion.COL_ID + " = 1", null);
    }

    /**
     * Obtiene el registro de configuración mediante un cursor.
     * @return Cursor con la fecha del último aviso
     * @throws SQLiteException
     */
    public Cursor getFechaUltimoAviso() throws Exception {

        // The cursor is empty when the row with id 1 does not exist. Callers must check that
        // before reading it.
        Cursor cursor = database.rawQuery(SQL_FIND_BY_ID, null);
        return cursor;
    }

}
