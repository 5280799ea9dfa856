package viet.dev.apps.hotgirl

/**
 * [CancellationHandler] that disposes [handle] when it is cancelled.
 */
class JobCancelHandler(@JvmField val handle: Handle) : CancellationHandler() {
    override fun cancel(cause: Throwable?) {
        handle.dispose()
    }

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }
}
