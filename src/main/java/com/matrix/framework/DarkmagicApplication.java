/*
 * Holds the running application in a static field, set in attachBaseContext, so the static getters
 * can reach it from anywhere once the app has a context. onCreate then installs a default
 * exception handler that asks a(Throwable) before the earlier handler. It records the version code
 * so that a(int) is called after an update, and it registers receivers that relay the actions from
 * i() and connectivity changes to EventBus. Subclasses override the hooks; the base ones do
 * nothing.
 */
package com.matrix.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.framework.base.event.EventBus;

import java.util.Set;

/**
 * The framework's application: holds the one instance, hands uncaught exceptions to a(Throwable),
 * forwards the message actions of i() that arrive as broadcasts to the EventBus, and sends
 * ACTION_network_state_changed when connectivity changes.
 */
public abstract class DarkmagicApplication extends Application {
    public static final String ACTION_NETWORK_STATE_CHANGED =
            "com.darkmagic.android.framework.message.event.ACTION_network_state_changed";
    private static DarkmagicApplication instance;

    public static Application b() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before attachBaseContext has set the instance;
     * getContext and getAppContext go through here.
     */
    public static Context d() {
        return instance.getApplicationContext();
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return d();
    }

    public static Context getAppContext() {
        return d();
    }

    /** Called when the app runs first after an update, with the version code it had before. */
    public void a(int oldVersionCode) {
    }

    /** The message actions that broadcasts may carry to the EventBus. */
    public Set<String> i() {
        return null;
    }

    /** Uncaught-exception hook; true when handled. */
    public boolean a(Throwable e) {
        return false;
    }

    /** Debug mode. */
    public boolean h() {
        return false;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // When a(Throwable) returns true, the exception does not reach the handler that was
            // installed before.
            if (!a(e) && previous != null) previous.uncaughtException(thread, e);
        });

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // A first install has no stored code, so the default equals the current one and a(int)
            // is skipped. With 41 stored and a current code of 42, a(41) is called once, after 42
            // has been saved.
            int oldVersionCode = getSharedPreferences("framework", MODE_PRIVATE).getInt("version_code", versionCode);
            getSharedPreferences("framework", MODE_PRIVATE).edit().putInt("version_code", versionCode).apply();
            if (oldVersionCode != versionCode) a(oldVersionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        IntentFilter filter = new IntentFilter();
        Set<String> actions = i();
        // When i() returns null, no relay receiver is registered.
        if (actions != null) {
            for (String action : actions) filter.addAction(action);
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The broadcast intent is passed on whole, extras included, to the EventBus
                    // receivers of its action.
                    EventBus.send(intent);
                }
            }, filter);
        }
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky connectivity broadcast delivered at registration is skipped, so
                // EventBus hears only later changes.
                if (!isInitialStickyBroadcast()) EventBus.send(ACTION_NETWORK_STATE_CHANGED);
            }
        }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
