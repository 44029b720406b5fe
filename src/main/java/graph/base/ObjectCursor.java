package graph.base;

/**
 * Walks a sequence of objects.
 */
public interface ObjectCursor
{
    /**
     * Returns whether the cursor stands on an element.
     */
    boolean ok();

    /**
     * Moves the cursor to the next element.
     */
    void next();

    /**
     * Returns the element the cursor stands on.
     */
    Object current();

    /**
     * Moves the cursor back to the first element.
     */
    void toFirst();

    /**
     * Returns the number of elements in the sequence.
     */
    int size();
}
