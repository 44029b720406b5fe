package graph.view;

import graph.base.Node;

/**
 * Selects parts of a graph view and tells its selection listeners.
 */
public class SelectionHelper
{
    /**
     * Selects the given node and fires a selection event for it.
     */
    public static void selectNode(GraphView g, Node n) {
        g.setNodeSelected(n, true);
        g.fireSelectionChanged(n);
    }
}
