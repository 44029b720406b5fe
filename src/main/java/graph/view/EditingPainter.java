package graph.view;

/**
 * A painter that holds an edit in progress.
 */
public interface EditingPainter extends Painter
{
    /**
     * Ends the edit in progress and keeps its result.
     */
    void commitEdit();
}
