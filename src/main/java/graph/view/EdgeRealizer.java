package graph.view;

import graph.base.Edge;
import graph.layout.EdgeLayout;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The look of an edge: its bends, ports, label, layer, selection and path.
 */
public abstract class EdgeRealizer implements EdgeLayout
{
    private Edge edge;
    private GeneralPath path;
    private byte layer;
    private boolean selected;
    private String labelText;
    final BendList bends = new BendList();
    private final ArrayList ports = new ArrayList();

    /**
     * Creates a realizer with no bends, ports or label.
     */
    protected EdgeRealizer() {
    }

    /**
     * Creates a copy of the given realizer, bends and ports included, bound to no edge.
     */
    protected EdgeRealizer(EdgeRealizer r) {
        layer = r.layer;
        selected = r.selected;
        labelText = r.labelText;
        BendCursor c = r.bends();
        while (c.ok()) {
            addBend(c.bend().getX(), c.bend().getY()).setSelected(c.bend().isSelected());
            c.next();
        }
        for (int i = 0; i < r.portCount(); i++) {
            addPort().setSelected(r.getPort(i).isSelected());
        }
    }

    /**
     * Returns a copy of this realizer bound to no edge and with no path.
     */
    public abstract EdgeRealizer createCopy();

    /**
     * Binds this realizer to the given edge and rebuilds the path.
     */
    public void setEdge(Edge edge) {
        this.edge = edge;
        updatePath();
    }

    /**
     * Returns the edge this realizer is bound to.
     */
    public Edge getEdge() {
        return edge;
    }

    /**
     * Rebuilds the path from the source node's center through the bends to the target node's
     * center. Does nothing while the realizer is bound to no edge.
     */
    public void updatePath() {
        if (edge == null) return;
        GraphView view = ((EdgeItem)edge).getGraph();
        NodeRealizer source = view.getNodeGraphics(edge.source());
        NodeRealizer target = view.getNodeGraphics(edge.target());
        path = new GeneralPath();
        path.moveTo(source.getCenterX(), source.getCenterY());
        BendCursor c = bends();
        while (c.ok()) {
            path.lineTo(c.bend().getX(), c.bend().getY());
            c.next();
        }
        path.lineTo(target.getCenterX(), target.getCenterY());
    }

    /**
     * Returns the path that updatePath built last, or null.
     */
    public GeneralPath getPath() {
        return path;
    }

    /**
     * Adds each bend point to the given rectangle; an empty rectangle becomes the first point.
     */
    public void calcUnionRect(Rectangle r) {
        BendCursor c = bends();
        while (c.ok()) {
            r.add(new Rectangle2D.Double(c.bend().getX(), c.bend().getY(), 0, 0).getBounds());
            c.next();
        }
    }

    /**
     * Returns the layer of the edge.
     */
    public byte getLayer() {
        return layer;
    }

    /**
     * Puts the edge on the given layer.
     */
    public void setLayer(byte layer) {
        this.layer = layer;
    }

    /**
     * Returns whether the edge is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selects or unselects the edge.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the number of bends.
     */
    public int bendCount() {
        return bends.size();
    }

    /**
     * Returns a cursor over the bends.
     */
    public BendCursor bends() {
        return bends.bends();
    }

    /**
     * Adds a bend at the given point after the others.
     */
    public Bend addBend(double x, double y) {
        Bend b = new Bend(x, y);
        bends.addLast(b);
        return b;
    }

    /**
     * Removes the given bend.
     */
    public void removeBend(Bend b) {
        bends.remove(b);
    }

    /**
     * Returns the number of ports.
     */
    public int portCount() {
        return ports.size();
    }

    /**
     * Returns the port at the given index.
     */
    public Port getPort(int i) {
        return (Port)ports.get(i);
    }

    /**
     * Adds a port after the others.
     */
    public Port addPort() {
        Port p = new Port(this);
        ports.add(p);
        return p;
    }

    /**
     * Removes the given port.
     */
    public void removePort(Port p) {
        ports.remove(p);
    }

    /**
     * Sets the label text of the edge.
     */
    public void setLabelText(String text) {
        labelText = text;
    }

    /**
     * Returns the label text of the edge.
     */
    public String getLabelText() {
        return labelText;
    }
}
