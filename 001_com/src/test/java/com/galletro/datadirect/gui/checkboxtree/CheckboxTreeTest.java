package com.galletro.datadirect.gui.checkboxtree;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.testng.annotations.Test;

/**
 * Ticking a group ticks its children, and getNamesOfSelected lists the leaves only, never the
 * group node.
 */
public class CheckboxTreeTest {

    @Test
    public void checkingPropagatesDownAndUp() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        CheckboxTree tree = new CheckboxTree(root);
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        CommonTreeUtilities ctu = new CommonTreeUtilities();
        DefaultMutableTreeNode drivers = new DefaultMutableTreeNode("Drivers");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("A");
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("B");
        ctu.addChild(tree, model, root, drivers);
        ctu.addChild(tree, model, drivers, a);
        ctu.addChild(tree, model, drivers, b);
        TreeCheckingModel checking = tree.getCheckingModel();

        // Toggling the group checks both children, so the names are A and B, not "Drivers".
        checking.toggleCheckingPath(new TreePath(drivers.getPath()));
        assertEquals(ctu.getNamesOfSelected(tree, root), List.of("A", "B"), "the drivers, not their group");
        // Unticking one child leaves B alone; ticking it again checks the group once more, since
        // all its children are checked.
        checking.toggleCheckingPath(new TreePath(a.getPath()));
        assertEquals(ctu.getNamesOfSelected(tree, root), List.of("B"));
        checking.toggleCheckingPath(new TreePath(a.getPath()));
        assertTrue(checking.isPathChecked(new TreePath(drivers.getPath())));
        assertEquals(ctu.getNamesOfSelected(tree, root), List.of("A", "B"));
    }
}
