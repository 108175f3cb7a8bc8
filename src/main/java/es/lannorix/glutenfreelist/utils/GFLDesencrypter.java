/*
 * Stand-in: the app's own file cipher, which would hide its files from a reader, is not written
 * here. Only DatabaseSqliteHelper's private decryptFile and encryptFile name this class, and no
 * screen reaches them; both methods throw UnsupportedOperationException.
 */
package es.lannorix.glutenfreelist.utils;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cifrado de ficheros con el identificador del dispositivo (no disponible en esta versión).
 */
public class GFLDesencrypter {

	/**
	 * The identifier is neither checked nor kept, so any value, null included, builds the same
	 * object.
	 */
	public GFLDesencrypter(final String idDispositivo) {
	}

	/**
	 * Reads nothing from entrada and writes nothing to salida. Every call ends with
	 * UnsupportedOperationException, so a caller gets no output and must handle that unchecked
	 * exception.
	 */
	public void encrypt(final InputStream entrada, final OutputStream salida) throws Exception {
		throw new UnsupportedOperationException("GFLDesencrypter.encrypt");
	}

	/**
	 * Behaves like encrypt: the streams are left untouched and the call always throws.
	 */
	public void decrypt(final InputStream entrada, final OutputStream salida) throws Exception {
		throw new UnsupportedOperationException("GFLDesencrypter.decrypt");
	}
}
