/*
 * Assembles a ServiceBundle from nineteen injected providers. Each get resolves every provider
 * again in field order, so this class caches nothing, and each provider decides for itself whether
 * its objects are shared. Some providers are cast to a specific source type and asked through that
 * type's method instead of get, and five are turned into ValueRef objects by
 * SupplierUtil.toValueRef. All results go to the ServiceBundle constructor in the same order as
 * the fields.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbzg;

import java.util.concurrent.Executor;

public final class ServiceFactory implements Supplier {
    public final Provider2 configSupplier;
    public final Provider2 executorSupplier;
    public final Provider2 dispatcherSupplier;
    public final Provider2 registrySupplier;
    public final Provider2 holderSupplier;
    public final Provider2 resolverSupplier;
    public final Provider2 controllerSupplier;
    public final Provider2 firstRefSupplier;
    public final Provider2 secondRefSupplier;
    public final Provider2 thirdRefSupplier;
    public final Provider2 fourthRefSupplier;
    public final Provider2 fifthRefSupplier;
    public final Provider2 settingsSupplier;
    public final Provider2 loaderSupplier;
    public final Provider2 sdkInfoSupplier;
    public final Provider2 contextProvider;
    public final Provider2 providerCoreSupplier;
    public final Provider2 repositorySupplier;
    public final Provider2 managerSupplier;

    /**
     * Parameters are positional: the nth provider fills the nth field, so swapping two arguments
     * compiles, since all share the Provider2 type, but passes the wrong dependency.
     */
    public ServiceFactory(Provider2 provider, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6, Provider2 provider7, Provider2 provider8, Provider2 provider9, Provider2 provider10, Provider2 provider11, Provider2 provider12, Provider2 provider13, Provider2 provider14, Provider2 provider15, Provider2 provider16, Provider2 provider17, Provider2 provider18, Provider2 provider19) {
        this.configSupplier = provider;
        this.executorSupplier = provider2;
        this.dispatcherSupplier = provider3;
        this.registrySupplier = provider4;
        this.holderSupplier = provider5;
        this.resolverSupplier = provider6;
        this.controllerSupplier = provider7;
        this.firstRefSupplier = provider8;
        this.secondRefSupplier = provider9;
        this.thirdRefSupplier = provider10;
        this.fourthRefSupplier = provider11;
        this.fifthRefSupplier = provider12;
        this.settingsSupplier = provider13;
        this.loaderSupplier = provider14;
        this.sdkInfoSupplier = provider15;
        this.contextProvider = provider16;
        this.providerCoreSupplier = provider17;
        this.repositorySupplier = provider18;
        this.managerSupplier = provider19;
    }

    @Override
    public final Object get() {
        // Each cast requires the injected provider to be of that class; another implementation
        // fails with ClassCastException when get runs, not at construction.
        Config config = ((ProviderSource) configSupplier).get();
        Executor executor = (Executor) executorSupplier.get();
        Dispatcher dispatcher = ((SupplierSource) dispatcherSupplier).provide();
        Registry registry = (Registry) registrySupplier.get();
        Holder4 holder = ((Holder4Source) holderSupplier).get();
        Resolver4 resolver = (Resolver4) resolverSupplier.get();
        Controller controller = ((ControllerSource) controllerSupplier).provide();
        // These five are passed to SupplierUtil.toValueRef instead of being resolved with get.
        ValueRef firstRef = SupplierUtil.toValueRef(firstRefSupplier);
        ValueRef secondRef = SupplierUtil.toValueRef(secondRefSupplier);
        ValueRef thirdRef = SupplierUtil.toValueRef(thirdRefSupplier);
        ValueRef fourthRef = SupplierUtil.toValueRef(fourthRefSupplier);
        ValueRef fifthRef = SupplierUtil.toValueRef(fifthRefSupplier);
        Holder3 settings = ((Settings3Source) settingsSupplier).get();
        LoaderBase loader = (LoaderBase) loaderSupplier.get();
        zzbzg sdkInfo = ((ContextSource) sdkInfoSupplier).provide();
        Context context = ((ContextProvider) contextProvider).provide();
        ProviderCore providerCore = (ProviderCore) providerCoreSupplier.get();
        Repository repository = (Repository) repositorySupplier.get();
        Manager manager = (Manager) managerSupplier.get();
        // The argument order follows the field order and must match the ServiceBundle constructor.
        return new ServiceBundle(config, executor, dispatcher, registry, holder, resolver, controller, firstRef, secondRef, thirdRef, fourthRef, fifthRef, settings, loader, sdkInfo, context, providerCore, repository, manager);
    }
}
