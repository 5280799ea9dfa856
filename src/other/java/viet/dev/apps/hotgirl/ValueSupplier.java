/*
 * Returns the StoredValue given at construction; the byte array argument is not stored.
 */
package viet.dev.apps.hotgirl;

public final class ValueSupplier implements ValueHolder {
    public final StoredValue value;

    public ValueSupplier(StoredValue storedValue, byte[] bytes) {
        value = storedValue;
    }

    @Override
    public final Object get() {
        return value;
    }
}
