package graph.base;

/**
 * A list of nodes.
 */
public class NodeList extends ObjectList
{
    /**
     * Creates an empty list.
     */
    public NodeList() {
    }

    /**
     * Creates a list that holds the given node.
     */
    public NodeList(Node n) {
        add(n);
    }

    /**
     * Returns a cursor over the nodes of this list.
     */
    public NodeCursor nodes() {
        return cursor();
    }
}
