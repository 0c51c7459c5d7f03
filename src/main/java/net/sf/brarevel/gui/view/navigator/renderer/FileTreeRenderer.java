package net.sf.brarevel.gui.view.navigator.renderer;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a file tree node by its file name; the top level music folders show their full path and
 * the placeholder node of an unloaded folder shows nothing.
 */
public class FileTreeRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The super call sets the colors, icon and selection look for the node; only the text is
		// replaced afterwards.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		if (node.getUserObject() instanceof File) {
			File file = (File) node.getUserObject();
			// A node whose parent is the root is a top level folder and shows its full path. The
			// root itself has no parent and shows only its name.
			boolean topLevel = node.getParent() != null && node.getParent().getParent() == null;
			setText(topLevel ? file.getAbsolutePath() : file.getName());
		} else {
			setText("");
		}
		return this;
	}
}
