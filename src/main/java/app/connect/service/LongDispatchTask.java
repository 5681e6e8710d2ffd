package app.connect.service;

import app.home.listener.ConnectPresenter;

/**
 * Hands a long value to the presenter on the handler's thread.
 */
public final class LongDispatchTask implements Runnable {

    public final ServiceController target;
    /**
     * Whatever long the poster supplies; ServiceCallbackAdapter passes the total byte count.
     */
    public final long timeout;

    public LongDispatchTask(ServiceController target, long timeout) {
        this.target = target;
        this.timeout = timeout;


    }

    /**
     * The target must be a ConnectPresenter, or the cast fails on the handler's thread.
     */
    @Override
    public final void run() {
        ((ConnectPresenter) target).onRemainingTime(timeout);
    }

}
