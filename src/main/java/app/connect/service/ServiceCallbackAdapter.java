package app.connect.service;

import android.os.Handler;

import org.jetbrains.annotations.Nullable;

import app.connect.aidl.FreeServiceCallbackStub;

import unnamed.ConnectResultRunnable;
import unnamed.TaskRunnable2;

/**
 * Forwards service callbacks to the controller on the connection's handler.
 */
public final class ServiceCallbackAdapter extends FreeServiceCallbackStub {
    public final VpnConnection owner;


    public ServiceCallbackAdapter(VpnConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long totleBytes, long receivedBytes) {
        // Callbacks arrive on a binder thread, so work is posted to the connection's handler.
        ServiceController callback = VpnConnection.access$getCallback(owner);
        // callback is null after disconnect; events arriving then are dropped.
        if (callback != null) {

            VpnConnection.access$getHandler(owner).post(new LongDispatchTask(callback, totleBytes));

            // Equal counts mark completion, so a second task follows the progress one; 0 and 0
            // also count.
            if (totleBytes == receivedBytes) {
                VpnConnection.access$getHandler(owner).post(new TaskRunnable2(4,callback));
            }
        }


    }


    @Override
    public void onDisconnected() {
        ServiceController callback = VpnConnection.access$getCallback(owner);
        if (callback != null) {
            VpnConnection.access$getHandler(owner).post(new TaskRunnable2(3, callback));

        }
    }


    @Override
    public void onError(int code, @Nullable String message) {
        ServiceController callback = VpnConnection.access$getCallback(owner);
        if (callback != null) {
            Handler handler = VpnConnection.access$getHandler(owner);
            handler.post(new ConnectResultRunnable(0,code,callback,message));

        }
    }
}
