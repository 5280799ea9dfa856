/*
 * Builds a new ContextBoundTask on each get call from the global AppGlobals clock and a Context
 * obtained through the second provider.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;

public final class ContextualSupplier implements Supplier {
    public final Provider2 executorProvider;
    public final Provider2 contextProvider;

    public ContextualSupplier(Provider2 executorProvider, Provider2 contextProvider) {
        this.executorProvider = executorProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ContextBoundTask get() {
        ClockSource clock = AppGlobals.clock;
        // Runs before the context is fetched, so a null global clock fails here before the
        // provider is touched.
        NullChecks.checkNotNull(clock);
        // The context provider must really be a ContextProvider, or this cast throws
        // ClassCastException; the executor provider is not read here.
        Context context = ((ContextProvider) this.contextProvider).getContext();
        return new ContextBoundTask(clock, context);
    }
}
