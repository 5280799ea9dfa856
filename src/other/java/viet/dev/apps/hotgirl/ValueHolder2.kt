package viet.dev.apps.hotgirl

/**
 * [ValueHolder2] represents something that returns a value.
 */
interface ValueHolder2<out V> : ValueSource<V>, Provider<V> {

    /**
     * Returns a value for this [ValueHolder2].
     */
    fun get(): V

}
