package graph.view;

import graph.base.Edge;
import graph.base.Graph;
import graph.base.Node;
import graph.model.factory.ElementFactory;

/**
 * The factory that copies nodes and edges into a graph view.
 */
public interface ViewFactory extends ElementFactory
{
    /**
     * Copies each node and edge with a copy of its realizer.
     */
    static class Default implements ViewFactory
    {
        /**
         * Returns the node's copy in the given graph view.
         */
        public Node copyNode(Graph graph, Node node) {
            return node.copyTo(graph);
        }

        /**
         * Creates an edge between the given nodes of the target view with a copy of the edge's
         * realizer.
         */
        public Edge copyEdge(Graph graph, Edge edge, Node source, Node target) {
            return ((GraphView)graph).createEdgeWithRealizer(source, target,
                                                             ((EdgeItem)edge).realizer.createCopy());
        }
    }
}
