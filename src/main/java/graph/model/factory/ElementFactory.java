package graph.model.factory;

import graph.base.Edge;
import graph.base.Graph;
import graph.base.Node;

/**
 * Copies nodes and edges into a graph.
 */
public interface ElementFactory
{
    /**
     * Creates a copy of the given node in the given graph.
     */
    Node copyNode(Graph graph, Node node);

    /**
     * Creates a copy of the given edge in the given graph, between the given nodes.
     */
    Edge copyEdge(Graph graph, Edge edge, Node source, Node target);
}
