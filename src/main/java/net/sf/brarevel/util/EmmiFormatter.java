package net.sf.brarevel.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.LanguageType;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * This class contains certain methods which will be often used, e.g. formatting values or handling strings.
 */
public final class EmmiFormatter {

	/**
	 * No default constructor needed.
	 */
	private EmmiFormatter() {
	}

	/**
	 * Trims the String regarding to the width.
	 * 
	 * @param text
	 *            String which has to be trimmed
	 * @param width
	 *            max width of the String
	 */
	public static String trim(String text, int width) {
		// A null text is passed through unchanged; the ellipsis is added beyond width, so the
		// result can be width + 3 characters long.
		if (text != null && text.length() > width) {
			return text.substring(0, width) + "...";
		} else {
			return text;
		}
	}

	/**
	 * Returns the number as percent string using no fractional digits.
	 * 
	 * @param number
	 *            the number to format
	 * @return percent string
	 */
	public static String formatPercent(final float number) {
		// The input is a fraction, so 0.256f gives "26%" and 1.5f gives "150%".
		return Math.round(number * 100) + "%";
	}

	/**
	 * Formats the length to a playtime string using seconds as output unit.
	 * 
	 * @param length
	 *            the length
	 */
	public static String formatPlaytime(final long length) {
		String result = null;
		// Subtracting the raw zone offset makes the local-time patterns show the elapsed time as
		// if in UTC; daylight saving is not part of the raw offset and can still shift the hour.
		Date pvDate = new Date(length * 1000 - TimeZone.getDefault().getRawOffset());
		if (length < 3600) {
			// Below one hour the minutes are unpadded, e.g. 125 seconds gives "2:05".
			result = new SimpleDateFormat("m:ss").format(pvDate);
		} else if (length < 86400) {
			// A playtime of one day or more would wrap here, so HH stays below 24.
			result = new SimpleDateFormat("HH:mm:ss").format(pvDate);
		} else {
			// whole days are counted separately, the date pattern would show the day of month
			result = String.format("%02d", length / 86400) + new SimpleDateFormat(":HH:mm:ss").format(pvDate);
		}

		return result;
	}

	/**
	 * Returns the file size as string with 1 fractional digit.
	 * 
	 * @param bytes
	 *            the file size in bytes
	 * @return the formatted file size
	 */
	public static String formatFileSize(final long bytes) {
		// Zero and negative sizes print as the int 0, giving "0 MiB" rather than "0.0 MiB";
		// 1572864 bytes give "1.5 MiB".
		return (bytes > 0 ? round(bytes / (float) (1024 * 1024), 1) : 0) + " MiB";
	}

	/**
	 * Returns the GenreType as string.
	 * 
	 * @param type
	 *            the GenreType to format
	 */
	public static String formatGenre(final GenreType type) {

		StringBuilder result = new StringBuilder(40);

		// UNKNOWN is shown as an empty string, the same as null.
		if (type != null && type != GenreType.UNKNOWN) {
			result.append(type.getFirstLabel());
		}

		return result.toString();
	}

	/**
	 * Returns the LanguageType as string.
	 * 
	 * @param type
	 *            the LanguageType to format
	 */
	public static String formatLanguage(final LanguageType type) {
		StringBuilder result = new StringBuilder(40);

		if (type != null) {
			result.append(type.getLabel());
		}

		return result.toString();
	}

	/**
	 * Fills the int with fill to length.
	 * 
	 * @param value
	 *            the int number to fill
	 * @param length
	 *            length of fill
	 * @param fill
	 *            the value to fill left
	 */
	public static String fillLeft(final int value, final int length, final char fill) {
		// A negative value keeps its minus sign as a character, so it counts toward the length.
		return fillLeft("" + value, length, fill);
	}

	/**
	 * Fills the String with fill regarding the length.
	 * 
	 * @param text
	 *            the String to fill
	 * @param length
	 *            length of fill
	 * @param fill
	 *            the value to fill left
	 */
	public static String fillLeft(final String text, final int length, final char fill) {
		StringBuilder result = new StringBuilder(length);

		// A null text yields length fill characters, not an empty string.
		if (text == null) {
			for (int i = 0; i < length; i++) {
				result.append(fill);
			}
		} else if (text.length() > length) {
			// Text longer than length is cut on the right, keeping its leading characters, e.g.
			// "12345" with length 3 gives "123".
			result.append(text.substring(0, length));
		} else {
			for (int i = 0; i < (length - text.length()); i++) {
				result.append(fill);
			}
			result.append(text);
		}

		return result.toString();
	}

	/**
	 * Fills the int with fill to length.
	 * 
	 * @param value
	 *            the int number to fill
	 * @param length
	 *            length of fill
	 * @param fill
	 *            the value to fill right
	 */
	public static String fillRight(final int value, final int length, final char fill) {
		return fillRight("" + value, length, fill);
	}

	/**
	 * Fills the String with fill regarding the length.
	 * 
	 * @param text
	 *            the String to fill
	 * @param length
	 *            length of fill
	 * @param fill
	 *            the value to fill right
	 */
	public static String fillRight(final String text, final int length, final char fill) {
		StringBuilder result = new StringBuilder(length);

		if (text != null) {
			if (text.length() > length) {
				// Text is cut to length without an ellipsis, unlike trim(String, int).
				result.append(text.substring(0, length));
			} else {
				result.append(text);
			}
		}

		while (result.length() < length) {
			result.append(fill);
		}

		return result.toString();
	}

	/**
	 * Returns a String with the number and the total number filled with zeros to the given digits.
	 * 
	 * @param number
	 *            the current number
	 * @param numberTotal
	 *            the total number, omitted if not positive
	 * @param digits
	 *            the number of digits to fill to
	 * @return formatted number (e.g. 01 / 15)
	 */
	public static String formatNumber(final int number, final int numberTotal, final int digits) {
		StringBuilder result = new StringBuilder(10);

		// A negative number yields an empty string, and the total is then omitted too.
		if (number >= 0) {

			result.append(fillLeft("" + number, digits, '0'));

			if (numberTotal > 0) {
				// Example: number 1, total 15, digits 2 gives "01 / 15".
				result.append(" / " + fillLeft(numberTotal, digits, '0'));
			}
		}

		return result.toString();
	}

	/**
	 * Rounds the number to the given precision.
	 * 
	 * @param number
	 *            the number to round
	 * @param precision
	 *            the precision to use
	 * @return the rounded number
	 */
	public static double round(final double number, final int precision) {
		double pow = Math.pow(10, precision);
		// Math.round on a double returns a long, so very large products are clamped to the long
		// range.
		double result = Math.round(number * pow);
		return result / pow;
	}

	/**
	 * Basic ToString method for Timestamp to avoid NullPointerExceptions.
	 * 
	 * @param pvLastPlayed
	 *            date to convert
	 * @return converted date as a string
	 */
	public static String formatTimestamp(final Timestamp pvLastPlayed) {
		String result;

		if (pvLastPlayed != null) {
			// Output follows the default locale and time zone at call time.
			result = DateFormat.getDateTimeInstance().format(pvLastPlayed);
		} else {
			result = "";
		}

		return result;
	}

	/**
	 * Basic ToString method for Date to avoid NullPointerExceptions.
	 * 
	 * @param date
	 *            date to convert
	 * @return converted date as a string
	 */
	public static String formatDate(final Date date) {
		String result;

		if (date != null) {
			result = DateFormat.getDateInstance().format(date);
		} else {
			result = "";
		}

		return result;
	}

	/**
	 * Returns translated boolean value as string.
	 * 
	 * @param bool
	 *            boolean to convert
	 * @return converted boolean as a string
	 */
	public static String formatBoolean(final boolean bool) {

		if (bool) {
			// The text comes from the resource bundle, so it follows the loaded language.
			return ResourceBundle.get("0133");
		} else {
			return ResourceBundle.get("0134");
		}
	}

	/**
	 * Returns a trimmed or an empty String if null or zero length.
	 * 
	 * @param text
	 *            the String to trim
	 */
	public static String trim(final String text) {
		return text != null ? text.trim() : "";
	}

	/**
	 * Returns a trimmed and lowercased String or an empty String if null or zero length.
	 * 
	 * @param text
	 *            the String to trim
	 */
	public static String trimLower(final String text) {
		return text != null ? text.trim().toLowerCase() : "";
	}

	/**
	 * Returns a trimmed and uppercased String or an empty String if null or zero length.
	 * 
	 * @param text
	 *            the String to trim
	 */
	public static String trimUpper(final String text) {
		return text != null ? text.trim().toUpperCase() : "";
	}

	/**
	 * Returns a boolean indicating if substring is a substring of string. Comparison is done case insensitive.
	 * 
	 * @param string
	 *            the string to test
	 * @return boolean indicating if substring is a substring of string
	 */
	public static boolean containsSubstring(final String string, final String substring) {
		if (string != null && substring != null) {
			// Only the substring is trimmed, and an empty substring matches every non-null string.
			return string.toUpperCase().contains(substring.trim().toUpperCase());
		} else {
			return false;
		}
	}

	/**
	 * Returns the time diff in seconds from startTime to System.currentTimeMillis.
	 * 
	 * @param startTime
	 *            the value returned by previous System.currentTimeMillis
	 * @return the time diff in seconds
	 */
	public static String formatDuration(final long startTime) {
		float time = (System.currentTimeMillis() - startTime) / 1000f;
		// The decimal separator follows the default locale, e.g. "1,50" in some locales.
		return String.format("%.2f", time);
	}

}
