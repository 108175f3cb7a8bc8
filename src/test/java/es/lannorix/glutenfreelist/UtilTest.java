/*
 * Checks that Util.replace lowers case and drops accents and diaeresis but keeps ñ. Also checks
 * that Util.formatDate turns year-month-day into day-month-year, dropping any time part, and gives
 * "" for empty or null input.
 */
package es.lannorix.glutenfreelist;

import static org.junit.Assert.assertEquals;

import es.lannorix.glutenfreelist.utils.Util;

import org.junit.Test;

/**
 * The text folding and the date format of Util.
 */
public class UtilTest extends PruebaBase {

	@Test
	public void replaceQuitaMayusculasYAcentosPeroNoLaEnie() {
		assertEquals("panaderia pinguino ñandu", Util.replace("PANADERÍA Pingüino Ñandú"));
	}

	@Test
	public void formatDatePasaADiaMesAnio() {
		assertEquals("25-04-2012", Util.formatDate("2012-04-25"));
		assertEquals("21-03-2012", Util.formatDate("2012-03-21 09:30:00"));
		assertEquals("00-00-0000", Util.formatDate("0000-00-00"));
		assertEquals("", Util.formatDate(""));
		assertEquals("", Util.formatDate(null));
	}
}
