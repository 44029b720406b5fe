package graph.base;

/**
 * A list of edges.
 */
public class EdgeList extends ObjectList
{
    /**
     * Creates an empty list.
     */
    public EdgeList() {
    }

    /**
     * Creates a list that holds the given edge.
     */
    public EdgeList(Edge e) {
        add(e);
    }

    /**
     * Returns a cursor over the edges of this list.
     */
    public EdgeCursor edges() {
        return cursor();
    }
}
