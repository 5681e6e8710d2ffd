/*
 * Service-side dispatcher for FreeService transactions. For each code it checks the token, reads
 * the arguments in the proxy's order, calls the implementation, and writes an empty exception
 * header plus any result. Codes 2 and 4 do not call FreeService methods. Instead they cast this to
 * FreeServiceBinder, so they only succeed when the concrete subclass is a FreeServiceBinder.
 * asInterface makes the same local-or-proxy choice as the callback stub.
 */
package app.connect.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.reward.service.FreeServiceBinder;

public abstract class FreeServiceStub extends Binder implements FreeService {
  public FreeServiceStub() {
    attachInterface(this, "com.proxy.connect.aidl.IFreeService");
  }

  public static FreeService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface iInterface = binder.queryLocalInterface("com.proxy.connect.aidl.IFreeService");
    if ((iInterface != null) && (iInterface instanceof FreeService)) {
      return (FreeService)iInterface;
    }
    return new FreeServiceProxy(binder);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, final Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION:
        reply.writeString("com.proxy.connect.aidl.IFreeService");
        return true;
      case 1:
        data.enforceInterface("com.proxy.connect.aidl.IFreeService");
        int state = getState();
        reply.writeNoException();
        reply.writeInt(state);
        return true;
      case 2:
        data.enforceInterface("com.proxy.connect.aidl.IFreeService");
        // Code 2 returns a status text that FreeService does not declare; it is read from the
        // FreeServiceBinder subclass.
        String s = ((FreeServiceBinder) this).getStatusText();
        reply.writeNoException();
        reply.writeString(s);
        return true;
      case 3:
        data.enforceInterface("com.proxy.connect.aidl.IFreeService");
        // Any nonzero int counts as true, which matches the proxy's 1 or 0 encoding.
        boolean enabled = data.readInt() != 0;
        this.setEnabled(enabled);
        reply.writeNoException();
        return true;

      case 4:
        // Code 4 clears the subclass's active flag directly instead of calling stop().
        data.enforceInterface("com.proxy.connect.aidl.IFreeService");
        ((FreeServiceBinder) this).active = false;
        reply.writeNoException();
        return true;

      case 5:
        data.enforceInterface("com.proxy.connect.aidl.IFreeService");
        this.setProfile(data.readString());
        reply.writeNoException();
        return true;

      case 6:
        data.enforceInterface("com.proxy.connect.aidl.IFreeService");
        // The received binder is turned back into a FreeServiceCallback (the local object if it is
        // in the same process, otherwise a proxy), so the implementation can call it later.
        this.registerCallback(FreeServiceCallbackStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;

      case 7:
        data.enforceInterface("com.proxy.connect.aidl.IFreeService");
        // No writeNoException here, because the proxy sends this one-way without a reply parcel.
        this.unregisterCallback(FreeServiceCallbackStub.asInterface(data.readStrongBinder()));
        return true;
    }
    // Unknown codes go to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
