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

/** The host's part for the app's VPN service: binding it, and the starts the app asks for. */
public final class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<VpnService> service;

    public Host(long autoDisconnectMs) {
        Intent bind = new Intent(app, VpnService.class).setAction(VpnService.ACTION_BIND);
        if (autoDisconnectMs > 0) bind.putExtra("auto_disconnect", autoDisconnectMs);
        service = Robolectric.buildService(VpnService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VpnService.class),
                service.get().onBind(bind));
    }

    /** Runs the app until the condition holds, handing the service the starts and stops asked for. */
    public void runUntil(BooleanSupplier done) {
        Await.until(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (VpnService.class.getName().equals(started.getComponent().getClassName())) {
                    service.get().onStartCommand(started, 0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            return done.getAsBoolean();
        });
    }
}
