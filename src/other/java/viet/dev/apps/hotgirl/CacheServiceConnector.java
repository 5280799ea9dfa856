package viet.dev.apps.hotgirl;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzavn;
import com.google.android.gms.internal.ads.zzavq;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;

/**
 * Manages one connection to a cache service, with context, connection and service guarded by lock.
 * init stores the application context and, depending on flags, connects at once or hands a
 * ConnectionTask to a background call. connectIfAvailable creates the connection with
 * ConnectedListener and FailedListener attached, and the static helpers expose the lock,
 * connection and service to other classes and tear everything down. Queries return real results
 * only while a service is set; otherwise they return -2 or an empty object. scheduleTimeout
 * restarts one delayed TimeoutTask on each call.
 */
public final class CacheServiceConnector {

    /**
     * Holds the pending timer; it is replaced on each scheduleTimeout call.
     */
    public ScheduledFuture timeoutFuture = null;
    public final Runnable timeoutRunnable = new TimeoutTask(this);
    @GuardedBy("lock")
    public Context appContext;
    @GuardedBy("lock")
    public CacheService service;
    @GuardedBy("lock")
    public CacheConnection connection;
    public final Object lock = new Object();

    public static CacheConnection getConnection(CacheServiceConnector connector) {
        return connector.connection;
    }

    public static Object getLock(CacheServiceConnector connector) {
        return connector.lock;
    }

    public static void clearConnection(CacheServiceConnector connector, CacheConnection cacheConnection) {
        connector.connection = null;
    }

    public static void startConnection(CacheServiceConnector connector) {
        connector.connectIfAvailable();
    }

    /**
     * Under lock, disconnects a connection that is connected or connecting, then clears both
     * connection and service so the next connectIfAvailable can start over; does nothing when no
     * connection exists.
     */
    public static void disconnect(CacheServiceConnector connector) {
        synchronized (connector.lock) {
            ServiceConnection current = connector.connection;
            if (current == null) {
                return;
            }
            if (current.isConnected() || connector.connection.isConnecting()) {
                connector.connection.disconnect();
            }
            connector.connection = null;
            connector.service = null;
            Binder.flushPendingCommands();
        }
    }

    public static void setService(CacheServiceConnector connector, CacheService cacheService) {
        connector.service = cacheService;
    }

    /**
     * Only the first non-null context takes effect; later calls return without connecting again.
     */
    public final void init(Context context) {
        if (context == null) {
            return;
        }
        synchronized (lock) {
            if (appContext != null) {
                return;
            }
            // Keeps the application context, which outlives the context that was passed in.
            appContext = context.getApplicationContext();
            if (((Boolean) zzba.zzc().b(FlagRegistry.CACHE_CONNECT_ON_INIT)).booleanValue()) {
                connectIfAvailable();
            } else if (((Boolean) zzba.zzc().b(FlagRegistry.CACHE_CONNECT_IN_BACKGROUND)).booleanValue()) {
                zzt.zzb().c(new ConnectionTask(this));
            }
        }
    }

    /**
     * Does nothing unless the timer flag is on. Each call ensures a connection, cancels the
     * previous timer without interrupting it if it is already running, and schedules
     * timeoutRunnable after the flag's delay in milliseconds, so only the latest call's timer
     * stays pending.
     */
    public final void scheduleTimeout() {
        if (((Boolean) zzba.zzc().b(FlagRegistry.CACHE_TIMER_ENABLED)).booleanValue()) {
            synchronized (lock) {
                connectIfAvailable();
                ScheduledFuture scheduledFuture = timeoutFuture;
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(false);
                }
                timeoutFuture = AppGlobals.scheduledExecutor.schedule(timeoutRunnable, ((Long) zzba.zzc().b(FlagRegistry.CACHE_TIMER_DELAY_MS)).longValue(), TimeUnit.MILLISECONDS);
            }
        }
    }

    public final void connectIfAvailable() {
        synchronized (lock) {
            // Needs init first; an existing connection, connected or not, is kept.
            if (appContext == null || connection != null) {
                return;
            }
            CacheConnection created = createConnection(new ConnectedListener(this), new FailedListener(this));
            // Stored before connecting, so a later call under the same lock sees it and returns
            // early instead of creating a second connection.
            connection = created;
            created.checkAvailabilityAndConnect();
        }
    }

    /**
     * -2 is returned when no service is set, when the connection is not supported, or when the
     * remote call fails.
     */
    public final long queryLong(zzavq request) {
        synchronized (lock) {
            if (service == null) {
                return -2L;
            }
            if (connection.isSupported()) {
                try {
                    return service.getEntrySize(request);
                } catch (RemoteException e) {
                    LogUtil.warn("Unable to call into cache service.", e);
                    return -2L;
                }
            }
            return -2L;
        }
    }

    public final zzavn queryObject(zzavq request) {
        synchronized (lock) {
            zzavn emptyResult = new zzavn();
            if (service == null) {
                return emptyResult;
            }
            try {
                // Supported connections use getSupportedEntry and others getEntry; a
                // RemoteException gives a new empty object.
                if (connection.isSupported()) {
                    return service.getSupportedEntry(request);
                }
                return service.getEntry(request);
            } catch (RemoteException e) {
                LogUtil.warn("Unable to call into cache service.", e);
                return new zzavn();
            }
        }
    }

    /**
     * Synchronized on this, not on lock; it reads appContext, so it relies on init having set it.
     */
    public final synchronized CacheConnection createConnection(ServiceConnection.ConnectedCallback connectedCallback, ServiceConnection.FailedCallback failedCallback) {
        return new CacheConnection(appContext, zzt.zzt().zzb(), connectedCallback, failedCallback);
    }
}
