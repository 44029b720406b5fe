package graph.base;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of objects whose cursors walk a copy of the list taken when they are made, so the list
 * may change while a cursor walks it.
 */
public class ObjectList extends ArrayList
{
    /**
     * Appends the given object.
     */
    public void addLast(Object o) {
        add(o);
    }

    /**
     * Returns the first object.
     */
    public Object first() {
        return get(0);
    }

    /**
     * Returns a cursor over a copy of this list.
     */
    public ListCursor cursor() {
        return new ListCursor(this);
    }

    /**
     * The cursor of every list: walks a copy of the elements it was made with.
     */
    public static class ListCursor implements NodeCursor, EdgeCursor
    {
        private final Object[] items;
        private int index;

        /**
         * Creates a cursor over a copy of the given elements.
         */
        public ListCursor(Collection c) {
            items = c.toArray();
        }

        /**
         * Returns whether the cursor stands on an element.
         */
        public boolean ok() {
            return index < items.length;
        }

        /**
         * Moves the cursor to the next element.
         */
        public void next() {
            index++;
        }

        /**
         * Returns the element the cursor stands on.
         */
        public Object current() {
            return items[index];
        }

        /**
         * Moves the cursor back to the first element.
         */
        public void toFirst() {
            index = 0;
        }

        /**
         * Returns the number of elements.
         */
        public int size() {
            return items.length;
        }

        /**
         * Returns the current element as a node.
         */
        public Node node() {
            return (Node)current();
        }

        /**
         * Returns the current element as an edge.
         */
        public Edge edge() {
            return (Edge)current();
        }
    }
}
