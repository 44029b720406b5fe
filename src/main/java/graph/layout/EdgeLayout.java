package graph.layout;

/**
 * The layout of a edge.
 */
public interface EdgeLayout
{
}
