package solvazo.tools.dirChooser.swing.plaf.windows;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.l2fprod.common.swing.tree.LazyMutableTreeNode;

/**
 * The folder tree of the directory chooser, with access to the selected folder.
 */
public class WindowsDirectoryChooserUI extends com.l2fprod.common.swing.plaf.windows.WindowsDirectoryChooserUI {

	private JFileChooser chooser;

	public WindowsDirectoryChooserUI(JFileChooser chooser) {
		super(chooser);
		this.chooser = chooser;
	}

	public File getSelectedDirectory() {
		return this.chooser.getSelectedFile();
	}

	/**
	 * Selects the folder in the tree; with scroll set the tree also scrolls to it. A folder on the
	 * way that does not list the next one yet (made after it was read) reads its subfolders again.
	 */
	public void setDirectory(File directory, boolean scroll) {
		this.chooser.setSelectedFile(directory);
		JTree tree = tree(this.chooser);
		LinkedList<File> folders = new LinkedList<File>();
		try {
			for (File folder = directory.getCanonicalFile(); folder != null; folder = this.chooser.getFileSystemView().getParentDirectory(folder)) {
				folders.addFirst(folder);
			}
		} catch (IOException e) {
			return;
		}
		TreePath path = new TreePath(tree.getModel().getRoot());
		for (File folder : folders) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			DefaultMutableTreeNode child = child(node, folder);
			if (child == null) {
				((LazyMutableTreeNode) node).clear();
				((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
				child = child(node, folder);
			}
			if (child == null) {
				return;
			}
			path = path.pathByAddingChild(child);
		}
		tree.setSelectionPath(path);
		// As after a click in the tree, Make New Folder works inside the selected folder.
		this.chooser.setCurrentDirectory(directory);
		if (scroll) {
			tree.scrollPathToVisible(path);
		}
	}

	private static DefaultMutableTreeNode child(DefaultMutableTreeNode node, File folder) {
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (folder.equals(child.getUserObject())) {
				return child;
			}
		}
		return null;
	}

	private static JTree tree(Container container) {
		for (Component c : container.getComponents()) {
			JTree tree = c instanceof JTree ? (JTree) c : c instanceof Container ? tree((Container) c) : null;
			if (tree != null) {
				return tree;
			}
		}
		return null;
	}
}
