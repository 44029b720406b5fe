package graph.view;

import java.awt.geom.Rectangle2D;

/**
 * A box around a center that is dragged open to select what lies in it.
 */
public class SelectionBox
{
    private final GraphView view;
    private final double centerX;
    private final double centerY;
    private double halfWidth;
    private double halfHeight;
    private final int outside;
    private final int inside;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * Creates a box centered at the given point, of size 0 when initially extra small, else
     * reaching one unit from the center on each side. The codes are what hit gives for each
     * place of a point.
     */
    public SelectionBox(GraphView view, double centerX, double centerY,
                        boolean initiallyExtraSmall,
                        int outside, int inside, int left, int top, int right, int bottom) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        halfWidth = halfHeight = initiallyExtraSmall ? 0 : 1;
        this.outside = outside;
        this.inside = inside;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Resizes the box around its center so that the given point is a corner.
     */
    public void extendTo(double x, double y) {
        halfWidth = Math.abs(x - centerX);
        halfHeight = Math.abs(y - centerY);
    }

    /**
     * Returns the box.
     */
    public Rectangle2D getBounds() {
        return new Rectangle2D.Double(centerX - halfWidth, centerY - halfHeight,
                                      2 * halfWidth, 2 * halfHeight);
    }

    /**
     * Returns the code of where the point lies: inside the box, beside one side only (left,
     * top, right, bottom), else outside.
     */
    public int hit(double x, double y) {
        boolean inX = Math.abs(x - centerX) <= halfWidth;
        boolean inY = Math.abs(y - centerY) <= halfHeight;
        if (inX && inY) return inside;
        if (inY) return x < centerX ? left : right;
        if (inX) return y < centerY ? top : bottom;
        return outside;
    }

    /**
     * Selects what lies in the box.
     */
    public void select() {
        Rectangle2D b = getBounds();
        view.selectInBox(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }
}
