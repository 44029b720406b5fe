package graph.view;

import graph.base.Node;
import graph.layout.NodeLayout;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The look of a node: its box, labels, layer and selection.
 */
public abstract class NodeRealizer implements NodeLayout
{
    private Node node;
    private double x;
    private double y;
    private double width;
    private double height;
    private boolean selected;
    private byte layer;
    private final ArrayList labels = new ArrayList();

    /**
     * Creates a realizer with an empty box at (0, 0).
     */
    protected NodeRealizer() {
    }

    /**
     * Creates a copy of the given realizer, labels included, bound to no node.
     */
    protected NodeRealizer(NodeRealizer r) {
        x = r.x;
        y = r.y;
        width = r.width;
        height = r.height;
        selected = r.selected;
        layer = r.layer;
        for (int i = 0; i < r.labelCount(); i++) {
            NodeLabel label = new NodeLabel(this, r.getLabel(i).getText());
            label.setSelected(r.getLabel(i).isSelected());
            labels.add(label);
        }
    }

    /**
     * Returns a copy of this realizer bound to no node.
     */
    public abstract NodeRealizer createCopy();

    /**
     * Binds this realizer to the given node.
     */
    public void setNode(Node node) {
        this.node = node;
    }

    /**
     * Returns the node this realizer is bound to.
     */
    public Node getNode() {
        return node;
    }

    /**
     * Returns the number of labels.
     */
    public int labelCount() {
        return labels.size();
    }

    /**
     * Returns the label at the given index.
     */
    public NodeLabel getLabel(int i) {
        return (NodeLabel)labels.get(i);
    }

    /**
     * Removes the given label.
     */
    public void removeLabel(NodeLabel l) {
        labels.remove(l);
    }

    /**
     * Sets the text of the first label, making that label if there is none.
     */
    public void setLabelText(String text) {
        if (labels.isEmpty()) {
            labels.add(new NodeLabel(this, text));
        } else {
            getLabel(0).text = text;
        }
    }

    /**
     * Returns the text of the first label, or null if there is no label.
     */
    public String getLabelText() {
        return labels.isEmpty() ? null : getLabel(0).getText();
    }

    /**
     * Moves the box so that its center lies at the given point.
     */
    public void setCenter(double x, double y) {
        this.x = x - width / 2;
        this.y = y - height / 2;
    }

    /**
     * Sets the size of the box, keeping its top-left corner.
     */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Moves the top-left corner of the box to the given point.
     */
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Moves the box by the given offset.
     */
    public void moveBy(double dx, double dy) {
        x += dx;
        y += dy;
    }

    /**
     * Returns the x coordinate of the box's top-left corner.
     */
    public double getX() {
        return x;
    }

    /**
     * Returns the y coordinate of the box's top-left corner.
     */
    public double getY() {
        return y;
    }

    /**
     * Returns the width of the box.
     */
    public double getWidth() {
        return width;
    }

    /**
     * Returns the height of the box.
     */
    public double getHeight() {
        return height;
    }

    /**
     * Returns the x coordinate of the box's center.
     */
    public double getCenterX() {
        return x + width / 2;
    }

    /**
     * Returns the y coordinate of the box's center.
     */
    public double getCenterY() {
        return y + height / 2;
    }

    /**
     * Returns whether the node is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selects or unselects the node.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Puts the node on the given layer.
     */
    public void setLayer(byte layer) {
        this.layer = layer;
    }

    /**
     * Adds the box to the given rectangle; an empty rectangle becomes the box.
     */
    public void calcUnionRect(Rectangle r) {
        r.add(new Rectangle2D.Double(x, y, width, height).getBounds());
    }

    /**
     * Adds the box to the given rectangle if the node is on the given layer.
     */
    public void calcUnionRect(Rectangle r, byte layer) {
        if (this.layer == layer) calcUnionRect(r);
    }

    /**
     * Returns whether the whole box lies in the given box.
     */
    public boolean isInBox(double x, double y, double w, double h) {
        return this.x >= x && this.y >= y
            && this.x + width <= x + w && this.y + height <= y + h;
    }
}
