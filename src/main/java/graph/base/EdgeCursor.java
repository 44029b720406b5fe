package graph.base;

/**
 * Walks a sequence of edges.
 */
public interface EdgeCursor extends ObjectCursor
{
    /**
     * Returns the edge the cursor stands on.
     */
    Edge edge();
}
