package graph.layout;

import graph.base.Edge;
import graph.base.Graph;
import graph.base.Node;
import graph.base.ObjectCursor;

/**
 * A graph that gives the layout of its nodes, edges, labels and ports.
 */
public abstract class LayoutGraph extends Graph
{
    /**
     * Creates an empty graph.
     */
    public LayoutGraph() {
        super();
    }

    /**
     * Creates a copy of the part of the given graph that <code>part</code> defines.
     */
    public LayoutGraph(Graph g, ObjectCursor part) {
        super(g, part);
    }

    /**
     * Returns the layout of the given node.
     */
    public abstract NodeLayout getNodeRealizer(Node n);

    /**
     * Returns the layout of the given edge.
     */
    public abstract EdgeLayout getEdgeGraphics(Edge e);

    /**
     * Returns the labels of the given node.
     */
    public abstract NodeLabelLayout[] getNodeLabels(Node n);

    /**
     * Returns the ports of the given edge.
     */
    public abstract PortLayout[] getEdgePorts(Edge e);

    /**
     * Returns the node that holds the given label.
     */
    public abstract Node nodeOf(NodeLabelLayout l);

    /**
     * Returns the edge that holds the given port.
     */
    public abstract Edge edgeOf(PortLayout p);
}
