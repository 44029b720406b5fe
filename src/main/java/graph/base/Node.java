package graph.base;

import java.util.ArrayList;

/**
 * A node of a graph.
 */
public class Node
{
    private final Graph owner;
    final ArrayList out = new ArrayList();
    final ArrayList in = new ArrayList();

    /**
     * Creates a node and adds it to the given graph.
     */
    protected Node(Graph g) {
        owner = g;
        g.nodeList.add(this);
    }

    /**
     * Returns the graph this node belongs to.
     */
    public Graph getOwner() {
        return owner;
    }

    /**
     * Creates a node in the given graph as a copy of this one.
     */
    public Node copyTo(Graph tgt) {
        return tgt.createNode();
    }

    /**
     * Returns the edges that leave this node, in their order at it.
     */
    public EdgeCursor outEdges() {
        return new ObjectList.ListCursor(out);
    }

    /**
     * Returns the edges that enter this node, in their order at it.
     */
    public EdgeCursor inEdges() {
        return new ObjectList.ListCursor(in);
    }
}
