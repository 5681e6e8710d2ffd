package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.proxy.connect.core.bg.VpnService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The host's part for the app's VPN service: the app's binds and starts reach the one service. */
public final class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<VpnService> service;

    public Host() {
        service = Robolectric.buildService(VpnService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnService.class),
                service.get().onBind(new Intent(VpnService.ACTION_BIND)));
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
