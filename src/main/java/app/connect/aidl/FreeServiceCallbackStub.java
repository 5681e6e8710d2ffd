/*
 * Receiving side of the callback binder: a subclass supplies the three callback methods, and
 * onTransact decodes incoming parcels into calls on them. asInterface returns the local object
 * when the binder lives in this process, which skips parceling. Otherwise it wraps the binder in
 * FreeServiceCallbackProxy.
 */
package app.connect.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FreeServiceCallbackStub extends Binder implements FreeServiceCallback {
    public FreeServiceCallbackStub() {
        // Attaching the descriptor lets queryLocalInterface find this object for callers in the
        // same process.
        attachInterface(this, "com.proxy.connect.aidl.IFreeServiceCallback");
    }

    public static FreeServiceCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.proxy.connect.aidl.IFreeServiceCallback");
        if ((iInterface != null) && (iInterface instanceof FreeServiceCallback)) {
            return (FreeServiceCallback)iInterface;
        }
        return new FreeServiceCallbackProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                // INTERFACE_TRANSACTION is the framework's descriptor query and is answered with
                // the same string.
                reply.writeString("com.proxy.connect.aidl.IFreeServiceCallback");
                return true;
            case 1:
                // enforceInterface throws a SecurityException if the sender wrote a different
                // token.
                data.enforceInterface("com.proxy.connect.aidl.IFreeServiceCallback");
                onError(data.readInt(), data.readString());
                return true;

            case 2:
                data.enforceInterface("com.proxy.connect.aidl.IFreeServiceCallback");
                // Java evaluates arguments left to right, so the first long read becomes
                // totalBytes, which matches the proxy's write order.
                onProgress(data.readLong(),data.readLong());
                return true;

            case 3:
                data.enforceInterface("com.proxy.connect.aidl.IFreeServiceCallback");
                onDisconnected();
                return true;



        }
        // Codes other than 1 to 3 fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
