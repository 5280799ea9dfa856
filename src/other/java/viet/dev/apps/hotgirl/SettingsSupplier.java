/*
 * Supplier whose get returns the result of the static zzt.zzo call each time, independent of the
 * SettingsHolder stored at construction.
 */
package viet.dev.apps.hotgirl;

import com.google.android.gms.ads.internal.zzt;

public final class SettingsSupplier implements Supplier {
    public final SettingsHolder provider;

    public SettingsSupplier(SettingsHolder provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object settings = zzt.zzo();
        return settings;
    }
}
