package graph.view;

import graph.base.ObjectList;

/**
 * A list of bends.
 */
public class BendList extends ObjectList
{
    /**
     * Returns a cursor over the bends of this list.
     */
    public BendCursor bends() {
        return new FreeBendCursor(this);
    }
}
