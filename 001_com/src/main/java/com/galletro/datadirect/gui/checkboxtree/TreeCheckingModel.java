package com.galletro.datadirect.gui.checkboxtree;

import javax.swing.tree.TreePath;

/**
 * Which paths of a CheckboxTree are checked, and how checking one path changes the others.
 */
public interface TreeCheckingModel
{
    /**
     * PROPAGATE_PRESERVING_CHECK: checking or unchecking a node does the same to every node below
     * it, and a parent is checked exactly when all of its children are.
     */
    public enum CheckingMode { PROPAGATE_PRESERVING_CHECK }

    public void setCheckingMode(CheckingMode mode);

    /**
     * True only for a path that is currently checked in this model.
     */
    public boolean isPathChecked(TreePath path);

    /**
     * Flips the path's own state, then changes the other paths as the checking mode says.
     */
    public void toggleCheckingPath(TreePath path);
}
