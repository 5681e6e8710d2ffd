/*
 * Manages one binding to VpnService. connect binds once and stores the controller.
 * onServiceConnected wraps the binder, registers callbackStub and hands the FreeService to the
 * controller, and disconnect undoes these steps. The bound, registered and callback fields prevent
 * binding or registering twice. When linkDeath is set, a dead service process is reported through
 * binderDied; otherwise onServiceDisconnected posts the notice. These notices go through handler,
 * while onBind is called directly.
 */
package app.connect.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import app.connect.aidl.FreeService;
import app.connect.aidl.FreeServiceStub;
import app.home.listener.ConnectPresenter;

import com.proxy.connect.core.bg.VpnService;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds to the VPN service and relays its callbacks.
 */
public final class VpnConnection implements ServiceConnection, IBinder.DeathRecipient {
    /**
     * True from connect until disconnect, including the time before the system delivers
     * onServiceConnected.
     */
    public boolean bound;
    public boolean linkDeath;

    public IBinder binder;
    public final Handler handler;
    /**
     * True only after registerCallback succeeded on the current service, so the same stub is not
     * registered twice.
     */
    public boolean registered;
    @Nullable
    public FreeService service;
    public final ServiceCallbackAdapter callbackStub;
    /**
     * Controller for the current binding; null whenever no connect is active.
     */
    public ServiceController callback;

    public final void connect(@NotNull Context context, long timeout, @NotNull ServiceController callback) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (callback == null) {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        } else if (this.bound) {
            // A repeated connect while bound is ignored, even if it brings a different callback.
            return;
        } else {
            bound = true;
            // bound is already set at this point, so if this check fails, later connect calls
            // return early until disconnect resets it.
            if (!(this.callback == null)) {
                throw new IllegalStateException("Check failed.");
            } else {
                this.callback = callback;
                Intent intent = (new Intent(context, getServiceClass())).setAction("com.github.shadowsocks.SERVICE");
                if (timeout > 0) {
                    // Only a positive timeout adds the extra; for example, 0 sends the intent
                    // without auto_disconnect.
                    intent.putExtra("auto_disconnect", timeout);
                }


                // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                // already running.
                context.bindService(intent, this, 1);
            }
        }
    }

    public final void disconnect(@NotNull Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else {
            // Unregistering happens before unbinding, while the service binder can still be used.
            if (service != null && registered) {
                try {
                    // the proxy rethrows RemoteException without declaring it
                    if (false) {
                        throw (RemoteException) null;
                    }
                    this.service.unregisterCallback(this.callbackStub);
                } catch (RemoteException ignored) {
                }
            }

            this.registered = false;
            if (bound) {
                try {
                    // An IllegalArgumentException from unbinding a connection the system does not
                    // hold is ignored, so disconnect does not fail at this step.
                    context.unbindService(this);
                } catch (IllegalArgumentException ignored) {
                }
            }

            this.bound = false;
            if (linkDeath && binder != null) {
                // Unlinking uses the same condition as linking in onServiceConnected, so
                // binderDied stops firing for a connection that has been torn down.
                binder.unlinkToDeath(this, 0);
            }

            this.binder = null;
            this.service = null;
            // Clearing callback lets a later connect pass the state check with a new controller.
            this.callback = null;
        }

    }

    @Override
    public void onServiceConnected(@Nullable ComponentName componentName, @NotNull IBinder binder) {
        try {
            if (binder == null) {
                Intrinsics.checkNotNullParameter(null, "binder");
                throw null;
            }
            this.binder = binder;
            if (linkDeath) {
                binder.linkToDeath(this, 0);
            }


            // This is the local FreeServiceStub when the service runs in this process, and a
            // FreeServiceProxy otherwise.
            FreeService bg = FreeServiceStub.asInterface(binder);

            if (bg != null) {
                this.service = bg;
                // If registration fails, registered stays false and the connection continues
                // without service events.
                if (!registered) {
                    try {
                        bg.registerCallback(this.callbackStub);
                        registered = true;
                    } catch (RemoteException ignored) {
                    }
                }


                ServiceController callback = this.callback;
                if (callback == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Unlike the other notices, onBind is called directly on the thread that delivers
                // onServiceConnected, not posted to handler.
                callback.onBind(bg);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    @Override
    public void onServiceDisconnected(@Nullable ComponentName componentName) {

        // Same unregister step as disconnect, done while service is still set.
        if (service != null && registered) {
            try {
                // the proxy rethrows RemoteException without declaring it
                if (false) {
                    throw (RemoteException) null;
                }
                this.service.unregisterCallback(this.callbackStub);
            } catch (RemoteException ignored) {
            }
        }

        this.registered = false;
        ServiceController callback = this.callback;
        // With death linking on, binderDied tells the callback instead.
        if (callback != null && !linkDeath) {
            ConnectPresenter connectPresenter = (ConnectPresenter) callback;
            handler.post(new CallbackInvoker(new CallbackAction(connectPresenter)));
        }
        // bound and callback are kept, so a later onServiceConnected for this binding hands the
        // new service to the same controller.
        this.service = null;
        this.binder = null;
    }

    @Override
    public void binderDied() {

        // Only service is cleared here; registered and the binding are reset later by
        // onServiceDisconnected or disconnect.
        this.service = null;
        ServiceController callback = this.callback;
        if (callback != null) {
            Handler handler = this.handler;
            CallbackAction action = new CallbackAction(callback);
            handler.post(new CallbackInvoker(action));
        }

    }

    public VpnConnection(@NotNull Handler handler, boolean linkDeath) {
        if (handler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        }
        this.handler = handler;
        this.linkDeath = linkDeath;
        // One callback stub exists per connection and is reused across reconnections, so register
        // and unregister send the same binder.
        this.callbackStub = new ServiceCallbackAdapter(this);
    }

    @NotNull
    public static final Class<VpnService> getServiceClass() {
        // connect uses this class to build the explicit bind intent.
        return VpnService.class;
    }

    // Rethrows checked exceptions (e.g. RemoteException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
