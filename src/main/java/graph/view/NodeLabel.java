package graph.view;

import graph.base.Node;
import graph.layout.NodeLabelLayout;

/**
 * A text label of a node realizer.
 */
public class NodeLabel implements NodeLabelLayout, SelectableItem
{
    private final NodeRealizer realizer;
    private boolean selected;
    String text;

    NodeLabel(NodeRealizer realizer, String text) {
        this.realizer = realizer;
        this.text = text;
    }

    /**
     * Returns the text of the label.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the node of the realizer that holds this label.
     */
    public Node getNode() {
        return realizer.getNode();
    }

    /**
     * Returns whether the label is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selects or unselects the label.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
