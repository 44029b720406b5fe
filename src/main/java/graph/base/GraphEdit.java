package graph.base;

/**
 * A record of a created node (type 0) or edge (type 1) that undo removes again.
 */
public class GraphEdit
{
    private final Graph graph;
    private final byte type;
    private final Object element;

    /**
     * Records that the given element was created in the given graph.
     */
    public GraphEdit(Graph g, byte type, Object element) {
        graph = g;
        this.type = type;
        this.element = element;
    }

    /**
     * Removes the created element.
     */
    public void undo() {
        if (type == 0) {
            graph.removeNode((Node)element);
        } else if (type == 1) {
            graph.removeEdge((Edge)element);
        }
    }
}
