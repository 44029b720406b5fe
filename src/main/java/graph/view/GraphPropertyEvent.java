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
     * in the given view, from <code>old</code> to <code>neuu</code>.
     */
    public GraphPropertyEvent(GraphView graph, Object source, String type, Object old, Object neuu) {
        super(source, type, old, neuu);
        this.graph = graph;
    }

    /**
     * Returns the view where the change happened.
     */
    public GraphView getGraph() {
        return graph;
    }
}
