package graph.view;

/**
 * A part of a graph view that can be selected.
 */
public interface SelectableItem
{
    /**
     * Returns whether the item is selected.
     */
    boolean isSelected();

    /**
     * Selects or unselects the item.
     */
    void setSelected(boolean selected);
}
