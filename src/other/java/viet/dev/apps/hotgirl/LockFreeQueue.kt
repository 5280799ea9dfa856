/*
 * Concurrent queue built from a chain of LockFreeQueueCore segments, the first with capacity 8.
 * Each operation reads the current core in _cur and, when that core reports it is frozen or
 * closed, swings _cur to cur.next() with a compare-and-set through updater and retries.
 */
package viet.dev.apps.hotgirl

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal open class LockFreeQueue<E>(singleConsumer: Boolean) {

    @Volatile
    private var _cur: Any = LockFreeQueueCore<E>(8, singleConsumer)

    fun addLast(element: E): Boolean {
        while (true) {
            val cur = _cur as LockFreeQueueCore<E>
            // 0: added, 1: core is frozen and must be replaced by the next one, 2: closed
            when (cur.addLast(element)) {
                0 -> return true
                // Losing this race is harmless: another thread has already advanced _cur, and the
                // loop retries on whatever it now holds.
                1 -> updater.compareAndSet(this, cur, cur.next())
                2 -> return false
            }
        }
    }

    fun close() {
        while (true) {
            val cur = _cur as LockFreeQueueCore<E>
            if (cur.close()) return
            updater.compareAndSet(this, cur, cur.next())
        }
    }

    fun size(): Int {
        return (_cur as LockFreeQueueCore<E>).size()
    }

    fun removeFirstOrNull(): E? {
        while (true) {
            val cur = _cur as LockFreeQueueCore<E>
            val result = cur.removeFirstOrNull()
            if (result !== LockFreeQueueCore.CLOSED) return result as E?
            updater.compareAndSet(this, cur, cur.next())
        }
    }

    companion object {
        @JvmField
        val updater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }
}
