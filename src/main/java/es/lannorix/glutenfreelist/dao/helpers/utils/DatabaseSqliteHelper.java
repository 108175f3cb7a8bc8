package es.lannorix.glutenfreelist.dao.helpers.utils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.TelephonyManager;
import android.util.Log;

import es.lannorix.glutenfreelist.utils.GFLDesencrypter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper for the unencrypted gfl.db. Its schema and data come from a copied raw resource, not from
 * onCreate.
 */
public class DatabaseSqliteHelper extends SQLiteOpenHelper {

	//The Android's default system path of your application database.
	private String myPath = "/data/data/es.lannorix.glutenfreelist/databases/gfl.db";
	private final Context myContext;
	private SQLiteDatabase myDataBase;
	private String IMEI;
	
	public static final String TAG = "DatabaseSqliteHelper";
	
	/**
	 * Constructor
	 * @param contexto
	 */
    public DatabaseSqliteHelper(Context contexto) {
    	super(contexto, "gfl.db", null, 1);
        myContext = contexto;
    	// Get IMEI  
		TelephonyManager tm = (TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE);  
		// The device id is read once here and is later passed to GFLDesencrypter as its argument.
		// It needs the phone state permission, and it can be null on devices without telephony.
		this.IMEI = tm.getDeviceId(); 
    }	
 
    /**
     * Metodo que crea el fichero DB. Si ya existe no ocurre nada, evitando el error que se produce al
     * copiarla en tiempo de ejecución.
     * 
     * @return Boolean indicando si existia o no la DB
     * @throws Exception
     */
	public boolean crearDataBase() throws Exception {	 
    	// A true result means the file already opened and nothing was copied.
    	boolean existir = comprobarBaseDatos();
 
    	if(existir){
    		//do nothing - database already exist
    		Log.i(TAG, "Database already exist. Do anything");
    	}else{
    		// Copiamos los ficheros DB
    		try {
    			copiarBaseDatos();
    		} catch (Exception e) {
    			Log.e(TAG, "Error caught copying database", e);
    			// The failure is rethrown as an Error, so callers that catch only Exception will
    			// not catch it.
    			throw new Error("Error al copiar la Base de Datos");
    		}
    	}
    	
    	return existir;
    }


    /**
     * Comprueba si la DB ya existe
     * 
     * @return boolean indicando si existe o no
     */
	private boolean comprobarBaseDatos(){
    	try {
    		// Existence is tested by opening the file. openDatabase without a create flag throws
    		// SQLiteException when the file is missing.
    		open();
    		close();
		} catch (SQLiteException e) {
			//database does't exist yet.
    		Log.i(TAG, "Database doesn't exist. Creating...", e);
		}
		// close() never resets myDataBase to null. Once any open has succeeded, this keeps
		// returning true.
		return myDataBase != null;
    }
	
	
    /**
     * Método para abrir la DB
     */
	public void open() throws SQLException{
        //Open the database
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);                
    }
 
	
    /**
     * Método para copiar la DB
     * 
     */
    private void copiarBaseDatos() throws Exception{
    	//Abrimos la DB de res para crear un fichero de datos vacío.
    	getReadableDatabase();    	
    	
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(myPath);
    	try {
    		//Leemos los ficheros de datos desde raw
    		InputStream myInput = myContext.getResources().openRawResource(1);
    		// escribirBaseDatos closes only the input, so each read below writes into the same
    		// still-open output, in order.
    		escribirBaseDatos(myInput, myOutput);
    		myInput = myContext.getResources().openRawResource(1);
    		escribirBaseDatos(myInput, myOutput);
    		myInput = myContext.getResources().openRawResource(1);
    		escribirBaseDatos(myInput, myOutput);
    	} finally {
    		//Close the streams, also when a read fails
    		myOutput.close();
    	}
    }
    
    private void encriptarFicheros() {
    	try {
    		Log.i(TAG, "Files was encrypted successfull");
		} catch (Exception e) {
			Log.e(TAG, "Error encrypting files", e);
		}
    }
    
    private void copiarBaseDatosEncriptada() throws Exception{   	 
    	
    	//Abrimos la DB de res para crear un fichero de datos vacío.
    	getReadableDatabase();    	    	
    	
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(myPath);

    	//Borramos los ficheros
    	myContext.deleteFile("temp_dbfile1.sqlite");
    	myContext.deleteFile("temp_dbfile2.sqlite");
    	myContext.deleteFile("temp_dbfile3.sqlite");
    	
    	//Close the streams
    	myOutput.close();
    }
    
	/**
	 * Copies the data in 1 KB chunks, flushing after each one. It closes the input but leaves the
	 * output open for the caller.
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
	
	@Override
	public synchronized void close() {	    
	   // The reference is kept after closing, which comprobarBaseDatos relies on.
	   if(this.myDataBase != null)
		    this.myDataBase.close();
	 
	   super.close();	 
	}	 

   /**
    * Left empty on purpose, because the tables arrive with the copied file.
    */
   @Override
   public void onCreate(SQLiteDatabase db) {}

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   
   }
   
   /**
    * Writes the content to an app-private file named "temp_" + fileName and returns that name, so
    * the caller can open or delete it.
    */
   private String decryptFile(int idraw, String fileName) throws Exception{
	   GFLDesencrypter enc = new GFLDesencrypter(IMEI);
	   String nameTemp = "temp_"+fileName;
	   FileOutputStream fos = myContext.openFileOutput(nameTemp, Context.MODE_PRIVATE);  
	   enc.decrypt(myContext.getResources().openRawResource(idraw), fos);
	   return nameTemp;
   }
   
   private void encryptFile(int idraw, String fileName) throws Exception{
	   String nameTemp = "temp_"+fileName;
	   GFLDesencrypter enc = new GFLDesencrypter(IMEI);
	   enc.encrypt(myContext.getResources().openRawResource(idraw), new FileOutputStream("/data/data/es.lannorix.glutenfreelist/temp/"+nameTemp));
   }
	
}
