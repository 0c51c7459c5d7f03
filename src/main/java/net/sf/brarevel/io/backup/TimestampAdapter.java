package net.sf.brarevel.io.backup;

import java.sql.Timestamp;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a timestamp of a media backup as text (JDBC escape format) and reads it back; null
 * stays null.
 */
public class TimestampAdapter extends XmlAdapter<String, Timestamp> {

	@Override
	public Timestamp unmarshal(String value) throws Exception {
		// Timestamp.valueOf expects the yyyy-mm-dd hh:mm:ss[.f...] form that toString writes.
		// Other text throws IllegalArgumentException.
		return value == null || value.length() == 0 ? null : Timestamp.valueOf(value);
	}

	@Override
	public String marshal(Timestamp value) throws Exception {
		return value == null ? null : value.toString();
	}
}
