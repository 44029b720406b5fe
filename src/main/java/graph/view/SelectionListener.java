package graph.view;

/**
 * Is told when a part of a graph view is selected.
 */
public interface SelectionListener
{
    /**
     * Called with the event of each selection.
     */
    void onGraph2DSelectionEvent(SelectionEvent e);
}
