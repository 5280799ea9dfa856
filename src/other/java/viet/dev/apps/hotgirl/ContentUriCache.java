/*
 * Caches the key/value rows of a content URI, with one shared instance per URI. The constructor
 * registers a content observer. onContentChanged drops the cached map, runs the change callback
 * and notifies listeners, so the next readValues queries the resolver again. getValue looks keys
 * up in that map, and unregisterAll detaches every observer and empties the instance table.
 */
package viet.dev.apps.hotgirl;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentUriCache implements ValueSource2 {

    /**
     * Keyed by URI and guarded by the class lock that getInstance and unregisterAll both hold.
     */
    public static final Map instances = new SmallMap();
    public static final String[] QUERY_COLUMNS = {"key", "value"};
    public final ContentResolver resolver;
    public final Uri uri;
    public final Runnable changeCallback;
    public final ContentObserver observer;
    public final Object lock;
    public volatile Map cachedValues;
    public final List listeners;

    public ContentUriCache(ContentResolver contentResolver, Uri uri1, Runnable runnable) {
        observer = new ObserverImpl(this, null);
        lock = new Object();
        listeners = new ArrayList();
        // These calls throw NullPointerException for a null resolver or URI before any observer is
        // registered.
        contentResolver.getClass();
        uri1.getClass();
        resolver = contentResolver;
        uri = uri1;
        changeCallback = runnable;
        contentResolver.registerContentObserver(uri1, false, observer);
    }

    /**
     * Returns the existing cache for the URI and ignores the new resolver and callback. If
     * creating one throws SecurityException, null is returned; if storing it throws, the new
     * instance is returned but not shared.
     */
    public static ContentUriCache getInstance(ContentResolver contentResolver, Uri uri1, Runnable runnable) {
        ContentUriCache cache = null;
        synchronized (ContentUriCache.class) {
            try {
                Map map = instances;
                cache = (ContentUriCache) map.get(uri1);
                if (cache == null) {
                    cache = new ContentUriCache(contentResolver, uri1, runnable);
                    try {
                        map.put(uri1, cache);
                    } catch (SecurityException e) {
                    }
                }
            } catch (SecurityException e) {
            }
            return cache;
        }
    }

    public static synchronized void unregisterAll() {
        for (ContentUriCache cache : (Collection<ContentUriCache>) instances.values()) {
            cache.resolver.unregisterContentObserver(cache.observer);
        }
        instances.clear();
    }

    // Loads all key/value rows once and keeps them until the content changes.
    public final Map readValues() {
        // Double-checked read: the volatile field is read once without the lock, then again under
        // it, so only one thread runs the query.
        Map map = cachedValues;
        if (map == null) {
            synchronized (lock) {
                map = cachedValues;
                if (map == null) {
                    // Disk reads are allowed for this query, and the previous policy is restored
                    // in finally.
                    StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                    try {
                        map = (Map) SafeRunner.call(() -> {
                            Cursor query = resolver.query(uri, QUERY_COLUMNS, null, null, null);
                            if (query == null) {
                                return Collections.emptyMap();
                            }
                            try {
                                int count = query.getCount();
                                if (count == 0) {
                                    return Collections.emptyMap();
                                }
                                // Up to 256 rows go into a SmallMap; larger results, for example
                                // 300 rows, use a HashMap with load factor 1 sized to the row
                                // count.
                                Map smallMap = count <= 256 ? new SmallMap(count) : new HashMap<>(count, 1.0f);
                                while (query.moveToNext()) {
                                    smallMap.put(query.getString(0), query.getString(1));
                                }
                                return smallMap;
                            } finally {
                                query.close();
                            }
                        });
                    } catch (SecurityException | SQLiteException | IllegalStateException e) {
                        // A failed query leaves the cache null, so the next call tries again,
                        // while this call returns an empty map.
                        map = null;
                    } finally {
                        StrictMode.setThreadPolicy(allowThreadDiskReads);
                    }
                    cachedValues = map;
                }
            }
        }
        if (map != null) {
            return map;
        }
        return Collections.emptyMap();
    }

    public final void onContentChanged() {
        synchronized (lock) {
            // Clearing under lock keeps a load already in progress from storing its result after
            // the clear.
            cachedValues = null;
            changeCallback.run();
        }
        // Listeners are notified under this instance's monitor, which is separate from lock.
        synchronized (this) {
            for (Listener listener : (List<Listener>) listeners) {
                listener.onChanged();
            }
        }
    }

    @Override
    public final Object getValue(String str) {
        // Values are read as strings; a missing key gives null.
        return (String) readValues().get(str);
    }
}
