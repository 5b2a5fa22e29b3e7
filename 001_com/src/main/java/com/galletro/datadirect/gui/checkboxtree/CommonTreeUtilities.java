package com.galletro.datadirect.gui.checkboxtree;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers the panels use on a CheckboxTree.
 */
public class CommonTreeUtilities
{
    /** Appends child to parent in the model and expands parent so the child shows. */
    public void addChild(JTree tree, DefaultTreeModel model, DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
        // Inserting at the current child count appends the child. Going through the model fires
        // the insert event the tree needs to show it.
        model.insertNodeInto(child, parent, parent.getChildCount());
        tree.expandPath(new TreePath(parent.getPath()));
    }

    /**
     * The texts of the checked leaves below the tree's root, in tree order: the drivers, never the
     * group nodes that hold them.
     */
    public ArrayList<String> getNamesOfSelected(CheckboxTree tree, TreeNode root) {
        ArrayList<String> names = new ArrayList<String>();
        // The root itself is never tested, only the nodes below it.
        collect(tree.getCheckingModel(), new TreePath(root), names);
        return names;
    }

    private void collect(TreeCheckingModel model, TreePath path, ArrayList<String> names) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        for (int i = 0; i < node.getChildCount(); i++) {
            TreePath child = path.pathByAddingChild(node.getChildAt(i));
            if (model.isPathChecked(child) && node.getChildAt(i).isLeaf()) {
                names.add(child.getLastPathComponent().toString());
            }
            // The walk also goes below unchecked nodes, because a group is unchecked while only
            // some of its children are checked.
            collect(model, child, names);
        }
    }
}
