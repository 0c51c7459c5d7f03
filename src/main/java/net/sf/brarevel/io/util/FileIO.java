package net.sf.brarevel.io.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * File helpers: closing, deleting, copying, zipping and reading class path texts.
 */
public final class FileIO {

	private static final Logger LOG = Logger.getLogger(FileIO.class);

	/** characters that are not allowed in file names */
	private static final String ILLEGAL_CHARACTERS = "\\/:*?\"<>|";

	private FileIO() {
	}

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				// An IOException is logged, never thrown.
				closeable.close();
			} catch (IOException e) {
				LOG.warn("cannot close stream", e);
			}
		}
	}

	/**
	 * Deletes a file, or a folder with all its content.
	 * 
	 * @return true when the file is gone
	 */
	public static boolean delete(File file) {
		// Children are deleted first because File.delete refuses a folder that is not empty.
		if (file.isDirectory()) {
			// listFiles gives null when the folder cannot be read.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// Also true when the file never existed. A child that could not be deleted shows here as
		// the folder still existing.
		return file.delete() || !file.exists();
	}

	public static boolean deleteDirectory(File dir) {
		return delete(dir);
	}

	/**
	 * The extension with its dot, "" when the name has none.
	 */
	public static String getFileExtension(File file) {
		String name = file.getName();
		int index = name.lastIndexOf('.');
		// index > 0, so a name with a leading dot such as ".lock" has no extension. "a.tar.gz"
		// gives ".gz".
		return index > 0 ? name.substring(index) : "";
	}

	/**
	 * Removes the characters that are not allowed in file names.
	 */
	public static String cleanFilename(String filename) {
		StringBuilder builder = new StringBuilder();
		for (char c : filename.toCharArray()) {
			// Control characters are dropped as well.
			if (ILLEGAL_CHARACTERS.indexOf(c) < 0 && !Character.isISOControl(c)) {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	public static void copy(File from, File to) throws IOException {
		// Overwrites an existing target.
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Zips the files of a folder, with names relative to it.
	 */
	public static void zipDir(File dir, File zip) throws IOException {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			// The folder's own name is not part of the entry names.
			addToZip(zos, dir, "");
		}
	}

	private static void addToZip(ZipOutputStream zos, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Folders get no entries of their own, so empty folders are not stored.
				addToZip(zos, file, prefix + file.getName() + "/");
			} else {
				zos.putNextEntry(new ZipEntry(prefix + file.getName()));
				Files.copy(file.toPath(), zos);
				zos.closeEntry();
			}
		}
	}

	/**
	 * Extracts a zip into a folder; entries that would leave the folder are refused.
	 */
	public static void unzip(File zip, File dir) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				// Canonical paths resolve ".." and links. The separator suffix stops "dir-other"
				// from passing as inside "dir" and refuses an entry that is the folder itself.
				if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					throw new IOException("invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Parent folders are created because a zip need not contain directory entries.
					target.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(target)) {
						zis.transferTo(out);
					}
				}
			}
		}
	}

	public static List<File> createFileList(List<String> pathList) {
		List<File> list = new ArrayList<File>();
		for (String path : pathList) {
			list.add(new File(path));
		}
		return list;
	}

	/**
	 * Reads a UTF-8 text from the class path.
	 */
	public static String readTextfileFromClassPath(String name) throws IOException {
		// Looked up through the system class loader.
		try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
			if (in == null) {
				throw new FileNotFoundException("class path resource not found: " + name);
			}
			// The whole resource is loaded into memory.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
