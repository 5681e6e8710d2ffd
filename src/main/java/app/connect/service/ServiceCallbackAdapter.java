/*
 * Receives service events on a binder thread and re-posts them onto the owning VpnConnection's
 * handler, so the ServiceController handles them on that handler's thread. Each method reads
 * owner.callback once and does nothing when it is null, for example after disconnect has cleared
 * it.
 */
package app.connect.service;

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
    public void onProgress(long totalBytes, long receivedBytes) {
        ServiceController callback = owner.callback;
        if (callback != null) {

            // LongDispatchTask casts the controller to ConnectPresenter and passes totalBytes to
            // onRemainingTime.
            owner.handler.post(new LongDispatchTask(callback, totalBytes));

            // When the two counts are equal, for example 500 and 500, a second task of kind 4 is
            // posted after the value task; Handler runs posts in order, so the value arrives
            // first.
            if (totalBytes == receivedBytes) {
                owner.handler.post(new TaskRunnable2(4,callback));
            }
        }


    }


    @Override
    public void onDisconnected() {
        ServiceController callback = owner.callback;
        if (callback != null) {
            owner.handler.post(new TaskRunnable2(3, callback));

        }
    }


    @Override
    public void onError(int code, @Nullable String message) {
        ServiceController callback = owner.callback;
        if (callback != null) {
            // The error code and message are passed on unchanged to the task posted on the
            // handler.
            owner.handler.post(new ConnectResultRunnable(0,code,callback,message));

        }
    }
}
