package graph.base;

import graph.model.factory.ElementFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A directed graph that keeps its nodes and edges in creation order and each node's out- and
 * in-edges in the order that their reference edges give.
 */
public abstract class Graph
{
    /**
     * Places a new edge right after its reference edge.
     */
    public static final int AFTER = 0;

    /**
     * Places a new edge right before its reference edge.
     */
    public static final int BEFORE = 1;

    final ArrayList nodeList = new ArrayList();
    final ArrayList edgeList = new ArrayList();
    private final ArrayList edits = new ArrayList();
    private final ElementFactory factory;
    private boolean undoEnabled;

    /**
     * Creates an empty graph.
     */
    public Graph() {
        factory = createFactory();
    }

    /**
     * Creates a graph that holds copies of the nodes of <code>part</code> and of each edge of
     * <code>g</code> whose two ends are among them.
     */
    public Graph(Graph g, ObjectCursor part) {
        this();
        HashMap copies = new HashMap();
        while (part.ok()) {
            Node n = (Node)part.current();
            copies.put(n, factory.copyNode(this, n));
            part.next();
        }
        EdgeCursor edges = g.edges();
        while (edges.ok()) {
            Edge e = edges.edge();
            Node source = (Node)copies.get(e.source());
            Node target = (Node)copies.get(e.target());
            if (source != null && target != null) factory.copyEdge(this, e, source, target);
            edges.next();
        }
    }

    /**
     * Creates the factory that copies nodes and edges into this graph.
     */
    protected abstract ElementFactory createFactory();

    /**
     * Creates a new node in this graph.
     */
    public abstract Node createNode();

    /**
     * Returns the nodes in creation order.
     */
    public NodeCursor nodes() {
        return new ObjectList.ListCursor(nodeList);
    }

    /**
     * Returns the edges in creation order.
     */
    public EdgeCursor edges() {
        return new ObjectList.ListCursor(edgeList);
    }

    /**
     * Removes the given node after its edges.
     */
    public void removeNode(Node v) {
        EdgeCursor edges = v.outEdges();
        while (edges.ok()) {
            removeEdge(edges.edge());
            edges.next();
        }
        edges = v.inEdges();
        while (edges.ok()) {
            removeEdge(edges.edge());
            edges.next();
        }
        nodeList.remove(v);
    }

    /**
     * Removes the given edge.
     */
    public void removeEdge(Edge e) {
        e.detach();
        edgeList.remove(e);
    }

    /**
     * Gives the edge the source <code>pred</code> and the target <code>succ</code>, placed at
     * each end relative to the reference edge with {@link #AFTER} or {@link #BEFORE}; a null
     * reference edge places it last.
     */
    public void placeEdge(Edge e,
                          Node pred, Edge predE,
                          int predNr,
                          Node succ, Edge succE,
                          int succNr) {
        e.detach();
        e.attach(pred, predE, predNr, succ, succE, succNr);
    }

    /**
     * Gives the edge new ends, placing it last at each of them.
     */
    public void reconnectEdge(Edge e, Node src, Node trg) {
        e.detach();
        e.attach(src, null, AFTER, trg, null, AFTER);
    }

    /**
     * Returns whether creations are recorded for undo.
     */
    public boolean isUndoEnabled() {
        return undoEnabled;
    }

    /**
     * Sets whether creations are recorded for undo.
     */
    public void setUndoEnabled(boolean enabled) {
        undoEnabled = enabled;
    }

    /**
     * Records an edit for undo.
     */
    public void addEdit(GraphEdit edit) {
        edits.add(edit);
    }

    /**
     * Undoes the newest recorded edit, if there is one.
     */
    public void undo() {
        if (!edits.isEmpty()) ((GraphEdit)edits.remove(edits.size() - 1)).undo();
    }
}
