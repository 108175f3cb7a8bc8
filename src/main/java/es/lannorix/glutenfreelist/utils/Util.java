/*
 * Normalizes text for searches that ignore case and accents, and reformats dates for display.
 * replace4SQL builds the database side of a comparison and replace builds the user's side. Both
 * read the ACENTOS and SIN_ACENTOS tables, so a change to one pair applies to both sides at once.
 * formatDate and getNow turn stored and current times into display text.
 */
package es.lannorix.glutenfreelist.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utilidades de texto y fechas.
 */
public class Util {

	/** Vocales acentuadas, y en la misma posición su vocal sin acento. */
	private static final String ACENTOS = "áéíóúüÁÉÍÓÚÜ";
	/**
	 * Must match ACENTOS character for character. Both loops index the two strings with the same
	 * i, so a missing or shifted entry maps a vowel to the wrong letter or throws.
	 */
	private static final String SIN_ACENTOS = "aeiouuAEIOUU";

	/**
	 * Expresión SQL de alias.columna en minúsculas y sin acentos, para compararla con un texto
	 * pasado por replace. Ejemplo: "Panadería" queda como "panaderia".
	 * @param alias - String, alias de la tabla en la consulta.
	 * @param columna - String, nombre de la columna.
	 * @return String con la expresión SQL.
	 */
	public static String replace4SQL(final String alias, final String columna) {
		String expresion = alias + "." + columna;
		// LOWER de SQLite solo cambia las letras ASCII, por eso se quitan también los acentos de
		// las mayúsculas.
		for (int i = 0; i < ACENTOS.length(); i++) {
			// Each pass wraps the whole expression once more, so the result nests twelve REPLACE
			// calls. For alias p and column D_nombre the innermost call is REPLACE(p.D_nombre,
			// 'á', 'a'). Stripping accents before LOWER turns 'Ó' into 'O' and then into 'o'.
			expresion = "REPLACE(" + expresion + ", '" + ACENTOS.charAt(i) + "', '" + SIN_ACENTOS.charAt(i) + "')";
		}
		return "LOWER(" + expresion + ")";
	}

	/**
	 * Pasa el texto del usuario a minúsculas y le quita los acentos, como replace4SQL.
	 * @param texto - String, texto buscado.
	 * @return String con el texto normalizado.
	 */
	public static String replace(final String texto) {
		// After lowering with the Spanish locale, only the six lowercase pairs can still match.
		// 'PANADERÍA' becomes 'panadería' and then 'panaderia'.
		String resultado = texto.toLowerCase(new Locale("es"));
		for (int i = 0; i < ACENTOS.length(); i++) {
			resultado = resultado.replace(ACENTOS.charAt(i), SIN_ACENTOS.charAt(i));
		}
		return resultado;
	}

	/**
	 * Pasa una fecha guardada como 'yyyy-MM-dd' (con o sin hora) a 'dd-MM-yyyy'.
	 * '0000-00-00' queda como '00-00-0000'; null o vacío devuelve "".
	 * @param fecha - String, fecha de la base de datos.
	 * @return String con la fecha para mostrar.
	 */
	public static String formatDate(final String fecha) {
		String resultado = "";
		if (!TextUtils.isEmpty(fecha)) {
			// Drops any time after the first space, then splits the date on '-'. A stored 'Y-M-D
			// h:m' gives the parts Y, M and D, which are joined in reverse as 'D-M-Y'.
			final String[] partes = fecha.trim().split(" ")[0].split("-");
			resultado = partes[2] + "-" + partes[1] + "-" + partes[0];
		}
		return resultado;
	}

	/**
	 * @return String con la fecha y hora actuales.
	 */
	public static String getNow() {
		// Builds a new formatter on each call; SimpleDateFormat is not thread-safe, so a shared
		// instance would need locking.
		return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
