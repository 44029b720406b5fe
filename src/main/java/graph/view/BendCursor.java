package graph.view;

import graph.base.ObjectCursor;

/**
 * Walks a sequence of bends.
 */
public interface BendCursor extends ObjectCursor
{
    /**
     * Returns the bend the cursor stands on.
     */
    Bend bend();
}
