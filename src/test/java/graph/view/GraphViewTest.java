/*
 * Tests GraphView through its public calls: creating, copying and rerouting nodes and edges, undo,
 * realizers and layout lookups, bounding boxes, moves, node geometry and labels, selection and box
 * selection, deletion, painters, handlers, realizer backups and listeners. The test class itself
 * is registered with the view in each of those roles, and every callback appends a word to log, so
 * a test asserts both the view's state and the exact order in which the view called back. JUnit 4
 * builds a new instance for each test method, so view and log start empty every time.
 */
package graph.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.Graph;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeList;
import graph.base.ObjectCursor;
import graph.layout.NodeLabelLayout;
import graph.layout.PortLayout;
import graph.view.data.GraphData;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * One test for each job of GraphView, with the rules they rest on. The test itself is the
 * caller's listener, painter, handler, realizer backup and payload, and logs what it is told.
 */
public class GraphViewTest implements GraphListener, SelectionListener, EditingPainter,
                                      GraphView.RealizerBackup, ViewHandler, GraphData
{
    private final GraphView view = new GraphView();
    /**
     * Space-separated words in call order, each with a trailing space; assertions compare the
     * whole string, so a missing, extra or reordered callback fails a test.
     */
    private String log = "";

    /**
     * The view reports edit brackets and changes as property names; the tests expect "beforeEdit",
     * "afterEdit", "realizer" and "URL".
     */
    public void onGraphPropertyEvent(GraphPropertyEvent e) { log += e.getPropertyName() + " "; }
    public void onGraph2DSelectionEvent(SelectionEvent e) { log += e.getItem() + " "; }
    public void updateView() { log += "view "; }
    public void updateRect(double x, double y, double w, double h) { log += "rect "; }
    public void commitEdit() { log += "commit "; }
    /**
     * Logs only the count and leaves the cursor where it is; deleteSelection and resetRealizers
     * are checked by these counts.
     */
    public void backupRealizers(GraphView g, EdgeCursor es) { log += "edges" + es.size() + " "; }
    public void backupRealizers(GraphView g, NodeCursor ns) {
        // The size is read before the loop below walks the cursor to its end.
        log += "nodes" + ns.size() + " ";
        // Keeps each node's realizer and gives the node a copy to edit.
        while (ns.ok()) {
            // Each replacement fires a "realizer" event, which is why one "realizer" per node
            // follows "nodes1" or "nodes2" in the logs checked below.
            g.replaceNodeRealizer(ns.node(), g.getNodeGraphics(ns.node()).createCopy());
            ns.next();
        }
    }

    /**
     * Tests call this only from the point where they start checking log, so earlier setup calls
     * leave no words in it.
     */
    private void listen() {
        view.addGraphListener(this);
        view.addSelectionListener(this);
    }

    /**
     * Drains the cursor, leaving it at its end; the result compares element by element, in order,
     * with Arrays.asList.
     */
    private static ArrayList list(ObjectCursor c) {
        ArrayList l = new ArrayList();
        while (c.ok()) {
            l.add(c.current());
            c.next();
        }
        return l;
    }

    @Test
    public void createsNodesWithCopiesOfTheDefaultRealizer() {
        Node a = view.createNode();
        // The given point is the center: with the default 30 by 30 size, x is 100 - 15 = 85 and y
        // is 50 - 15 = 35.
        Node b = view.createNodeAt(100, 50);
        Node c = view.createLabeledNodeAt(10, 20, "c");
        // Also centered: width 40 around x 0 gives a left edge of -20.
        Node d = view.createSizedNode(0, 0, 40, 20, "d");
        NodeRealizer r = new DefaultNodeRealizer();
        Node e = view.createNodeWithRealizer(r);
        assertEquals(Arrays.asList(a, b, c, d, e), list(view.nodes()));
        // Plain creation gives each node its own copy of the default realizer, while
        // createNodeWithRealizer keeps the given instance and binds it to the new node.
        assertNotSame(view.getDefaultNodeRealizer(), view.getNodeGraphics(a));
        assertSame(r, view.getNodeGraphics(e));
        assertSame(e, r.getNode());
        assertEquals(85, view.getNodeX(b), 0);
        assertEquals(35, view.getNodeY(b), 0);
        assertEquals("c", c.toString());
        assertEquals(-20, view.getNodeX(d), 0);
        assertEquals(20, view.getNodeHeight(d), 0);
    }

    @Test
    public void createsEdgesInTheOrderTheirReferenceEdgesGive() {
        Node a = view.createNode();
        Node b = view.createNode();
        Edge e1 = view.createEdge(a, b);
        Edge e2 = view.createEdgeWithRealizer(a, b, new DefaultEdgeRealizer());
        // e3 goes after e1 in a's out-list and before e1 in b's in-list; e4 goes before e2 at a
        // and after e2 at b. The view's own edge list keeps creation order.
        Edge e3 = view.createEdgeWithPorts(a, e1, b, e1, Graph.AFTER, Graph.BEFORE);
        Edge e4 = view.createEdgeFull(a, e2, b, e2, Graph.BEFORE, Graph.AFTER, new DefaultEdgeRealizer());
        assertEquals(Arrays.asList(e1, e2, e3, e4), list(view.edges()));
        assertEquals(Arrays.asList(e1, e3, e4, e2), list(a.outEdges()));
        assertEquals(Arrays.asList(e3, e1, e2, e4), list(b.inEdges()));
        assertSame(a, e4.source());
        assertSame(b, e4.target());
        assertSame(e3, view.getEdgeRealizer(e3).getEdge());
    }

    @Test
    public void undoRemovesOnlyRecordedCreationsNewestFirst() {
        // Created before undo is enabled, so it is never recorded and survives every undo.
        Node kept = view.createNode();
        view.setUndoEnabled(true);
        Node a = view.createNode();
        view.createEdge(kept, a);
        // Removes the newest record first, the edge, then node a; the third undo has nothing left
        // to remove.
        view.undo();
        assertEquals(0, view.edges().size());
        assertEquals(Arrays.asList(kept, a), list(view.nodes()));
        view.undo();
        view.undo();
        assertEquals(Arrays.asList(kept), list(view.nodes()));
    }

    @Test
    public void copiesNodesAndEdgesWithTheirOwnRealizers() {
        Node a = view.createLabeledNodeAt(0, 0, "a");
        Node b = view.createLabeledNodeAt(50, 0, "b");
        Node c = view.createLabeledNodeAt(100, 0, "c");
        Edge ab = view.createEdge(a, b);
        view.getEdgeRealizer(ab).addBend(25, 10);
        view.createEdge(b, c);

        // The copy has its own realizers, so moving its node or bend below leaves the original a
        // at x -15 and its bend at x 25.
        GraphView copy = (GraphView)view.copy();
        assertEquals("[a, b, c]", list(copy.nodes()).toString());
        Node ca = copy.nodes().node();
        Edge cab = copy.edges().edge();
        assertEquals("b", cab.target().toString());
        copy.setNodeCenter(ca, 500, 500);
        copy.getEdgeRealizer(cab).bends().bend().moveBy(5, 5);
        assertEquals(-15, view.getNodeX(a), 0);
        assertEquals(25, view.getEdgeRealizer(ab).bends().bend().getX(), 0);
        assertSame(cab, copy.getEdgeRealizer(cab).getEdge());
        assertNotSame(view.getDefaultNodeRealizer(), copy.getDefaultNodeRealizer());

        NodeList part = new NodeList(a);
        part.add(b);
        // Copies only the given nodes and the edges that run between them: ab stays, bc is dropped
        // because c is left out.
        GraphView partCopy = new GraphView(view, part.nodes());
        assertEquals("[a, b]", list(partCopy.nodes()).toString());
        assertEquals(1, partCopy.edges().size());
        assertEquals(0, ((GraphView)view.createEmpty()).nodes().size());
        GraphView bare = new GraphView();
        // A node may have no realizer; its copy then has none either.
        bare.createNodeWithRealizer(null);
        GraphView bareCopy = (GraphView)bare.copy();
        assertNull(bareCopy.getNodeGraphics(bareCopy.nodes().node()));
    }

    @Test
    public void reroutedEdgesMoveTheirEndsOrderAndPath() {
        Node a = view.createNodeAt(0, 0);
        Node b = view.createNodeAt(100, 0);
        Node c = view.createNodeAt(0, 100);
        Edge e1 = view.createEdge(a, b);
        Edge e2 = view.createEdge(a, c);
        // An edge's path ends at its target's center, here c at (0, 100).
        assertEquals(new Point2D.Double(0, 100), view.getEdgeRealizer(e2).getPath().getCurrentPoint());
        // Moves e2 to target b, placing it before e1 in a's out-list and after e1 in b's in-list;
        // its path end moves to b's center.
        view.placeEdge(e2, a, e1, Graph.BEFORE, b, e1, Graph.AFTER);
        assertEquals(Arrays.asList(e2, e1), list(a.outEdges()));
        assertEquals(Arrays.asList(e1, e2), list(b.inEdges()));
        assertEquals(0, c.inEdges().size());
        assertEquals(new Point2D.Double(100, 0), view.getEdgeRealizer(e2).getPath().getCurrentPoint());

        // Reverses e1 to run from c to a, so b loses it as an in-edge and its path now ends at a's
        // center.
        view.reconnectEdge(e1, c, a);
        assertSame(c, e1.source());
        assertEquals(Arrays.asList(e2), list(b.inEdges()));
        assertEquals(Arrays.asList(e1), list(a.inEdges()));
        assertEquals(new Point2D.Double(0, 0), view.getEdgeRealizer(e1).getPath().getCurrentPoint());
    }

    @Test
    public void newElementsCopyTheDefaultRealizersAndReplacementsAreTold() {
        NodeRealizer nr = new DefaultNodeRealizer();
        nr.setSize(50, 60);
        // The default realizers are stored as given, not copied; each new node and edge gets a
        // copy, so it has width 50 and label "x".
        view.setNodeRealizer(nr);
        EdgeRealizer er = new DefaultEdgeRealizer();
        er.setLabelText("x");
        view.setEdgeRealizer(er);
        Node n = view.createNode();
        Edge e = view.createEdge(n, n);
        assertSame(nr, view.getDefaultNodeRealizer());
        assertSame(er, view.getDefaultEdgeRealizer());
        assertEquals(50, view.getNodeWidth(n), 0);
        assertEquals("x", view.getEdgeLabelText(e));
        assertNotSame(er, view.getEdgeRealizer(e));

        listen();
        NodeRealizer nr2 = new DefaultNodeRealizer();
        EdgeRealizer er2 = new DefaultEdgeRealizer();
        // Each replacement binds the new realizer to its element and fires one "realizer" event.
        view.replaceNodeRealizer(n, nr2);
        view.replaceEdgeRealizer(e, er2);
        assertSame(nr2, view.getNodeGraphics(n));
        assertSame(n, nr2.getNode());
        assertSame(er2, view.getEdgeRealizer(e));
        assertSame(e, er2.getEdge());
        assertEquals("realizer realizer ", log);
    }

    @Test
    public void layoutAccessorsGiveTheRealizersLabelsAndPorts() {
        Node a = view.createLabeledNodeAt(0, 0, "a");
        Node b = view.createNode();
        Edge e = view.createEdge(a, b);
        Port p = view.getEdgeRealizer(e).addPort();
        assertSame(view.getNodeGraphics(a), view.getNodeRealizer(a));
        assertSame(view.getEdgeRealizer(e), view.getEdgeGraphics(e));
        NodeLabelLayout[] labels = view.getNodeLabels(a);
        assertEquals(1, labels.length);
        // nodeOf and edgeOf map a label or port back to its owner; an unlabeled node has no
        // labels.
        assertSame(a, view.nodeOf(labels[0]));
        assertEquals(0, view.getNodeLabels(b).length);
        PortLayout[] ports = view.getEdgePorts(e);
        assertEquals(Arrays.asList(p), Arrays.asList(ports));
        assertSame(e, view.edgeOf(ports[0]));
    }

    @Test
    public void boundingBoxesCoverNodesAndBendsOfTheirLayer() {
        // An empty view gives width and height -1.
        assertEquals(new Rectangle(0, 0, -1, -1), view.getBoundingBox());
        Node a = view.createNodeAt(15, 15);
        Node b = view.createNodeAt(115, 65);
        view.getEdgeRealizer(view.createEdge(a, b)).addBend(50, 200);
        // Nodes are 30 by 30 around their centers, so a spans 0 to 30 and b spans 100 to 130 by 50
        // to 80; the bend raises the bottom to 200, giving 130 by 200.
        assertEquals(new Rectangle(0, 0, 130, 200), view.getBoundingBox());
        view.setLayerForAll((byte)2);
        view.getNodeGraphics(a).setLayer((byte)1);
        // After a alone moves to layer 1, layer 2 holds b and the bend: x 50 to 130, y 50 to 200.
        assertEquals(new Rectangle(50, 50, 80, 150), view.getBoundingBoxForLayer((byte)2));
        assertEquals(new Rectangle(0, 0, 30, 30), view.getBoundingBoxForLayer((byte)1));
    }

    @Test
    public void movesNodesAndTheBendsOfEveryEdge() {
        Node a = view.createNodeAt(15, 15);
        Node b = view.createNodeAt(115, 65);
        Bend b1 = view.getEdgeRealizer(view.createEdge(a, b)).addBend(50, 200);
        Bend b2 = view.getEdgeRealizer(view.createEdge(b, a)).addBend(60, 0);
        assertEquals(Arrays.asList(b1, b2), list(view.getFreeBends()));
        // Shifts everything by (10.7, 20) so the box's corner lands there; the int Rectangle shows
        // x 10 while node a sits at 10.7.
        assertEquals(new Rectangle(10, 20, 130, 200), view.setGraphLocation(10.7, 20));
        assertEquals(10.7, view.getNodeX(a), 1e-9);
        assertEquals(70, view.getNodeY(b), 0);
        assertEquals(220, b1.getY(), 0);

        NodeCursor walked = view.nodes();
        walked.next();
        walked.next();
        // The cursor is already past both nodes, yet both move by 1, so moveNodes does not start
        // from the cursor's current place.
        view.moveNodes(walked, 1, 0);
        // b2 was at 60 + 10.7 = 70.7 and ends at 10.7.
        view.moveBends(view.getFreeBends(), -60, 0);
        assertEquals(11.7, view.getNodeX(a), 1e-9);
        assertEquals(111.7, view.getNodeX(b), 1e-9);
        assertEquals(10.7, b2.getX(), 1e-9);
    }

    @Test
    public void nodeGeometryAndLabelsAreSetAndRead() {
        Node n = view.createNode();
        view.setNodeSize(n, 40, 20);
        // The location is the top-left corner, so a 40 by 20 node at (10, 10) has its center at
        // (30, 20).
        view.setNodeLocation(n, 10, 10);
        assertEquals(30, view.getNodeCenterX(n), 0);
        assertEquals(20, view.getNodeCenterY(n), 0);
        view.setNodeCenter(n, 0, 0);
        assertEquals(-20, view.getNodeX(n), 0);
        assertEquals(-10, view.getNodeY(n), 0);

        assertNull(view.getNodeLabelText(n));
        view.setNodeLabelText(n, "a");
        // The first call adds a label to the unlabeled node; the second replaces its text, leaving
        // one label.
        view.setNodeLabelText(n, "b");
        assertEquals("b", view.getNodeLabelText(n));
        assertEquals(1, view.getNodeLabels(n).length);
        Edge e = view.createEdge(n, n);
        view.setEdgeLabelText(e, "e");
        assertEquals("e", view.getEdgeLabelText(e));
    }

    @Test
    public void selectionIsSetQueriedAndClearedInOneToldEdit() {
        Node a = view.createLabeledNodeAt(0, 0, "a");
        Node b = view.createNode();
        Edge e = view.createEdge(a, b);
        Bend bend = view.getEdgeRealizer(e).addBend(1, 1);
        Port port = view.getEdgeRealizer(e).addPort();
        NodeLabel label = view.getNodeGraphics(a).getLabel(0);
        assertTrue(view.isNothingSelected());

        view.setNodeSelected(a, true);
        assertTrue(view.hasSingleSelection());
        view.setItemSelected(bend, true);
        // A node alone is a single selection; adding a bend makes two items.
        assertFalse(view.hasSingleSelection());
        view.selectEdge(e, true);
        view.setItemSelected(port, true);
        view.setItemSelected(label, true);
        assertTrue(view.isNodeSelected(a) && view.isEdgeSelected(e) && view.isItemSelected(port));
        assertEquals(Arrays.asList(a), list(view.getSelectedNodes()));
        assertEquals(Arrays.asList(e), list(view.getSelectedEdges()));
        assertEquals(Arrays.asList(bend), list(view.getSelectedBends()));
        // Only ports and labels count as items here, in the order they were selected.
        assertEquals(Arrays.asList(port, label), list(view.getSelectedItems()));
        // Clears ports as well as labels.
        view.unselectLabels();
        assertFalse(port.isSelected() || label.isSelected());
        view.unselectNodes();
        view.unselectEdges();
        view.unselectBends();
        assertTrue(view.isNothingSelected());

        listen();
        view.setNodesSelected(new NodeList().nodes(), true);
        // An empty cursor fires nothing, not even the edit bracket.
        assertEquals("", log);
        view.setAllSelected(true);
        // Selecting everything, bends included, is one bracketed edit and fires no per-item
        // selection events.
        assertEquals("beforeEdit afterEdit ", log);
        assertTrue(view.isNodeSelected(b) && bend.isSelected());
        view.setEdgeCursorSelected(view.edges(), true);
        view.setItemSelected(label, true);
        view.unselectAll();
        assertTrue(view.isNothingSelected());
    }

    @Test
    public void boxSelectionSelectsNodesAndBendsInsideAndTellsOfNodes() {
        listen();
        Node a = view.createLabeledNodeAt(15, 15, "a");
        Node b = view.createLabeledNodeAt(115, 65, "b");
        EdgeRealizer r = view.getEdgeRealizer(view.createEdge(a, b));
        Bend bend = r.addBend(50, 50);
        r.addBend(150, 50);
        SelectionBox box = view.createDefaultSelectionBox(50, 40);
        box.extendTo(0, 0);
        // Dragging from center (50, 40) to (0, 0) gives half sizes 50 and 40.
        assertEquals(new Rectangle(0, 0, 100, 80), box.getBounds());
        // The codes given to the default box: 1 inside, 2 left, 3 top, 4 right, 5 bottom, 0
        // outside.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 0), Arrays.asList(box.hit(50, 40), box.hit(-5, 40),
            box.hit(50, -5), box.hit(105, 40), box.hit(50, 85), box.hit(-5, -5)));
        box.select();
        // Node a and the bend at (50, 50) lie in the box; b, centered at (115, 65), and the bend
        // at (150, 50) do not.
        assertEquals(Arrays.asList(a), list(view.getSelectedNodes()));
        assertEquals(Arrays.asList(bend), list(view.getSelectedBends()));
        view.selectInRectangle(new Rectangle(90, 40, 50, 50));
        assertTrue(view.isNodeSelected(b));
        // One selection event per selected node, none for the bend.
        assertEquals("a b ", log);
        // A box that is not extra small starts one unit out from the center on each side, so 2
        // wide.
        assertEquals(2, view.createSelectionBox(0, 0, false).getBounds().getWidth(), 0);
    }

    @Test
    public void deleteSelectionRemovesSelectedPartsAndKeepsTheRest() {
        Node a = view.createLabeledNodeAt(0, 0, "a");
        Node b = view.createLabeledNodeAt(0, 0, "b");
        Node c = view.createLabeledNodeAt(0, 0, "c");
        Edge ab = view.createEdge(a, b);
        Edge bc = view.createEdge(b, c);
        view.createEdge(c, a);
        Edge cb = view.createEdge(c, b);
        EdgeRealizer r = view.getEdgeRealizer(bc);
        r.addBend(0, 0).setSelected(true);
        Bend keptBend = r.addBend(1, 1);
        r.addPort().setSelected(true);
        r.addPort().setSelected(true);
        Port keptPort = r.addPort();
        view.getNodeGraphics(b).getLabel(0).setSelected(true);
        view.selectEdge(cb, true);
        view.setNodeSelected(a, true);
        view.setUndoEnabled(true);
        view.setRealizerBackup(this);
        listen();

        // Selected: node a, edge cb, b's label, two ports and a bend of bc. Removing a also
        // removes ab and ca.
        view.deleteSelection();
        assertEquals(Arrays.asList(b, c), list(view.nodes()));
        assertEquals(Arrays.asList(bc), list(view.edges()));
        assertEquals(Arrays.asList(keptBend), list(r.bends()));
        assertEquals(Arrays.asList(keptPort), Arrays.asList(view.getEdgePorts(bc)));
        assertEquals(0, view.getNodeLabels(b).length);
        assertEquals("c", view.getNodeLabelText(c));
        assertEquals(Arrays.asList(bc), list(c.inEdges()));
        // The backup is given only the selected edge cb and node a, edges first, and the whole
        // deletion is one bracketed edit.
        assertEquals("beforeEdit edges1 nodes1 realizer afterEdit ", log);
    }

    @Test
    public void paintersAreCalledAndTheCurrentOneCommits() {
        GraphViewTest other = new GraphViewTest();
        // With no painter registered this does nothing.
        view.commitEdit();
        view.addPainter(this);
        view.addPainter(other);
        // The first painter added becomes the current one.
        assertSame(this, view.getCurrentPainter());
        view.setActivePainter(other);
        view.commitEdit();
        view.paintAll();
        // Repaints go to every painter, while commitEdit goes only to the active one.
        view.updateAll(0, 0, 10, 10);
        view.removePainter(other);
        // Removing the active painter makes the remaining one current.
        assertSame(this, view.getCurrentPainter());
        assertEquals(Arrays.asList(this), list(view.getPainters()));
        assertEquals("view rect ", log);
        assertEquals("commit view rect ", other.log);
    }

    @Test
    public void handlersAreAddedAndRemoved() {
        GraphViewTest other = new GraphViewTest();
        view.addHandler(this);
        view.addHandler(other);
        view.removeHandler(this);
        assertEquals(Arrays.asList(other), list(view.getHandlers()));
    }

    @Test
    public void realizerBackupGetsTheRealizersAskedFor() {
        Node a = view.createNode();
        view.createEdge(a, view.createNode());
        // With no backup set yet, this logs nothing.
        view.backupNodeRealizers(view.nodes());
        view.setRealizerBackup(this);
        assertSame(this, view.getRealizerBackup());
        listen();
        view.resetRealizers();
        view.backupEdgeRealizers(new EdgeList().edges());
        // resetRealizers backs up nodes before edges inside one edit; an empty edge cursor still
        // reaches the backup, with no edit bracket.
        assertEquals("beforeEdit nodes2 realizer realizer edges1 afterEdit edges0 ", log);
    }

    @Test
    public void listenersAreToldUntilRemovedAndThePayloadIsKept() throws Exception {
        listen();
        URL url = new URL("file:/graph");
        view.fireSelectionChanged("item");
        // Setting the payload URL fires a "URL" property event.
        view.setURL(url);
        assertSame(url, view.getURL());
        assertEquals("item URL ", log);
        assertSame(this, view.getSelectionListeners().next());
        assertSame(this, view.getGraphListeners().next());
        view.removeSelectionListener(this);
        view.removeGraphListener(this);
        view.fireSelectionChanged("item");
        view.setURL(null);
        // After removal neither listener is told of the later calls.
        assertEquals("item URL ", log);
        view.setUserData(this);
        assertSame(this, view.getUserData());
    }
}
