/*
 * Sends callback events across a binder to another process. Each method writes the interface token
 * and then its arguments into a pooled parcel. It then transacts one-way with a fixed code: 1 for
 * error, 2 for progress, 3 for disconnected. FreeServiceCallbackStub decodes the same codes and
 * reads the arguments in the same order, so the two classes must change together. No reply parcel
 * is used, so calls return without waiting and no exception from the receiver comes back.
 */
package app.connect.aidl;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Client-side proxy for a remote callback; all calls are one-way.
 */
public class FreeServiceCallbackProxy implements FreeServiceCallback {
    public IBinder remote;

    public FreeServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onError(int code, String message) {
        try {
            Parcel data = Parcel.obtain();
            try {
                // This token must equal the descriptor that FreeServiceCallbackStub enforces, or
                // the receiving side rejects the transaction.
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeServiceCallback");
                data.writeInt(code);
                data.writeString(message);
                remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycling in finally returns the parcel to the pool even when transact throws.
                data.recycle();
            }
        } catch (Throwable t) {
            // A RemoteException from transact leaves unchecked, because the interface methods
            // declare no checked exceptions.
            throw sneakyThrow(t);
        }
    }



    @Override
    public void onProgress(long totalBytes, long receivedBytes) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeServiceCallback");

                // totalBytes is written before receivedBytes; the stub reads the two longs in this
                // order.
                data.writeLong(totalBytes);
                data.writeLong(receivedBytes);
                remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onDisconnected() {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.proxy.connect.aidl.IFreeServiceCallback");
                remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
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
