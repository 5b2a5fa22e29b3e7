package com.galletro.datadirect.gui.checkboxtree;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Draws a node as a checkbox, checked from the tree's checking model, followed by its text.
 */
public class DefaultCheckboxTreeCellRenderer extends JPanel implements CheckboxTreeCellRenderer
{
    private final JCheckBox checkBox = new JCheckBox();
    private final JLabel label = new JLabel();

    public DefaultCheckboxTreeCellRenderer() {
        // No gaps, so the checkbox starts at the cell's left edge, which is where isOnHotspot
        // measures from.
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Not opaque, so the tree's own selection and background drawing show through.
        setOpaque(false);
        checkBox.setOpaque(false);
        add(checkBox);
        add(label);
    }

    /**
     * One panel serves every cell, so each call resets both the text and the box.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
            boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
        label.setText(String.valueOf(value));
        TreePath path = tree.getPathForRow(row);
        // With no path for the row, or outside a CheckboxTree, the box shows unchecked.
        checkBox.setSelected(path != null && tree instanceof CheckboxTree
                && ((CheckboxTree) tree).getCheckingModel().isPathChecked(path));
        return this;
    }

    public boolean isOnHotspot(int x, int y) {
        // Only x decides; any height within the row counts.
        return x >= 0 && x < checkBox.getPreferredSize().width;
    }
}
