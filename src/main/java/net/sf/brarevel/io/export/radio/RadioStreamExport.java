package net.sf.brarevel.io.export.radio;

import java.io.File;
import java.util.List;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.io.export.EmmiExportException;

/**
 * This interface must be implemented by every radio stream plugin for exports.
 */
public interface RadioStreamExport {

	/**
	 * Writes all stations to the file. Failures are reported as EmmiExportException.
	 */
	public void export(List<Radio> radioList, File file) throws EmmiExportException;

	/**
	 * Extension with leading dot, such as ".m3u".
	 */
	public String getFileExtension();

}
