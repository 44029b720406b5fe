package graph.layout;

/**
 * The layout of an edge port.
 */
public interface PortLayout
{
}
