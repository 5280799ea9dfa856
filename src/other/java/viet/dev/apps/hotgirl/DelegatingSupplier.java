/*
 * Each get casts the provider to ProviderBase, fetches its current object and returns that
 * object's getValue result.
 */
package viet.dev.apps.hotgirl;

public final class DelegatingSupplier implements Supplier {
    public final ModuleBase module;
    public final Provider2 provider;

    public DelegatingSupplier(ModuleBase module, Provider2 provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return ((ProviderBase) provider).get().getValue();
    }
}
