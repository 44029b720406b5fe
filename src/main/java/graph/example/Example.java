/*
 * Drives one graph view through a fixed script and prints each result. It registers listeners, a
 * painter and a realizer backup that only print what they receive, then builds four nodes and a
 * chain of three edges, giving the last edge one bend and one port. It then selects by box, lists
 * the selected nodes and bends, switches undo recording on, deletes the selection and moves the
 * graph. The print helper shows the state after each of these steps.
 */
package graph.example;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.view.BendCursor;
import graph.view.EdgeRealizer;
import graph.view.GraphListener;
import graph.view.GraphPropertyEvent;
import graph.view.GraphView;
import graph.view.Painter;
import graph.view.SelectionBox;
import graph.view.SelectionEvent;
import graph.view.SelectionListener;
import graph.view.ViewHandler;
import graph.view.data.GraphData;

/**
 * Builds a small graph view, box-selects part of it, deletes the selection and moves what is
 * left, printing what each step gives.
 */
public class Example
{
    /**
     * Runs the example.
     */
    public static void main(String[] args) {
        GraphView view = new GraphView();
        view.addSelectionListener(new SelectionListener() {
            public void onGraph2DSelectionEvent(SelectionEvent e) {
                System.out.println("selection listener: " + e.getItem() + " selected");
            }
        });
        view.addGraphListener(new GraphListener() {
            public void onGraphPropertyEvent(GraphPropertyEvent e) {
                System.out.println("graph listener: " + e.getPropertyName());
            }
        });
        view.addPainter(new Painter() {
            public void updateView() {
                System.out.println("painter: whole view drawn");
            }

            public void updateRect(double x, double y, double width, double height) {
                System.out.println("painter: drawn " + width + " x " + height + " at " + x + ", " + y);
            }
        });
        view.setRealizerBackup(new GraphView.RealizerBackup() {
            public void backupRealizers(GraphView g, EdgeCursor es) {
                System.out.println("realizer backup: " + es.size() + " edge realizer(s)");
            }

            public void backupRealizers(GraphView g, NodeCursor ns) {
                System.out.println("realizer backup: " + ns.size() + " node realizer(s)");
            }
        });
        view.addHandler(new ViewHandler() {});
        view.setUserData(new GraphData() {});

        Node a = view.createLabeledNodeAt(50, 50, "A");
        Node b = view.createLabeledNodeAt(150, 50, "B");
        Node c = view.createSizedNode(300, 200, 60, 40, "C");
        Node d = view.createSizedNode(420, 80, 40, 40, "D");
        view.createEdge(a, b);
        view.createEdge(b, c);
        Edge cd = view.createEdge(c, d);
        // The realizer reference is kept so that its port count can still be read after the
        // deletion, whether or not the edge survives it.
        EdgeRealizer cdRealizer = view.getEdgeRealizer(cd);
        // addBend appends the bend without rebuilding the path, so getPath keeps whatever the last
        // updatePath built until updatePath runs again.
        cdRealizer.addBend(100, 150);
        // The realizer now has one port, which is what the later port count starts from.
        cdRealizer.addPort();
        print(view, "built");

        SelectionBox box = view.createSelectionBox(100, 100, true);
        box.extendTo(200, 0);
        System.out.println("box: " + box.getBounds());
        box.select();
        String selected = "selected nodes:";
        NodeCursor nodes = view.getSelectedNodes();
        while (nodes.ok()) {
            selected += " " + nodes.node();
            nodes.next();
        }
        selected += "; selected bends:";
        BendCursor bends = view.getSelectedBends();
        while (bends.ok()) {
            // Both calls to bend() return the same element, because the cursor only moves on
            // next().
            selected += " (" + bends.bend().getX() + ", " + bends.bend().getY() + ")";
            bends.next();
        }
        System.out.println(selected);

        // Undo recording is switched on only here, after the build and the selection, and just
        // before the deletion.
        view.setUndoEnabled(true);
        view.deleteSelection();
        print(view, "selection deleted");
        System.out.println("ports left on C -> D: " + cdRealizer.portCount());

        System.out.println("moved to: " + view.setGraphLocation(10, 10));
        print(view, "graph moved");
        view.paintAll();
    }

    /**
     * Prints a heading line, then each node with the coordinates the view reports, each edge as
     * its source and target with its bend count, and the view's bounding box.
     */
    private static void print(GraphView view, String step) {
        System.out.println("-- " + step);
        String line = "nodes:";
        NodeCursor nodes = view.nodes();
        while (nodes.ok()) {
            Node n = nodes.node();
            line += " " + n + " at (" + view.getNodeX(n) + ", " + view.getNodeY(n) + ")";
            nodes.next();
        }
        System.out.println(line);
        line = "edges:";
        EdgeCursor edges = view.edges();
        while (edges.ok()) {
            Edge e = edges.edge();
            // This needs a realizer for every edge; an EdgeItem built with a null realizer keeps a
            // null field.
            line += " " + e.source() + " -> " + e.target() + " (" + view.getEdgeRealizer(e).bendCount() + " bends)";
            edges.next();
        }
        System.out.println(line);
        System.out.println("bounding box: " + view.getBoundingBox());
    }
}
