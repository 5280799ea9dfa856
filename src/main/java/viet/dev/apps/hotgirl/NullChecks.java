package viet.dev.apps.hotgirl;

import javax.annotation.CheckForNull;

public final class NullChecks {
    public static Object checkNotNullAt(@CheckForNull Object value, int index) {
        if (value == null) {
            throw new NullPointerException("at index " + index);
        }
        return value;
    }

    /**
     * Only the first count elements are checked. A null fails with its index, for example "at index
     * 2".
     */
    public static Object[] checkElementsNotNull(Object[] array, int count) {
        for (int i = 0; i < count; i++) {
            checkNotNullAt(array[i], i);
        }
        return array;
    }
}
