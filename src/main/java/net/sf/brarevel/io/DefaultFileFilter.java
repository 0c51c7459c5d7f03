package net.sf.brarevel.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>The DefaultFileFilter class implements a very simple {@link FileFilter} filter.</p>
 *
 */
public final class DefaultFileFilter extends FileFilter {
	
	private final String[] extensions;
	private final String description;
	
	private final boolean acceptDirectory;


	/**
	 * <p>Creates a new new simple FileFilter. You have to set the extensions in the constructor and set the direcotry acception.</p>
	 * 
	 * @param acceptDirectory <code>true</code> the direcotry is accepted, <code>false</code> no dir are accepted.
	 * @param description a descriptive vlaue (a human readable value) which is shown in the FileChooser dialog.
	 * @param extensionString A list of extespions, which are allowed.
	 */
	public DefaultFileFilter(boolean acceptDirectory, String description, String...extensionString) {
		this.acceptDirectory = acceptDirectory;
		this.extensions = extensionString;
		this.description = description;
	}

	/**
	 * Null and hidden files are always rejected, and directories follow the constructor flag
	 * before any extension test runs.
	 */
	public boolean accept(File file) {
		if(file==null){
			return false;
		}
		
		if(file.isHidden()){
			return false;
		}
		
		if(file.isDirectory()) {
			return acceptDirectory;
		}
		
		// Only the file name is lowercased, so extensions must be given in lower case to match; an
		// empty extension list rejects every file that is not a directory.
		String name = file.getName().toLowerCase();
		for (String type : extensions) {
			// This is a plain suffix test, so "mp3" without a dot also matches a name such as
			// "foomp3".
			if(name.endsWith(type)){
				return true;
			}
		}

		return false;
	}

	public String getDescription() {
		return description;
	}

}
