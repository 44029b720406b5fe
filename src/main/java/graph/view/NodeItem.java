package graph.view;

import graph.base.Graph;
import graph.base.Node;

/**
 * Represents a node in graph.
 * @see GraphView
 */
class NodeItem extends Node
{
    NodeRealizer realizer;

    protected NodeItem(final GraphView g, final NodeRealizer nr) {
        super(g);

        // With a null realizer the field stays null, and getNodeGraphics returns null for this
        // node.
        if (nr != null) {
            realizer = nr;
            realizer.setNode(this);
        }
    }

    public GraphView getGraph() {
        return (GraphView)getOwner();
    }

    public Node copyTo(final Graph tgt) {
        // A GraphView target gets a copy of this realizer, or none when this node has none; any
        // other graph falls back to the base copy.
        if (tgt instanceof GraphView) {
            return ((GraphView)tgt).createNodeWithRealizer(
                realizer == null ? null : realizer.createCopy());
        }
	return super.copyTo(tgt);
    }

    /**
     * Returns the label text of the node if it has a non-empty label,
     * otherwise the default string representation.
     */
    public String toString() {
        if (realizer != null && realizer.labelCount() > 0) {
            String s = realizer.getLabelText();
            if (s != null && s.length() > 0) {
                return s;
            }
        }
        return super.toString();
    }
}
