package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import app.proxy.notify.AppSettings;
import app.vpn.proxy.core.home.AdManager;

import com.proxy.connect.core.bg.BaseService;
import com.proxy.connect.core.bg.VpnService;

import core.internal.app.main.home.HomeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part for the app's VPN service: the app's binds and starts reach the one service. A new
 * host ends the screens of the one before, as a new process would not have them.
 */
public final class Host {
    private static Host previous;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> screens = new ArrayList<>();
    public final ServiceController<VpnService> service;

    public Host() {
        if (previous != null) previous.endScreens();
        previous = this;
        // A new process: the VPN state starts idle, with no result page or full-screen ad up.
        AppSettings.INSTANCE.setState(BaseService.State.Idle);
        AppSettings.pendingStop.set(false);
        HomeUtils.setResultPageVisible(false);
        AdManager.setActive(false);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
        });
        service = Robolectric.buildService(VpnService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnService.class),
                service.get().onBind(new Intent(VpnService.ACTION_BIND)));
    }

    private void endScreens() {
        for (Activity screen : new ArrayList<>(screens)) {
            if (!screen.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
    }

    /** The user lets the app run a VPN when the host asks. */
    public void allowVpn(Activity screen) {
        runUntil(() -> {
            ShadowActivity.IntentForResult asked = shadowOf(screen).peekNextStartedActivityForResult();
            if (asked != null && asked.requestCode != AdManager.REQUEST_VPN) shadowOf(screen).getNextStartedActivityForResult();
            return asked != null && asked.requestCode == AdManager.REQUEST_VPN;
        });
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** Runs the app until the condition holds, handing the service the app's bind intents and starts. */
    public void runUntil(BooleanSupplier done) {
        Await.until(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (!VpnService.class.getName().equals(started.getComponent().getClassName())) continue;
                if (VpnService.ACTION_BIND.equals(started.getAction())) service.get().onBind(started);
                else service.get().onStartCommand(started, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return done.getAsBoolean();
        });
    }
}
