package graph.view;

/**
 * Is told when a property of a graph view or of its parts changes.
 */
public interface GraphListener
{
    /**
     * Called with the event of each change.
     */
    void onGraphPropertyEvent(GraphPropertyEvent e);
}
