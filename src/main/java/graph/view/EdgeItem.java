package graph.view;

import graph.base.Edge;
import graph.base.Node;

/**
 * Represents an edge in graph.
 * @see GraphView
 */
class EdgeItem extends Edge
{
    EdgeRealizer realizer;

    protected EdgeItem(final GraphView g, final Node v, final Edge e1, final Node w, final Edge e2,
                       final int d1, final int d2, final EdgeRealizer r) {
        super(g, v, e1, w, e2, d1, d2);

        // With a null realizer the field stays null, and getEdgeRealizer returns null for this
        // edge.
        if (r != null) {
            realizer = r;
            realizer.setEdge(this);
        }
    }

    public GraphView getGraph() {
        return (GraphView)getOwner();
    }
}
