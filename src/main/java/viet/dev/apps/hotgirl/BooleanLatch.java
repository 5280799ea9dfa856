package viet.dev.apps.hotgirl;

public class BooleanLatch {
    public boolean signaled;

    /**
     * Returns at once if already signaled. Otherwise waits up to timeoutMs, where 0 means no
     * limit. An interrupt ends the wait early and stays set on the thread.
     */
    public synchronized void awaitSignal(long timeoutMs) {
        if (!signaled) {
            try {
                wait(timeoutMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized void setSignaled(boolean state) {
        signaled = state;
        if (signaled) {
            notifyAll();
        }
    }

    public boolean isSignaled() {
        return signaled;
    }
}
