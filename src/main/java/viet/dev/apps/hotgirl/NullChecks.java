package viet.dev.apps.hotgirl;

import javax.annotation.CheckForNull;

public final class NullChecks {
    public static Object checkNotNullAt(@CheckForNull Object obj, int i) {
        if (obj == null) {
            throw new NullPointerException("at index " + i);
        }
        return obj;
    }

    /**
     * Only the first i elements are checked. A null fails with its index, for example "at index
     * 2".
     */
    public static Object[] checkElementsNotNull(Object[] objArr, int i) {
        for (int i2 = 0; i2 < i; i2++) {
            checkNotNullAt(objArr[i2], i2);
        }
        return objArr;
    }
}
