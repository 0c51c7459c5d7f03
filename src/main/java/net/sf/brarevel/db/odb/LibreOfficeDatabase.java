package net.sf.brarevel.db.odb;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

public final class LibreOfficeDatabase {

	private static String MIMETYPE = "application/vnd.oasis.opendocument.base";
	
	private static Logger LOG = Logger.getLogger(LibreOfficeDatabase.class);
	
	private LibreOfficeDatabase() {
		// only static methods used
	}


	/**
	 * Creates a LibreOffice odb-file which can be loaded into the media database.
	 * It's a "Base" file (application/vnd.oasis.opendocument.base) and it's package
	 * structure looks like following:
	 * 
	 * mimetype
	 * META-INF/manifest.xml
	 * settings.xml
	 * content.xml
	 * 
	 * @param odbFile
	 * @param parent
	 * @return true on success
	 */
	public static boolean createODB(File odbFile, Component parent) {
		try {
			String dbPath = EmmiSettings.getDatabaseDir().getAbsolutePath() + File.separatorChar + "mediadb";
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(odbFile));
			String txt = "";
			
			txt = FileIO.readTextfileFromClassPath("odb/content.xml");
			// MessageFormat puts dbPath into {0} of the template. A single quote in the template
			// starts quoted text, and a brace without a matching one throws.
			txt = new MessageFormat(txt).format(new Object[] {dbPath});
			
			// The mimetype entry must come first and be stored uncompressed. Readers of the
			// package look for it at the start of the archive.
			addToZipOutputStream(zos, "mimetype", MIMETYPE.getBytes("UTF-8"), false);
			addToZipOutputStream(zos, "content.xml", txt.getBytes("UTF-8"), true);
			// add the other static files
			txt = FileIO.readTextfileFromClassPath("odb/settings.xml");
			addToZipOutputStream(zos, "settings.xml", txt.getBytes("UTF-8"), true);
			txt = FileIO.readTextfileFromClassPath("odb/META-INF/manifest.xml");
			addToZipOutputStream(zos, "META-INF/manifest.xml", txt.getBytes("UTF-8"), true);
			// This is only reached on success. If anything above throws, the stream stays open and
			// a partial file may remain.
			FileIO.close(zos);
			return true;
		} catch (Exception e) {
			String msg = "Error by creating .odb file: " + odbFile.getAbsolutePath();
			LOG.error(msg, e);
			GUI.showErrorMessage(parent, msg);
			return false;
		}
	}

	/**
	 * Utility method used by createODB(...) method.
	 * 
	 * @param zos
	 * @param name
	 * @param bytes
	 * @param compress
	 * @throws IOException
	 */
	private static void addToZipOutputStream(ZipOutputStream zos, String name, byte[] bytes, boolean compress) throws IOException {
		// define ZipEntry and add its name
		ZipEntry anEntry = new ZipEntry(name);
		if (compress) {
			anEntry.setMethod(ZipEntry.DEFLATED);
		} else {
			anEntry.setMethod(ZipEntry.STORED);
			// STORED entries need their size, compressed size and CRC set before putNextEntry.
			// Otherwise ZipOutputStream throws a ZipException.
			anEntry.setSize(bytes.length);
			anEntry.setCompressedSize(bytes.length);
			CRC32 crc = new CRC32();
			crc.update(bytes);
			anEntry.setCrc(crc.getValue());
		}
		zos.putNextEntry(anEntry);
		zos.write(bytes, 0, bytes.length);
	}
}
