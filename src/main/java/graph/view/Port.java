package graph.view;

import graph.base.Edge;
import graph.layout.PortLayout;

/**
 * A port of an edge realizer.
 */
public class Port implements PortLayout, SelectableItem
{
    private final EdgeRealizer realizer;
    private boolean selected;

    Port(EdgeRealizer realizer) {
        this.realizer = realizer;
    }

    /**
     * Returns the edge of the realizer that holds this port.
     */
    public Edge getEdge() {
        return realizer.getEdge();
    }

    /**
     * Returns whether the port is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selects or unselects the port.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
