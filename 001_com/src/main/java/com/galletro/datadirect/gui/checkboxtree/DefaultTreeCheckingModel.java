package com.galletro.datadirect.gui.checkboxtree;

import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Holds the checked paths of a CheckboxTree.
 */
public class DefaultTreeCheckingModel implements TreeCheckingModel
{
    /**
     * TreePath equality compares the nodes on the path, so a path rebuilt from the same nodes
     * finds its entry.
     */
    private final Set<TreePath> checked = new HashSet<TreePath>();
    private CheckingMode mode = CheckingMode.PROPAGATE_PRESERVING_CHECK;

    public void setCheckingMode(CheckingMode mode) {
        this.mode = mode;
    }

    public boolean isPathChecked(TreePath path) {
        return checked.contains(path);
    }

    public void toggleCheckingPath(TreePath path) {
        // A parent with only some children checked counts as unchecked, so a click on it checks
        // its whole subtree.
        boolean check = !isPathChecked(path);
        // The subtree is set first, so the ancestor pass below sees the children's new state.
        setSubtree(path, check);
        // Each ancestor is checked exactly when all of its children are.
        for (TreePath parent = path.getParentPath(); parent != null; parent = parent.getParentPath()) {
            TreeNode node = (TreeNode) parent.getLastPathComponent();
            boolean all = true;
            for (int i = 0; i < node.getChildCount(); i++) {
                // Example: unchecking one of three checked leaves leaves two checked, so their
                // parent and every ancestor above it become unchecked.
                all &= checked.contains(parent.pathByAddingChild(node.getChildAt(i)));
            }
            if (all) {
                checked.add(parent);
            } else {
                checked.remove(parent);
            }
        }
    }

    private void setSubtree(TreePath path, boolean check) {
        if (check) {
            checked.add(path);
        } else {
            checked.remove(path);
        }
        TreeNode node = (TreeNode) path.getLastPathComponent();
        for (int i = 0; i < node.getChildCount(); i++) {
            setSubtree(path.pathByAddingChild(node.getChildAt(i)), check);
        }
    }
}
