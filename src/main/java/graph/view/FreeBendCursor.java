package graph.view;

import graph.base.EdgeCursor;
import graph.base.ObjectList;

/**
 * Walks bends, the freely placed points of edges: those of a list, or those of every edge of a
 * graph view.
 */
public class FreeBendCursor extends ObjectList.ListCursor implements BendCursor
{
    /**
     * Creates a cursor over the bends of every edge's realizer, in edge order.
     */
    public FreeBendCursor(GraphView view) {
        super(bendsOf(view));
    }

    FreeBendCursor(BendList bends) {
        super(bends);
    }

    /**
     * Returns the bend the cursor stands on.
     */
    public Bend bend() {
        return (Bend)current();
    }

    private static BendList bendsOf(GraphView view) {
        BendList bends = new BendList();
        EdgeCursor edges = view.edges();
        while (edges.ok()) {
            bends.addAll(view.getEdgeRealizer(edges.edge()).bends);
            edges.next();
        }
        return bends;
    }
}
