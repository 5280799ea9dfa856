/*
 * Builds a new ProviderResult on each get from the global clock source, after passing it to
 * Checks.checkNotNull, and the current values of the second, third and fourth providers, fetched
 * in that order.
 */
package viet.dev.apps.hotgirl;

public final class QuadSupplier implements Supplier {
    public final Provider2 first;
    public final Provider2 second;
    public final Provider2 third;
    public final Provider2 fourth;

    public QuadSupplier(Provider2 provider, Provider2 provider2, Provider2 provider3, Provider2 provider4) {
        this.first = provider;
        this.second = provider2;
        this.third = provider3;
        this.fourth = provider4;
    }

    @Override
    public final Object get() {
        ClockSource source = AppGlobals.clockSource;
        Checks.checkNotNull(source);
        TaskSource taskSource = (TaskSource) second.get();
        TaskProcessor taskProcessor = (TaskProcessor) third.get();
        TaskHandler taskHandler = (TaskHandler) fourth.get();
        return new ProviderResult(source, taskSource, taskProcessor, taskHandler);
    }
}
