package es.lannorix.glutenfreelist.dao.helpers.utils;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import es.lannorix.glutenfreelist.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Process-wide wrapper around the SQLCipher database gfl_encrypted.db.
 */
public class DatabaseUtil {
	private static final String TAG = "DatabaseUtil"; 
	
	private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private Context context;
    private static DatabaseUtil instance;
    /**
     * This class helps open, create, and upgrade the database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "gfl_encrypted.db";
        private static final int DATABASE_VERSION = 1;
        private static final String TAG = "DatabaseHelper";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);            
        }

        @Override
        public void onCreate(SQLiteDatabase db) {}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	
        }
    }
    
    // SQL queries
 	public static final String SQL_ORDER_BY_NAME = " ORDER BY D_nombre";
    private String myPath;
    
    private DatabaseUtil(Context context){
        this.context = context;
        // The helper's own file: /data/data/es.lannorix.glutenfreelist/databases/gfl_encrypted.db on a device.
        this.myPath = context.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath();
    }
    
    public static synchronized DatabaseUtil getInstance(Context context){
    	if(instance == null){    		
    		// Only the first context is kept. Later calls ignore their argument.
    		instance = new DatabaseUtil(context);
    	}
    	
    	return instance;
    }
    
    /**
     * Abre la DB encriptada con la contraseña dada, creándola si no existe.
     * 
     * @return la DB abierta
     * @throws SQLException if the database could be neither opened or created
     */
    public SQLiteDatabase open(String password) throws SQLException {
    	// Each call builds a new helper, and close() closes only the most recent one.
    	mDbHelper = new DatabaseHelper(context);
    	
    	// The password is the SQLCipher key. A key that does not match the file fails here.
    	mDb = mDbHelper.getWritableDatabase(password);
		System.gc();
        return mDb;
    }
    
    public boolean isOpen(){
    	return mDb != null ? mDb.isOpen() : false;
    }
    
    public void rekey(String password){
    	// Se escapan las comillas simples de la contraseña
    	mDb.execSQL("PRAGMA rekey = '" + String.valueOf(password).replace("'", "''") + "'");
    	System.gc();
    }
    
    public void close() {
        mDbHelper.close();        
    }
    
    /**
     * Copia la DB encriptada a partir del fichero raw si todavía no existe.
     * 
     * @param password
     * @return boolean indicando si la DB ya existía
     * @throws Exception
     */
    public boolean copyDatabase(String password) throws Exception {
    	// Carga las librerías nativas de SQLCipher
        SQLiteDatabase.loadLibs(this.context);
        
        // Uses the plain Android SQLite only to see whether the file opens without a create flag.
        // No key is supplied.
        boolean existDatabase = checkDatabase();
        if(!existDatabase){
	        Log.i(TAG, "Creating database...");
			// Opening through the helper creates the databases directory and an empty file keyed
			// with password. The raw resource then overwrites it byte for byte.
			open(password);
	    	
	    	OutputStream myOutput = new FileOutputStream(myPath);    	
	    	
	    	// The resource is copied as is, so later opens need the key it was built with.
	    	InputStream myInput = context.getResources().openRawResource(R.raw.gfl_encrypted_25042012);
	    	
	    	escribirBaseDatos(myInput, myOutput);
	    	
	    	//Close the streams
	    	myOutput.close();
	    	// Releases the helper's connection to the file that was just overwritten.
	    	close();
	    	
	      Log.i(TAG, "Database created succesfull!!");
        }else{
        	Log.i(TAG, "Database already created");
        }
        
    	// A true result means nothing was copied.
    	return existDatabase;
    }  
    
    /**
     * Comprueba si la DB ya existe
     * 
     * @return boolean indicando si existe o no
     */
	private boolean checkDatabase(){
		android.database.sqlite.SQLiteDatabase db = null;
    	
		try {
    		db = android.database.sqlite.SQLiteDatabase.openDatabase(myPath, null, android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS);			
    		db.close();
		} catch (Exception e){
			//database does't exist yet.
    		Log.i(TAG, "Database doesn't exist.");    		
		}
		return db != null ? true : false;
    }
    
    
	/**
	 * The input is closed here, and the caller closes the output.
	 */
	private void escribirBaseDatos(InputStream myInput, OutputStream myOutput) throws Exception{
    	//Transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    		myOutput.flush();
    	}
    	
    	myInput.close();
	}
    
}
