package graph.base;

import java.util.ArrayList;

/**
 * A directed edge of a graph.
 */
public class Edge
{
    private final Graph owner;
    private Node source;
    private Node target;

    /**
     * Creates an edge from v to w and adds it to the given graph. At v it is placed relative to
     * <code>e1</code>, at w relative to <code>e2</code>, with {@link Graph#AFTER} or
     * {@link Graph#BEFORE}; a null reference edge places it last.
     */
    protected Edge(Graph g, Node v, Edge e1, Node w, Edge e2, int d1, int d2) {
        owner = g;
        g.edgeList.add(this);
        attach(v, e1, d1, w, e2, d2);
    }

    /**
     * Returns the source node.
     */
    public Node source() {
        return source;
    }

    /**
     * Returns the target node.
     */
    public Node target() {
        return target;
    }

    /**
     * Returns the graph this edge belongs to.
     */
    public Graph getOwner() {
        return owner;
    }

    void attach(Node v, Edge e1, int d1, Node w, Edge e2, int d2) {
        source = v;
        target = w;
        insert(v.out, e1, d1);
        insert(w.in, e2, d2);
    }

    void detach() {
        source.out.remove(this);
        target.in.remove(this);
    }

    private void insert(ArrayList edges, Edge ref, int d) {
        if (ref == null) {
            edges.add(this);
        } else {
            edges.add(edges.indexOf(ref) + (d == Graph.AFTER ? 1 : 0), this);
        }
    }
}
