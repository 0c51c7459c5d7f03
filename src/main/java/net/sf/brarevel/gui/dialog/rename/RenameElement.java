/*
 * Holds one row of the rename preview: the Media, its file, the computed target name and a clash
 * mark. createPreview first checks that every placeholder used in the pattern has a value. It then
 * formats the pattern with MessageFormat and stores either the new name plus the original
 * extension, or an error text, in the same preview field. equals and hashCode let FileRenameDialog
 * find clashing targets.
 */
package net.sf.brarevel.gui.dialog.rename;

import java.io.File;
import java.text.MessageFormat;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.io.util.FileIO;
import net.sf.brarevel.util.EmmiFormatter;

class RenameElement {

	private final Media media;
	private final File file;
	/**
	 * Reads "-" until createPreview runs, then holds either the target name or the reason the
	 * preview failed.
	 */
	private String preview = "-";
	private final String extension;
	private boolean marked = false;

	public RenameElement(Media media) {
		this.media = media;
		this.file = new File(media.getFileName());
		this.extension = FileIO.getFileExtension(file);
	}

	public boolean createPreview(String pattern, boolean replaceWhitespaces) {
		if (!checkParameter(pattern)) {
			return false;
		}
		String filename;
		try {
			MessageFormat messageFormat = new MessageFormat(pattern);
			// Placeholders are {0} disc, {1} track passed through fillLeft with width 2 and '0',
			// {2} album, {3} artist and {4} title. MessageFormat treats single quotes as escapes,
			// so an apostrophe in the pattern quotes text instead of appearing.
			filename = messageFormat.format(new Object[] {
					media.getDisc(),
					EmmiFormatter.fillLeft(media.getTrack(), 2, '0'),
					media.getAlbum(), media.getArtist(), media.getTitle() });
		} catch (IllegalArgumentException e) {
			// A malformed pattern such as an unmatched brace makes MessageFormat throw, and its
			// message becomes the preview so the user sees it in the table.
			preview = String.valueOf(e.getMessage());
			return false;
		}
		filename = FileIO.cleanFilename(filename);

		// Applied after cleaning, so a cleaned name "My Song" becomes "My_Song".
		if (replaceWhitespaces) {
			filename = filename.replace(" ", "_");
		}
		preview = filename + extension;
		return true;
	}

	public String getPath() {
		return file.getParent();
	}
	
	public String getName() {
		return file.getName();
	}
	
	public String getPreview() {
		return preview;
	}
	
	public boolean isMarked() {
		return marked;
	}
	
	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	
	/**
	 * Checks if all values for the set pattern are set.
	 * 
	 * @param pattern
	 *            Pattern for renaming
	 * @return true if all values are set; false otherwise
	 */
	private boolean checkParameter(String pattern) {
		StringBuilder builder = new StringBuilder();

		// A value counts as missing when disc or track is below 1, or album, artist or title is
		// null or empty, and only for placeholders present in the pattern. Every label except the
		// disc one is preceded by a comma, and the joined labels fill message 0208, which becomes
		// the preview.
		if (pattern.indexOf("{0}") > -1 && media.getDisc() < 1) {
			builder.append(ResourceBundle.get("0017"));
		}

		if (pattern.indexOf("{1}") > -1 && media.getTrack() < 1) {
			builder.append(",");
			builder.append(ResourceBundle.get("0016"));
		}

		if (pattern.indexOf("{2}") > -1
				&& (media.getAlbum() == null || "".equals(media.getAlbum()))) {
			builder.append(",");
			builder.append(ResourceBundle.get("0011"));
		}

		if (pattern.indexOf("{3}") > -1
				&& (media.getArtist() == null || "".equals(media.getArtist()))) {
			builder.append(",");
			builder.append(ResourceBundle.get("0010"));
		}

		if (pattern.indexOf("{4}") > -1
				&& (media.getTitle() == null || "".equals(media.getTitle()))) {
			builder.append(",");
			builder.append(ResourceBundle.get("0009"));
		}

		if (builder.length() > 0) {
			preview = ResourceBundle.get("0208", builder.toString());
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((file == null) ? 0 : file.getPath().hashCode());
		result = prime * result + ((preview == null) ? 0 : preview.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RenameElement other = (RenameElement) obj;
		if (file == null) {
			if (other.file != null) {
				return false;
			}
		} else if (!file.getParent().equals(other.file.getParent())) {
			return false;
		}
		if (preview == null) {
			if (other.preview != null) {
				return false;
			}
		} else if (!preview.equals(other.preview)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RenameElement [media=");
		builder.append(media);
		builder.append(", file=");
		builder.append(file);
		builder.append(", preview=");
		builder.append(preview);
		builder.append(", marked=");
		builder.append(marked);
		builder.append("]");
		return builder.toString();
	}
}
