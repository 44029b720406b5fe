package graph.view;

/**
 * A node realizer whose box starts as 30 x 30 at (0, 0).
 */
public class DefaultNodeRealizer extends NodeRealizer
{
    /**
     * Creates a 30 x 30 box at (0, 0).
     */
    public DefaultNodeRealizer() {
        setSize(30, 30);
    }

    /**
     * Creates a copy of the given realizer, bound to no node.
     */
    public DefaultNodeRealizer(NodeRealizer r) {
        super(r);
    }

    /**
     * Returns a copy of this realizer bound to no node.
     */
    public NodeRealizer createCopy() {
        return new DefaultNodeRealizer(this);
    }
}
