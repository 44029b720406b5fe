package graph.view;

/**
 * An edge realizer with no bends, ports or label to begin with.
 */
public class DefaultEdgeRealizer extends EdgeRealizer
{
    /**
     * Creates a realizer with no bends, ports or label.
     */
    public DefaultEdgeRealizer() {
    }

    /**
     * Creates a copy of the given realizer, bound to no edge.
     */
    public DefaultEdgeRealizer(EdgeRealizer r) {
        super(r);
    }

    /**
     * Returns a copy of this realizer bound to no edge.
     */
    public EdgeRealizer createCopy() {
        return new DefaultEdgeRealizer(this);
    }
}
