/*
 * Client side of FreeService: each call becomes a binder transaction to the service process. Each
 * method writes the interface token and its arguments and transacts with a fixed code: 1 getState,
 * 3 setEnabled, 4 stop, 5 setProfile, 6 registerCallback, 7 unregisterCallback. Every call except
 * unregisterCallback waits for a reply and calls readException, so an exception written by the
 * service side is rethrown here. Checked exceptions escape unchecked through sneakyThrow. The
 * exception is registerCallback, which declares RemoteException so that callers can catch it.
 */
package app.connect.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

//服务aidl
public class FreeServiceProxy implements FreeService {
    public IBinder remote;

    public FreeServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getState() {
        try {
            // Both parcels come from the pool and are recycled in finally, whatever happens during
            // the transaction.
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeService");
                remote.transact(1, data, reply, 0);
                // The reply starts with the header written by writeNoException, so readException
                // must consume it before readInt can reach the state value.
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeService");
                // The boolean travels as 1 or 0; the stub treats any nonzero int as true.
                data.writeInt(enabled ? 1 : 0);
                remote.transact(3, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void stop() {
        try {
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeService");
                remote.transact(4, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void setProfile(String profileName) {
        try {
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeService");
                // A null profile name is written as a null string, and readString on the service
                // side returns null for it.
                data.writeString(profileName);
                remote.transact(5, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void registerCallback(FreeServiceCallback cb) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.proxy.connect.aidl.IFreeService");
            // The callback travels as its binder; a null callback is sent as a null binder, and
            // asInterface on the other side turns that back into null.
            data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            // No try/sneakyThrow here: a RemoteException reaches the caller as declared, and
            // VpnConnection catches it.
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterCallback(FreeServiceCallback cb) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeService");
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                // One-way with no reply parcel, so there is no readException and a failure inside
                // the service is not seen here.
                remote.transact(7, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (e.g. RemoteException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
