package graph.view;

/**
 * A handler that a caller registers with a graph view.
 */
public interface ViewHandler
{
}
