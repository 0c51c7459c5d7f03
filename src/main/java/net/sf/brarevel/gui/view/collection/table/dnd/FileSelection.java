/*
 * Wraps a list of files as a drag-and-drop or clipboard payload that is offered only in the Java
 * file-list flavor. getTransferData hands back the same list the object was built with, and losing
 * clipboard ownership does nothing.
 */
package net.sf.brarevel.gui.view.collection.table.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileSelection implements Transferable, ClipboardOwner {
	private final List<File> fileList;
	private final DataFlavor[] flavors;
	
	public FileSelection(List<File> fileList) {
		this.fileList = fileList;
		this.flavors = new DataFlavor[] { DataFlavor.javaFileListFlavor };
	}
	
	public List<File> getFiles() {
		return fileList;
	}
	
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Any other flavor yields null rather than an exception, so callers must check the result.
		if (isDataFlavorSupported(flavor)) {
			return fileList;
		}
		return null;
	}
	
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.javaFileListFlavor.equals(flavor);
	}
	
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
