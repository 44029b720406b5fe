package graph.view;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.Graph;
import graph.base.GraphEdit;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeList;
import graph.base.ObjectCursor;
import graph.base.ObjectList;
import graph.layout.EdgeLayout;
import graph.layout.LayoutGraph;
import graph.layout.NodeLabelLayout;
import graph.layout.NodeLayout;
import graph.layout.PortLayout;
import graph.model.factory.ElementFactory;
import graph.view.data.GraphData;

import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * An editable graph that stores a realizer for each node and edge
 * and manages selection, painters, handlers and listeners.
 */
public class GraphView extends LayoutGraph 
{

    private NodeRealizer nodeRealizer;
    private EdgeRealizer edgeRealizer;
    private ObjectList painters;
    private ObjectList handlers;
    private Painter activePainter;
    private URL url;
    private GraphData userData;
    private RealizerBackup realizerBackup;
    private ArrayList selectionListeners;
    private ArrayList graphListeners;
    private int editDepth;

    /**
     * Creates the factory for the elements of this graph.
     */
    protected ElementFactory createFactory() {
        return new ViewFactory.Default();
    }

    /**
     * Creates an empty graph view.
     */
    public GraphView() {
        super();
        initRealizers(new DefaultNodeRealizer(), new DefaultEdgeRealizer());
    }

    /**
     * Creates a copy of the given graph view.
     * @param g the graph view to copy.
     */
    public GraphView(final GraphView g) {
        this(g, g.nodes());
    }

    /**
     * Creates a copy of the part of the given graph view
     * that is defined by <code>part</code>.
     * @param g the graph from which the subset of nodes will be copied.
     * @param part the part of the given graph defining the subset of 
     * nodes to be copied.
     */
    public GraphView(final GraphView g, final ObjectCursor part) {
        super(g, part);
        // The copy gets its own default realizers made with createCopy. Painters, handlers,
        // listeners, URL, payload and backup delegate are not copied; initRealizers starts them
        // empty.
        initRealizers(g.nodeRealizer.createCopy(),
                 g.edgeRealizer.createCopy());
    }

    /**
     * Both constructors call this after super(), so every list field is non-null once construction
     * returns.
     */
    private void initRealizers(NodeRealizer nodeRealizer, EdgeRealizer edgeRealizer) {
      this.nodeRealizer = nodeRealizer;
      this.edgeRealizer = edgeRealizer;

      painters = new ObjectList();
      handlers = new ObjectList();
      selectionListeners = new ArrayList();
      graphListeners = new ArrayList();
    }
    
    /**
     * Returns a copy of this graph view.
     */
    public Graph copy() {
        return new GraphView(this);
    }

    /**
     * Returns a new empty graph view.
     */
    public Graph createEmpty() {
        return new GraphView();
    }
    
    public void placeEdge(Edge e, 
                          Node pred, Edge predE,
                          int predNr, 
                          Node succ, Edge succE,
                          int succNr) {
      // The realizer's path must follow the new endpoints, so refresh it after the base class has
      // moved the edge. Edges without a realizer are skipped.
      super.placeEdge(e, pred, predE, predNr, succ, succE, succNr);
      EdgeRealizer er = getEdgeRealizer(e);
      if (er != null) er.updatePath();
    }

    public void reconnectEdge(Edge e, Node src, Node trg) {
      // Same as placeEdge: refresh the path after the endpoints change.
      super.reconnectEdge(e, src, trg);
      EdgeRealizer er = getEdgeRealizer(e);
      if (er != null) er.updatePath();
    }

    // payload

    /**
     * Assigns a payload object to this GraphView.
     */
    public void setUserData(GraphData userData) {
      this.userData = userData;
    }

    /**
     * Returns the current payload object for this GraphView.
     */
    public GraphData getUserData() {
      return userData;
    }

    /**
     * Creates a new edge connecting v and w.
     * The new edge will be displayed using a copy of the default 
     * edge realizer.
     * @return the newly constructed edge
     * @param v the source node 
     * @param w the target node
     */
    public Edge createEdge(Node v, Node w) {
        return createEdgeWithRealizer(v, w, edgeRealizer.createCopy());
    }

    /**
     * Creates a new edge connecting v and w.
     * The edge will be displayed using the specified realizer.
     * This method will <b>NOT</b> replace the current 
     * <code>edgeRealizer</code> with the specified one.
     * @return the newly constructed edge
     * @param v the source node 
     * @param w the target node
     * @param er the realizer of the edge
     */
    public Edge createEdgeWithRealizer(final Node v, 
    				final Node w, 
                                    final EdgeRealizer er) {
        // No port edges and zero indices on both sides. The given realizer is passed on as is;
        // createEdge passes a fresh copy of the default instead.
        return createEdgeFull(v, null, w, null, 0, 0, er);
    }

    /**
     * Creates a new edge connecting source and target.
     * The given edges and indices are passed on to the new edge.
     * The new edge will be displayed using a copy of the default 
     * edge realizer.
     * @param source the source node
     * @param sourcePort the edge passed on for the source side
     * @param target the target node
     * @param targetPort the edge passed on for the target side
     * @param portIndex1 the index passed on for the source side
     * @param portIndex2 the index passed on for the target side
     */
    public Edge createEdgeWithPorts(Node source,
				 Edge sourcePort,
				 Node target,
				 Edge targetPort,
				 int portIndex1,
				 int portIndex2) {
        return createEdgeFull(source, sourcePort, target,
			      targetPort, portIndex1, portIndex2,
			      edgeRealizer.createCopy());
    }

    /**
     * Creates a new edge connecting source and target
     * with the specified edge realizer.
     * The given edges and indices are passed on to the new edge.
     * This method will <b>NOT</b> replace the current 
     * <code>edgeRealizer</code> with the specified one.
     * @param source the source node
     * @param sourcePort the edge passed on for the source side
     * @param targetNode the target node
     * @param targetPort the edge passed on for the target side
     * @param sourcePortIndex the index passed on for the source side
     * @param targetPortIndex the index passed on for the target side
     * @param realizer the realizer of the edge
     */
    public Edge createEdgeFull(Node source,
			    Edge sourcePort,
			    Node targetNode,
			    Edge targetPort,
			    int sourcePortIndex,
			    int targetPortIndex,
			    EdgeRealizer realizer) {
     EdgeItem edge = new EdgeItem(this,
				     source,
				     sourcePort,
				     targetNode, 
				     targetPort,
				     sourcePortIndex,
				     targetPortIndex,
			             realizer);
      // The edge is recorded for undo only after it is fully constructed.
      if (isUndoEnabled()) {
	addEdit(new GraphEdit(this, (byte) 1, edge));
      }
      return edge;
    }

    /**
     * Creates a new node.
     * The new node will be displayed with a copy of the 
     * current node realizer.
     * @return the new node instance
     */
    public Node createNode() {
        return createNodeWithRealizer(nodeRealizer.createCopy());
    }

    /**
     * Creates a new node at the given node location.
     * @param x x coordinate of location.
     * @param y y coordinate of location.
     * @return the new node instance
     */
    public Node createNodeAt(final double x, final double y) {
	NodeRealizer nr = nodeRealizer.createCopy();
	nr.setCenter(x, y);
        return createNodeWithRealizer(nr);
    }

    /**
     * Creates a new node at the specified location.
     * The node's label will be set to the specified text.
     * @param x x coordinate of location.
     * @param y y coordinate of location.
     * @param s the text for the node's label.
     * @return the new node instance
     */
    public Node createLabeledNodeAt(final double x, final double y, final String s) {
	NodeRealizer nr = nodeRealizer.createCopy();
	nr.setCenter(x, y);
        nr.setLabelText(s);
        return createNodeWithRealizer(nr);
    }

    /**
     * Creates a new node at a given location with a specified size.
     * The node's label will be set to the specified text.
     * @param x x coordinate of location.
     * @param y y coordinate of location.
     * @param w node width.
     * @param h node height.
     * @param s the text for the node's label.
     * @return the new node instance
     */
    public Node createSizedNode(final double x, final double y,
                                        final double w, final double h,
                                        final String s) {
	NodeRealizer nr = nodeRealizer.createCopy();
	// The size is set before the center, so setting the center last places the center at (x, y)
	// whatever setSize does to the box.
	nr.setSize(w, h);
	nr.setCenter(x, y);
        nr.setLabelText(s);
        return createNodeWithRealizer(nr);
    }

    /**
     * Creates a new graph node that is displayed with the 
     * given realizer.
     * @return the new node instance
     */
    public Node createNodeWithRealizer(final NodeRealizer nr) {
        NodeItem n = new NodeItem(this, nr);
	if (isUndoEnabled()) {
	  addEdit(new GraphEdit(this, (byte) 0, n));
	}
	return n;
    }

    // layout

    public Rectangle getBoundingBox() {
      // A negative width and height mark the rectangle as empty, so the first realizer defines the
      // box. With no nodes and no edges the result stays (0, 0, -1, -1).
      Rectangle b = new Rectangle(0,0,-1,-1);

      // include nodes
      NodeCursor nodes = nodes();
      while (nodes.ok()) {
        Node n = nodes.node();
        getNodeGraphics(n).calcUnionRect(b);
        nodes.next();
      }

      // include edges
      EdgeCursor edges = edges();
      while (edges.ok()) {
        Edge e = edges.edge();
        EdgeRealizer er = getEdgeRealizer(e);
        er.calcUnionRect(b);
        edges.next();
      }

      return b;
    } 

    public Rectangle getBoundingBoxForLayer(byte layerID) {
      Rectangle b = new Rectangle(0,0,-1,-1);

      // include nodes
      NodeCursor nodes = nodes();
      while (nodes.ok()) {
        Node n = nodes.node();
        // Layer filtering for nodes is left to the realizer; edges are filtered here by getLayer.
        getNodeGraphics(n).calcUnionRect(b, layerID);
        nodes.next();
      }

      // include edges
      EdgeCursor edges = edges();
      while (edges.ok()) {
        Edge e = edges.edge();
        EdgeRealizer er = getEdgeRealizer(e);
        if (er.getLayer() == layerID) er.calcUnionRect(b);
        edges.next();
      }

      return b;
    } 

    public void setLayerForAll(byte layerID) {
        // include nodes
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            Node n = nodes.node();
            getNodeGraphics(n).setLayer(layerID);
            nodes.next();
        }

        // include edges
        EdgeCursor edges = edges();
        while (edges.ok()) {
            Edge e = edges.edge();
            EdgeRealizer er = getEdgeRealizer(e);
            er.setLayer(layerID);
            edges.next();
        }
    } 

    public Rectangle setGraphLocation(double x, double y) {
        // The offset moves the box's top-left corner to (x, y). With the box at (10, 20) and
        // target (100, 50), everything moves by (90, 30).
        Rectangle actBB = getBoundingBox();
        double tx = x - actBB.getX();
        double ty = y - actBB.getY();
        
        moveNodes(nodes(), tx, ty);
        // The bends of every edge are moved with the nodes.
        moveBends(getFreeBends(), tx, ty);
        // The returned box keeps the size it had before the move. Its new location is truncated to
        // int, so (100.7, 50.2) becomes (100, 50).
        actBB.setLocation((int)x, (int)y);
        return actBB;
    }
    
    public BendCursor getFreeBends(){
        return new FreeBendCursor(this);
    }

    // realizers
    
    public void setNodeRealizer(NodeRealizer nodeRealizer) {
        // The given realizer itself is kept as the template. Nodes created later get copies of it;
        // existing nodes keep their realizers.
        this.nodeRealizer = nodeRealizer;
    }

    /**
     * Same as setNodeRealizer, but for edges created later.
     */
    public void setEdgeRealizer(EdgeRealizer edgeRealizer) {
        this.edgeRealizer = edgeRealizer;
    }

    /**
     * Returns the realizer whose copies are used for new nodes.
     */
    public NodeRealizer getDefaultNodeRealizer() {
        return nodeRealizer;
    }

    /**
     * Returns the realizer whose copies are used for new edges.
     */
    public EdgeRealizer getDefaultEdgeRealizer() {
        return edgeRealizer;
    }

    /**
     * Every node of this view must be a NodeItem, or this cast throws ClassCastException. Nodes
     * made by createNodeWithRealizer satisfy this.
     */
    public NodeRealizer getNodeGraphics(final Node v) {
        return ((NodeItem)v).realizer;
    }

    /**
     * Every edge must be an EdgeItem, or this cast throws ClassCastException.
     */
    public EdgeRealizer getEdgeRealizer(final Edge e) {
        return ((EdgeItem)e).realizer;
    }
    
    public void replaceNodeRealizer(Node n, NodeRealizer realizer) {
        NodeRealizer oldRealizer = ((NodeItem)n).realizer;
        // Bind the new realizer to the node before it is stored. Listeners fire after the swap, so
        // they already see the new realizer in place.
        realizer.setNode(n);
        ((NodeItem)n).realizer = realizer;
        fireRealizerChanged(n, "realizer", oldRealizer, realizer);
    }

    public void replaceEdgeRealizer(Edge e, EdgeRealizer realizer) {
        EdgeRealizer oldRealizer = ((EdgeItem)e).realizer;
        // Same order as for nodes: bind, store, then notify with the old and new realizer.
        realizer.setEdge(e);
        ((EdgeItem)e).realizer = realizer;
        fireRealizerChanged(e, "realizer", oldRealizer, realizer);
    }

    /**
     * Returns the realizer of the given node as its layout.
     */
    public NodeLayout getNodeRealizer(Node n) {
        return getNodeGraphics(n);
    }

    /**
     * Returns the realizer of the given edge as its layout.
     */
    public EdgeLayout getEdgeGraphics(Edge e) {
        return getEdgeRealizer(e);
    }
    
    /**
     * Returns all labels for the specified node.
     * @return an array containing all the node labels or an empty
     * array if the node has no labels.
     */
    public NodeLabelLayout[] getNodeLabels(Node n) {
        final NodeRealizer ngr = getNodeGraphics(n);

	// A new array on each call, sized by labelCount. A node without labels gives an empty array.
	final NodeLabelLayout[] labels = new NodeLabelLayout[ngr.labelCount()];
	for (int i = 0; i < labels.length; ++i) { 
            labels[i] = ngr.getLabel(i);
 	}
	return labels;
    }

    /**
     * Returns the ports for the specified edge.
     * @return an array containing the edge ports or an empty
     * array if no ports have been defined.
     */
    public PortLayout[] getEdgePorts(Edge e) {
	final EdgeRealizer egr = getEdgeRealizer(e);	
	// A new array on each call. An edge without ports gives an empty array.
	final PortLayout[] ports = new PortLayout[egr.portCount()];
        for (int i = 0; i < ports.length; ++i) {
            ports[i] = egr.getPort(i);
        }
	return ports;
    }

    /**
     * Returns the node object that contains the specified label.
     * @param l the label to get the node for
     * @return the node object that contains the specified label
     */
    public Node nodeOf(NodeLabelLayout l) {
        return ((NodeLabel)l).getNode();
    }

    /**
     * Returns the edge object that contains the specified port.
     * @return the edge object that contains the specified port
     */
    public Edge edgeOf(PortLayout p) {
	return ((Port)p).getEdge();
    }

    
    // selection

    public boolean isNothingSelected() {
        // check all nodes
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            NodeRealizer gr = getNodeGraphics(nodes.node());
            if (gr.isSelected()) return false;
            if (gr.labelCount() > 0){
                for (int i = 0; i < gr.labelCount(); i++){
                    if (gr.getLabel(i).isSelected()) return false;
                }
            }
            nodes.next();
        }
        // check all edges
        EdgeCursor edges = edges();
        while (edges.ok()) {
            EdgeRealizer er = getEdgeRealizer(edges.edge());
            if (er.isSelected()) return false;
            if (er.bendCount() > 0){
                BendCursor pbc = er.bends();
                while (pbc.ok()){
                    if (pbc.bend().isSelected()) return false;
                    pbc.next();
                }
            }
            if (er.portCount() > 0){
                for (int i = 0; i < er.portCount(); i++){
                    if (er.getPort(i).isSelected()) return false;
                }
            }
            edges.next();
        }
        // check all free bends
        BendCursor pbc = getFreeBends();
        while (pbc.ok()) {
            if (pbc.bend().isSelected()) return false;
            pbc.next();
        }
        return true;
    }

    
    /**
     * Returns whether exactly one node or bend
     * is selected.
     */
    public boolean hasSingleSelection() {
        NodeCursor sn = getSelectedNodes();
        BendCursor sb = getSelectedBends();
        // Counts only selected nodes and selected free bends. One node plus one free bend gives 2,
        // which is false; selected edges, labels and ports are not counted.
        return (sn.size() + sb.size() == 1);
    }
    
    public NodeCursor getSelectedNodes() {
        NodeList nl = new NodeList();
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            NodeRealizer gr = getNodeGraphics(nodes.node());
            if (gr.isSelected()) nl.addLast(nodes.node());
            nodes.next();
        }
        return nl.nodes();
    }

    public EdgeCursor getSelectedEdges() {
        EdgeList el = new EdgeList();
        EdgeCursor edges = edges();
        while (edges.ok()) {
            EdgeRealizer er = getEdgeRealizer(edges.edge());
            if (er.isSelected()) el.addLast(edges.edge());
            edges.next();
        }
        return el.edges();
    }

    /**
     * Collects only selected ports and node labels, with ports first, followed by labels in node
     * order. Selected nodes, edges and bends are not included.
     */
    public ObjectCursor getSelectedItems() {
        ObjectList selected = new ObjectList();
        EdgeCursor edges = edges();
        while (edges.ok()) {
            EdgeRealizer er = getEdgeRealizer(edges.edge());
            if (er.portCount() > 0){
                for (int i = 0; i < er.portCount(); i++){
                    Port p = er.getPort(i);
                    if (p.isSelected()) selected.add(p);
                }
            }
            edges.next();
        }
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            NodeRealizer gr = getNodeGraphics(nodes.node());
            if (gr.labelCount() > 0){
                for (int i = 0; i < gr.labelCount(); i++){
                    NodeLabel l = gr.getLabel(i);
                    if (l.isSelected()) selected.add(l);
                }            
            }
            nodes.next();
        }
        return selected.cursor();
    }
    
    public BendCursor getSelectedBends() {
        BendList selectedBends = new BendList();
        BendCursor pbc = getFreeBends();
        while (pbc.ok()) {
            if (pbc.bend().isSelected()) selectedBends.addLast(pbc.bend());
            pbc.next();
        }
        return selectedBends.bends();
    }

    /**
     * Clears nodes, labels, edges, ports and edge bends.
     */
    public void unselectAll() {
        backupRealizersBeforeEdit();
                
        // unselect all nodes
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            NodeRealizer gr = getNodeGraphics(nodes.node());
            gr.setSelected(false);
            if (gr.labelCount() > 0){
                for (int i = 0; i < gr.labelCount(); i++){
                    gr.getLabel(i).setSelected(false);
                }
            }
            nodes.next();
        }
        // unselect all edges
        EdgeCursor edges = edges();
        while (edges.ok()) {
            EdgeRealizer er = getEdgeRealizer(edges.edge());
            er.setSelected(false);
            if (er.portCount() > 0){
                for (int i = 0; i < er.portCount(); i++){
                    er.getPort(i).setSelected(false);
                }
            }
            BendCursor pbc = er.bends();
            while (pbc.ok()){
                pbc.bend().setSelected(false);
                pbc.next();
            }
            edges.next();
        }

        resetRealizersAfterEdit();
    }
    
    public void unselectNodes() {
        backupRealizersBeforeEdit();
                
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            getNodeGraphics(nodes.node()).setSelected(false);
            nodes.next();
        }
        resetRealizersAfterEdit();
    }

    public void unselectEdges() {
        backupRealizersBeforeEdit();
                
        EdgeCursor edges = edges();
        while (edges.ok()) {
            EdgeRealizer er = getEdgeRealizer(edges.edge());
            er.setSelected(false);
            edges.next();
        }
        resetRealizersAfterEdit();
    }

    public void unselectBends() {
        backupRealizersBeforeEdit();
                
        BendCursor bends = getFreeBends();
        while (bends.ok()) {
            bends.bend().setSelected(false);
            bends.next();
        }
        resetRealizersAfterEdit();
    }
    
    public void unselectLabels() {
        backupRealizersBeforeEdit();
                
        // unselect all node labels
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            NodeRealizer gr = getNodeGraphics(nodes.node());
            if (gr.labelCount() > 0){
                for (int i = 0; i < gr.labelCount(); i++){
                    gr.getLabel(i).setSelected(false);
                }
            }
            nodes.next();
        }
        // unselect all edge ports
        EdgeCursor edges = edges();
        while (edges.ok()) {
            EdgeRealizer er = getEdgeRealizer(edges.edge());
            if (er.portCount() > 0){
                for (int i = 0; i < er.portCount(); i++){
                    er.getPort(i).setSelected(false);
                }
            }
            edges.next();
        }
        resetRealizersAfterEdit();
    }

    public void moveNodes(final NodeCursor nl, 
                           final double dx, final double dy) {
        // Rewinds the cursor, so a partly consumed cursor still moves every node. The cursor is
        // left past its end.
        nl.toFirst();
        while (nl.ok()) {
            NodeRealizer gr = getNodeGraphics(nl.node());
            gr.moveBy(dx,dy);
            nl.next();
        }
    }

    public void moveBends(final BendCursor bl, 
                           final double dx, final double dy) {
        // Rewinds like moveNodes, so all bends in the cursor are moved.
        bl.toFirst();
        while (bl.ok()) {
            bl.bend().moveBy(dx, dy);
            bl.next();
        }
    }
    
    public void deleteSelection() {
	// backup the realizers if needed
	if (isUndoEnabled()) {
	  backupRealizersBeforeEdit();
	}

        try {
            EdgeCursor edges = edges();
            while (edges.ok()) {
                EdgeRealizer er = getEdgeRealizer(edges.edge());
                boolean containsSelectedBends = false;
                BendCursor pbc = er.bends();
                while (pbc.ok()){
                    if (pbc.bend().isSelected()){
                        containsSelectedBends = true;
                        break;
                    }
                    pbc.next();
                }
                boolean containsSelectedPorts = false;
                if (er.portCount() > 0){
                    for (int i = 0; i < er.portCount() ; i++){
                        if (er.getPort(i).isSelected()){
                            containsSelectedPorts = true;
                            break;
                        }
                    }
                }
                if (containsSelectedBends || containsSelectedPorts){
                    // back up the realizer of the edge
		    // before removing its selected bends and ports.
		    backupEdgeRealizers(new EdgeList(edges.edge()).edges());
                    er = getEdgeRealizer(edges.edge());                    
                    
                    BendCursor lpbc = er.bends();
                    while (lpbc.ok()) {
                        if (lpbc.bend().isSelected()) er.removeBend(lpbc.bend());
                        lpbc.next();
                    }
                    int i = 0;
                    // The index advances only past a kept port. After a removal the next port
                    // moves into slot i and portCount shrinks, so it is still checked and the loop
                    // ends.
                    while (i < er.portCount()){
                        Port p = er.getPort(i);
                        if (p.isSelected()) er.removePort(p);
                        else i++;
                    }
                }
                if (er.isSelected())
                    removeEdge(edges.edge());
                
                edges.next();
            }

            NodeCursor nodes = nodes();
            while (nodes.ok()) {
                Node node = nodes.node();
                NodeRealizer gr = getNodeGraphics(node);
                boolean containsSelectedLabels = false;
                if (gr.labelCount() > 0){
                    for (int i = 0; i < gr.labelCount(); i++){
                        if (gr.getLabel(i).isSelected()){
                            containsSelectedLabels = true;
                            break;
                        }
                    }
                }
                if (containsSelectedLabels){
                    // back up the realizer of the node
		    // before removing its selected labels.
		    backupNodeRealizers(new NodeList(node).nodes());
                    gr = getNodeGraphics(node);
                    int i = 0;
                    // Same pattern as for ports: a removed label frees slot i for the next label,
                    // so i advances only when a label is kept.
                    while (i < gr.labelCount()){
                        NodeLabel l = gr.getLabel(i);
                        if (l.isSelected()) gr.removeLabel(l);
                        else i++;
                    }
                }
                if (gr.isSelected())
                    removeNode(node);
                
                nodes.next();
            }
        } finally {
	  if (isUndoEnabled()) {
	    resetRealizersAfterEdit();
	  }
        }
    }
    
    public void selectInRectangle(Rectangle rect) {
        selectInBox(rect.getX(), rect.getY(),
                      rect.getWidth(), rect.getHeight());
    }
   
    public void selectInBox(double x, double y, 
			     double width, double height) {
        NodeCursor nodes = nodes();
        while (nodes.ok()) {
            Node n = nodes.node();
            NodeRealizer nr = getNodeGraphics(n);
            // Nodes are selected through SelectionHelper; free bends have their flag set directly.
            // Edges are not tested against the box.
            if (nr.isInBox(x, y, width, height))
              SelectionHelper.selectNode(this, n);
            nodes.next();
        }
        BendCursor bends = getFreeBends();
        while (bends.ok()) {
            Bend b = bends.bend();
            if (b.isInBox(x, y, width, height))
                b.setSelected(true);
            bends.next();
        }
    }
   
    public SelectionBox createSelectionBox(double centerX, double centerY, boolean initiallyExtraSmall) {
        return new SelectionBox(this,
                          centerX, centerY, initiallyExtraSmall,
                          0,
                          1,
                          2,
                          3,
                          4,
                          5);
    }
   
    public SelectionBox createDefaultSelectionBox(double centerX, double centerY) {
        return this.createSelectionBox(centerX, centerY, true);
    }
    
    public void setNodeLabelText(Node n, String label) {
        getNodeGraphics(n).setLabelText(label);
    }

    public String getNodeLabelText(Node n) {
        return getNodeGraphics(n).getLabelText();
    }

    public void setEdgeLabelText(Edge e, String label) {
        getEdgeRealizer(e).setLabelText(label);
    }

    public String getEdgeLabelText(Edge e) {
        return getEdgeRealizer(e).getLabelText();
    }
    
    public void selectEdge(Edge e, boolean v) {
        getEdgeRealizer(e).setSelected(v);
    }
    
    public void setItemSelected(SelectableItem i, boolean v) {
        i.setSelected(v);
    }
    
    // selection setters
    
    public void setEdgeCursorSelected(EdgeCursor ec, boolean v) {
        // An empty cursor returns before the backup, so no backup/reset pair is opened.
        if (!ec.ok()) return;
        backupRealizersBeforeEdit();
        while (ec.ok()) {
            EdgeRealizer er = getEdgeRealizer(ec.edge());
            er.setSelected(v);
            ec.next();
        }
        resetRealizersAfterEdit();
    }

    public void setNodeSelected(Node n, boolean v) {
        getNodeGraphics(n).setSelected(v);
    }

    public void setNodesSelected(NodeCursor nc, boolean v) {
        if (!nc.ok()) return;
        backupRealizersBeforeEdit();
        while (nc.ok()) {
            getNodeGraphics(nc.node()).setSelected(v);
            nc.next();
        }
        resetRealizersAfterEdit();
    }
    
    public void setBendsSelected(BendCursor bc, boolean v) {
        if (!bc.ok()) return;
        backupRealizersBeforeEdit();
        while (bc.ok()) {
            bc.bend().setSelected(v);
            bc.next();
        }
        resetRealizersAfterEdit();
    }
    
    /**
     * Sets the flag on the edge's bends only. The edge realizer's own flag is set by selectEdge or
     * setEdgeCursorSelected.
     */
    public void setEdgeSelected(Edge e, boolean v) {
        setBendsSelected(getEdgeRealizer(e).bends(), v);
    }
    
    /**
     * An empty cursor returns before the backup, so no backup/reset pair is opened at all.
     */
    public void setEdgesSelected(EdgeCursor ec, boolean v) {
        if (!ec.ok()) return;
        backupRealizersBeforeEdit();
        while (ec.ok()) {
            setEdgeSelected(ec.edge(), v);
            ec.next();
        }
        resetRealizersAfterEdit();
    }
    
    public void setAllSelected(boolean v) {
        // This outer backup/reset pair encloses the pairs opened by setNodesSelected and
        // setEdgesSelected, so the brackets nest.
        backupRealizersBeforeEdit();
	  setNodesSelected(nodes(), v);
	  setEdgesSelected(edges(), v);      
	resetRealizersAfterEdit();
    }
    
    // selection queries
    
    public boolean isEdgeSelected(Edge e) {
        return getEdgeRealizer(e).isSelected();
    }
    
    public boolean isItemSelected(SelectableItem i) {
        return i.isSelected();
    }
    
    public boolean isNodeSelected(Node n) {
        return getNodeGraphics(n).isSelected();
    }

    public double getNodeCenterX(Node n) {
        return getNodeGraphics(n).getCenterX();
    }

    public double getNodeCenterY(Node n) {
        return getNodeGraphics(n).getCenterY();
    }

    public double getNodeX(Node n) {
        return getNodeGraphics(n).getX();
    }

    public double getNodeY(Node n) {
        return getNodeGraphics(n).getY();
    }

    public double getNodeWidth(Node n) {
        return getNodeGraphics(n).getWidth();
    }

    public double getNodeHeight(Node n) {
        return getNodeGraphics(n).getHeight();
    }

    public void setNodeCenter(Node n, double x, double y) {
        getNodeGraphics(n).setCenter(x, y);
    }

    public void setNodeSize(Node n, double width, double height) {
        getNodeGraphics(n).setSize(width, height);
    }

    public void setNodeLocation(Node n, double x, double y) {
        getNodeGraphics(n).setLocation(x, y);
    }

    /**
     * Associates a URL with this graph view.
     */
    public void setURL(final URL newURL) {
        final URL oldURL = getURL();
        url = newURL;
        // The URL change is reported to graph listeners with this view as the source and "URL" as
        // the type.
        fireRealizerChanged(this, "URL", oldURL, newURL);
    }

    /**
     * Returns the URL assigned with this graph view.
     */
    public URL getURL() {
        return url;
    }
        
    /** 
     * Adds specified handler.
     */
    public void addHandler(final ViewHandler h) {
        handlers.addLast(h);
    }

    /** 
     * Returns all handlers.
     */
    public ObjectCursor getHandlers() {
      return handlers.cursor(); 
    }

    /** 
     * Removes specified handler.
     */    
    public void removeHandler(ViewHandler h) {
        handlers.remove(h);
    }
    
    /** 
     * Returns all painters.
     */
    public ObjectCursor getPainters() {
      return painters.cursor(); 
    }

    /** 
     * Returns the currently active painter, or the first
     * painter if none is active.
     */    
    public Painter getCurrentPainter() {
        if (activePainter != null) return activePainter;
        if (painters.size() > 0) return (Painter)painters.first();
        return null;
    }

    /** 
     * Sets the currently active painter.
     */    
    public void setActivePainter(final Painter p) {
        activePainter = p;
    }

    /** 
     * Add specified painter.
     */
    public void addPainter(final Painter p) {
        painters.addLast(p);
    }
    
    /**
     * Remove the specified painter.
     */
    public void removePainter(Painter p) {
        // getCurrentPainter falls back to the first painter when none is active. After removal,
        // the fallback picks whichever painter is first at that point.
        if (getCurrentPainter() == p)
            setActivePainter(null);
        painters.remove(p);
    }
    
    public void paintAll () {
        ObjectCursor c = painters.cursor();
        while (c.ok()) {
            ((Painter)c.current()).updateView();
            c.next();
        }
    }
    
    public void updateAll (double x, double y, 
			   double width, double height) {
        ObjectCursor c = painters.cursor();
        while (c.ok()) {
            ((Painter)c.current()).updateRect(x, y, width, height);
            c.next();
        }
    }

    public void commitEdit() {
        // With no painters, current is null and the instanceof test returns early.
        Painter current = getCurrentPainter();
        if (!(current instanceof EditingPainter))
            return;

        ((EditingPainter)current).commitEdit();
    }

    /**
     * Opens a bracket around an edit of several realizers. Brackets nest; opening the outermost
     * one tells the graph listeners "beforeEdit".
     */
    public void backupRealizersBeforeEdit() {
      if (editDepth++ == 0) fireRealizerChanged(this, "beforeEdit", null, null);
    }

    /**
     * Closes the bracket that backupRealizersBeforeEdit opened. Closing the outermost one tells
     * the graph listeners "afterEdit".
     */
    public void resetRealizersAfterEdit() {
      if (--editDepth == 0) fireRealizerChanged(this, "afterEdit", null, null);
    }

    /**
     * Sets a delegate for backups of realizer states.
     */
    public void setRealizerBackup(final RealizerBackup bk) {
      realizerBackup = bk;
    }

    /**
     * Returns the RealizerBackup for this graph, if any.
     */
    public RealizerBackup getRealizerBackup() {
      return realizerBackup;
    }

    /**
     * Backs up the realizers of all nodes and edges via the
     * current RealizerBackup.
     */
    public void resetRealizers() { 
      // Every node and edge realizer is handed to the backup delegate between one backup/reset
      // pair.
      backupRealizersBeforeEdit();

      backupNodeRealizers(nodes());
      backupEdgeRealizers(edges());

      resetRealizersAfterEdit();
    }

    /**
     * Backs up the realizers of the given edges via the
     * current RealizerBackup, if one is set.
     */
    public void backupEdgeRealizers(final EdgeCursor es) {
      // Does nothing when no RealizerBackup is set.
      if (realizerBackup != null) realizerBackup.backupRealizers(this, es);
    }

    /**
     * Backs up the realizers of the given nodes via the
     * current RealizerBackup, if one is set.
     */
    public void backupNodeRealizers(final NodeCursor ns) {
      if (realizerBackup != null) realizerBackup.backupRealizers(this, ns);
    }

    /**
     * The interface implemented by classes that control the 
     * backup of the state of realizers.
     */
    public interface RealizerBackup
    {
      void backupRealizers(GraphView aGraph, EdgeCursor es);
      void backupRealizers(GraphView aGraph, NodeCursor ns);
    }

    /** 
     * Registers specified listener.
     */
    public void addSelectionListener(final SelectionListener l) {
        selectionListeners.add(l);
    }

    /** 
     * Unregisters specified listener.
     */    
    public void removeSelectionListener(SelectionListener l) {
        selectionListeners.remove(l);
    }
 
    /** 
     * Returns all listeners.
     * @return an iterator of the SelectionListener objects
     * registered.
     */
    public Iterator getSelectionListeners() {
      // The iterator walks the live list, so removing through it unregisters the listener.
      return selectionListeners.iterator();
    }

    public void fireSelectionChanged(Object item) {
      SelectionEvent e = new SelectionEvent(this, item);
      for (int i = 0; i < selectionListeners.size(); ++i) {
	((SelectionListener)selectionListeners.get(i)).onGraph2DSelectionEvent(e);
      }
    }

    /** 
     * Registers specified graph listener.
     */
    public void addGraphListener(final GraphListener l) {
        graphListeners.add(l);
    }

    /** 
     * Unregisters specified graph listener.
     */    
    public void removeGraphListener(GraphListener l) {
        graphListeners.remove(l);
    }
    
    /** 
     * Returns all graph listeners.
     * @return an iterator of the GraphListener objects
     * registered.
     */
    public Iterator getGraphListeners() {
      return graphListeners.iterator();
    }

    public void fireRealizerChanged(final Object src, final String type, final Object oldValue, final Object newValue) {
      GraphPropertyEvent e = new GraphPropertyEvent(this, src, type, oldValue, newValue);
      for (int i = 0; i < graphListeners.size(); ++i) {
	((GraphListener)graphListeners.get(i)).onGraphPropertyEvent(e);
      }
    }

}
