package graph.view;

import java.util.EventObject;

/**
 * Tells that an item of a graph view was selected; its source is the view.
 */
public class SelectionEvent extends EventObject
{
    private final Object item;

    /**
     * Creates the event for the given item of the given view.
     */
    public SelectionEvent(GraphView view, Object item) {
        super(view);
        this.item = item;
    }

    /**
     * Returns the selected item.
     */
    public Object getItem() {
        return item;
    }
}
