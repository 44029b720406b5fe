package graph.view;

import java.beans.PropertyChangeEvent;

/**
 * Tells that a property of a graph view or of one of its parts changed.
 */
public class GraphPropertyEvent extends PropertyChangeEvent
{
    private final GraphView graph;

    /**
     * Creates the event for a change of the property <code>type</code> of <code>source</code>
     * in the given view, from <code>oldValue</code> to <code>newValue</code>.
     */
    public GraphPropertyEvent(GraphView graph, Object source, String type,
                              Object oldValue, Object newValue) {
        super(source, type, oldValue, newValue);
        this.graph = graph;
    }

    /**
     * Returns the view where the change happened.
     */
    public GraphView getGraph() {
        return graph;
    }
}
