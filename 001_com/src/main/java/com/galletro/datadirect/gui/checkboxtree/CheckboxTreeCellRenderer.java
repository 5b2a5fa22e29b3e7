package com.galletro.datadirect.gui.checkboxtree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * defines methods which need to be implemented in the DefaultTreeCellRenderer
 * for the CheckboxTree
 */
public interface CheckboxTreeCellRenderer extends TreeCellRenderer
{
    public abstract Component getTreeCellRendererComponent(JTree jTree,
                Object value, boolean isSelected, boolean isExpanded,
                boolean isLeaf, int row, boolean hasFocus);
    
	/**
	 * This reports whether the point (x, y) falls on the checkbox area of a rendered node.
	 */
	public abstract boolean isOnHotspot(int x, int y);
}
