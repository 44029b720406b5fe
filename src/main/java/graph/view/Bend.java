package graph.view;

/**
 * A freely placed point on the path of an edge.
 */
public class Bend implements SelectableItem
{
    private double x;
    private double y;
    private boolean selected;

    Bend(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the x coordinate.
     */
    public double getX() {
        return x;
    }

    /**
     * Returns the y coordinate.
     */
    public double getY() {
        return y;
    }

    /**
     * Moves the bend by the given offset.
     */
    public void moveBy(double dx, double dy) {
        x += dx;
        y += dy;
    }

    /**
     * Returns whether the bend lies in the given box.
     */
    public boolean isInBox(double x, double y, double w, double h) {
        return this.x >= x && this.x <= x + w && this.y >= y && this.y <= y + h;
    }

    /**
     * Returns whether the bend is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selects or unselects the bend.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
