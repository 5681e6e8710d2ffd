/*
 * Events the service pushes to a client: disconnection, byte progress, and an error with a code
 * and message.
 */
package app.connect.aidl;

import android.os.IInterface;

//callback  aidl
public interface FreeServiceCallback extends IInterface {


    void onDisconnected();
    void onProgress(long totalBytes, long receivedBytes) ;

    void onError(int code, String message)  ;


}
