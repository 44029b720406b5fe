package graph.view.data;

/**
 * The payload a caller assigns to a graph view.
 */
public interface GraphData
{
}
