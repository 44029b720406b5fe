package graph.base;

/**
 * Walks a sequence of nodes.
 */
public interface NodeCursor extends ObjectCursor
{
    /**
     * Returns the node the cursor stands on.
     */
    Node node();
}
