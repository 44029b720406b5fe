package graph.view;

/**
 * Draws a graph view.
 */
public interface Painter
{
    /**
     * Draws the whole view again.
     */
    void updateView();

    /**
     * Draws the given part of the view again.
     */
    void updateRect(double x, double y, double width, double height);
}
