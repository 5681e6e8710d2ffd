package unnamed;

import android.widget.Toast;

import app.proxy.monitor.ConnectionMonitor;
import app.proxy.notify.AppSettings;

import com.tools.proxy.free.base.APP;

/**
 * Shared runnables picked by kind. noop (kind 2) does nothing. disconnect (kind 0) calls
 * AppSettings.stopService and records an auto disconnect. Kind 1 shows an error toast.
 */
public final class StopRunnable implements Runnable {
    public static final StopRunnable noop;
    public static final StopRunnable disconnect;

    static {
        noop = new StopRunnable(2);
        disconnect = new StopRunnable(0);
    }

    public final int kind;

    public StopRunnable(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AppSettings.stopService();
                ConnectionMonitor.record("auto_disconnect");
                return;
            }
            case 1: {
                // 0 is Toast.LENGTH_SHORT. The app context is used, so no activity is needed.
                Toast.makeText(APP.getAppContext(), (CharSequence) "发生了错误", 0).show();
                return;
            }
            case 2: {
                return;
            }
            default: {
                // Unknown kinds throw a NullPointerException.
                throw null;
            }
        }
    }
}
