/*
 * Binder interface for controlling the background service: read its state, enable or stop it,
 * select a profile, and add or remove event callbacks.
 */
package app.connect.aidl;

import android.os.IInterface;
import android.os.RemoteException;

//服务aidl
public interface FreeService extends IInterface {



    int getState();
    void setEnabled(boolean enabled);
    void stop();
    void setProfile(String profileName);

    void registerCallback(FreeServiceCallback cb) throws RemoteException;
    void unregisterCallback(FreeServiceCallback cb);
}
