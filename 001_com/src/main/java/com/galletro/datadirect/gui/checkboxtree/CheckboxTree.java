package com.galletro.datadirect.gui.checkboxtree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree whose nodes carry a checkbox: a click on a node's checkbox toggles it in the checking
 * model.
 */
public class CheckboxTree extends JTree
{
    private final DefaultTreeCheckingModel checkingModel = new DefaultTreeCheckingModel();

    public CheckboxTree(TreeNode root) {
        super(root);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                // Only a CheckboxTreeCellRenderer can say where the checkbox lies. With any other
                // renderer, or a click off every row, checking stays as it is.
                if (path == null || !(getCellRenderer() instanceof CheckboxTreeCellRenderer)) {
                    return;
                }
                Rectangle bounds = getPathBounds(path);
                // The renderer expects cell-relative coordinates, so the node's left and top edges
                // are subtracted first.
                if (((CheckboxTreeCellRenderer) getCellRenderer()).isOnHotspot(e.getX() - bounds.x, e.getY() - bounds.y)) {
                    checkingModel.toggleCheckingPath(path);
                    // A toggle can also change ancestors and descendants, so the whole tree is
                    // repainted.
                    repaint();
                }
            }
        });
    }

    public TreeCheckingModel getCheckingModel() {
        return checkingModel;
    }
}
