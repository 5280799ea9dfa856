/*
 * Yields its single value, which may be null, exactly once; after that hasNext is false and next
 * throws NoSuchElementException.
 */
package viet.dev.apps.hotgirl;

import java.util.NoSuchElementException;

public final class SingletonIterator extends IteratorBase {
    public final Object value;
    public boolean consumed;

    public SingletonIterator(Object obj) {
        value = obj;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        }
        consumed = true;
        return value;
    }
}
