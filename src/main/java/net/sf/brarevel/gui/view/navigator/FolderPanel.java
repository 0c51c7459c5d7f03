/*
 * Shows the configured music folders as a lazy file tree under a hidden root. Each directory
 * starts with one placeholder child, gets its real children listed from disk when it expands, and
 * drops them again on collapse. Selecting a file or folder builds an internal playlist from the
 * media found for it, makes it active and fires a playlist-open event. On a media-changed event
 * the selected folder is reloaded and shown again.
 */
package net.sf.brarevel.gui.view.navigator;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.view.navigator.renderer.FileTreeRenderer;
import net.sf.brarevel.io.AudioMediaFileFilter;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

public class FolderPanel extends JTree implements TreeWillExpandListener, TreeSelectionListener {
	
	private static Logger LOG = Logger.getLogger(FolderPanel.class);

	private static final Comparator<File> FILE_COMPARATOR = new FileComparator();
	private static final Comparator<Media> MEDIA_COMPARATOR = new MediaComparator();

	private final FileFilter filter = new AudioMediaFileFilter(true);
	/**
	 * Marker user object for the hidden root, recognised by identity in expandPath.
	 */
	private final RootNode rootUserObject = new RootNode();


	public FolderPanel() {
		super();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootUserObject);
		DefaultTreeModel model = new DefaultTreeModel(root);
		setModel(model);
		setShowsRootHandles(true);
		setRootVisible(false);
		setCellRenderer(new FileTreeRenderer());

		// The hidden root is never expanded by the user, so its children are loaded here.
		expandPath(root);
		addTreeWillExpandListener(this);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeSelectionListener(this);

		AppEventListener appEventListener = new AppEventListener();
		EventManager.register(EventType.MEDIA_CHANGED, appEventListener);
	}

	/**
	 * Rebuilds a node's children from disk, or from the configured folders for the root. They are
	 * sorted with folders first, filtered to accepted entries, and the model is reloaded at that
	 * node.
	 */
	private void expandPath(DefaultMutableTreeNode treeNode) {
		treeNode.removeAllChildren();

		List<File> fileList = null;
		if (treeNode.getUserObject() == rootUserObject) {
			fileList = rootUserObject.getFileList();
		} else {
			// listFiles returns null when the directory cannot be read; it is then shown as empty.
			File[] files = ((File)treeNode.getUserObject()).listFiles();
			fileList = Arrays.asList(files != null ? files : new File[0]);
		}
		Collections.sort(fileList, FILE_COMPARATOR);

		DefaultMutableTreeNode temp = null;

		for (File file : fileList) {
			if (!filter.accept(file)) continue;

			temp = new DefaultMutableTreeNode(file);
			// placeholder child so the directory shows an expand handle until it is loaded
			if (file.isDirectory()) temp.add(new DefaultMutableTreeNode(null));
			treeNode.add(temp);
		}

		((DefaultTreeModel) getModel()).reload(treeNode);
	}

	/**
	 * Returns null when nothing is selected or when the selected node is a placeholder, whose user
	 * object is null.
	 */
	public File getSelectedFile() {
		TreePath selectionPath = getSelectionPath();
		if (selectionPath == null) return null;

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
		return (File)node.getUserObject();
	}

	/**
	 * Putting back a placeholder keeps the expand handle visible, so the next expand lists the
	 * folder from disk again.
	 */
	@Override
	public void treeWillCollapse(TreeExpansionEvent e) {
		((DefaultMutableTreeNode)e.getPath().getLastPathComponent()).removeAllChildren();
		((DefaultMutableTreeNode)e.getPath().getLastPathComponent()).add(new DefaultMutableTreeNode(null));
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent e) {
		expandPath((DefaultMutableTreeNode)e.getPath().getLastPathComponent());
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = ((DefaultMutableTreeNode)getLastSelectedPathComponent());
		if (node == null) return;
		Object userObject = node.getUserObject();
		if (userObject instanceof File) showFile((File)userObject);
	}

	/**
	 * A folder gives every media found for it, sorted by file name, and a single file gives one
	 * media. Any exception is logged and shown in a dialog, and the active playlist is then not
	 * changed because it is set only after loading succeeds.
	 */
	private void showFile(File file) {
		Playlist pl = new Playlist("Filesystem");
		pl.setPlayListID(Playlist.INTERNAL_ID);
		try {
			if (file.isDirectory()) {
				List<Media> mediaList = MediaDBFinder.findMediaByDirectory(file);
				Collections.sort(mediaList, MEDIA_COMPARATOR);
				pl.addMedia(mediaList);
			} else {
				Media media = MediaDBFinder.readMedia(file);
				pl.addMedia(media);
			}
			PlaylistManager.setActivePlaylist(pl);
			
			// The playlist is attached to the event before it is fired so receivers can read it.
			PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_OPEN, this);
			plEvent.playlist = pl;
			EventManager.fire(plEvent);
		} catch (Exception e) {
			String msg = "Can't creat a playlist from: " + file.getAbsolutePath();
			LOG.error(msg, e);
			GUI.showErrorMessage(this, msg + "\n" + e.getMessage());
		}
	}
	
	/**
	 * The XOR is true when exactly one of the two is a folder, and that one sorts first. So folder
	 * "b" comes before file "A.mp3", while two files compare by name ignoring case.
	 */
	private static class FileComparator implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			if (f1.isDirectory() ^ f2.isDirectory()) {
				return f1.isDirectory() ? -1 : 1;
			}
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}
	
	private static class MediaComparator implements Comparator<Media> {
		@Override
		public int compare(Media f1, Media f2) {
			return f1.getFileName().compareToIgnoreCase(f2.getFileName());
		}
	}

	/**
	 * Its children are the entries built from the configured music folder list, read again on
	 * every root expansion.
	 */
	private static class RootNode {
		
		public List<File> getFileList() {
			return FileIO.createFileList(EmmiSettings.getConfig().getMusicDirList());
		}
		
	}

	/**
	 * Runs only while the tree is visible and something is selected. A leaf selection reloads its
	 * parent, and any other node reloads itself. For a top-level leaf the parent is the root,
	 * whose user object is not a File, so the tree is rebuilt but no playlist is shown.
	 */
	private class AppEventListener implements EventListener {

		@Override
		public void receive(EventObject event) {
			if (isVisible()) {
				TreePath selectionPath = getSelectionPath();

				if (selectionPath != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
					Object userObject = null;
					if (node.isLeaf()) {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
						expandPath(parent);
						userObject = parent.getUserObject();
					} else {
						expandPath(node);
						userObject = node.getUserObject();
					}
					if (userObject instanceof File) showFile((File)userObject);
				}
			}
		}
		
	}

}
