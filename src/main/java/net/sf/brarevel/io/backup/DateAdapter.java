package net.sf.brarevel.io.backup;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a date of a media backup as text and reads it back; null stays null.
 */
public class DateAdapter extends XmlAdapter<String, Date> {

	/**
	 * Milliseconds and the numeric zone offset are kept, so a date read back equals the one
	 * written to the millisecond.
	 */
	private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	@Override
	public Date unmarshal(String value) throws Exception {
		// A new format on each call because SimpleDateFormat is not thread-safe. An empty
		// attribute reads as null.
		return value == null || value.length() == 0 ? null : new SimpleDateFormat(PATTERN).parse(value);
	}

	@Override
	public String marshal(Date value) throws Exception {
		return value == null ? null : new SimpleDateFormat(PATTERN).format(value);
	}
}
