/*
 * Ends a loading phase on a ServersActivity. When run, it clears the loading state, tells the
 * server adapter to redraw and re-enables the controls. It can then queue one more task 100 ms
 * later.
 */
package app.location.servers;

import android.os.Handler;

import com.tools.proxy.free.location.ui.ServersActivity;

import unnamed.TaskRunnable2;

public final class DelayedRefreshTask implements Runnable {
    public final ServersActivity activity;
    public final boolean scheduleFollowUp;
    public final boolean followUpFlag;

    public DelayedRefreshTask(ServersActivity serversActivity, boolean scheduleFollowUp, boolean followUpFlag) {
        this.activity = serversActivity;
        this.scheduleFollowUp = scheduleFollowUp;
        this.followUpFlag = followUpFlag;
    }

    @Override
    public final void run() {
        ServersActivity.setLoading(this.activity, false);
        ServersActivity.getServerAdapter(this.activity).notifyDataSetChanged();
        this.activity.setControlsEnabled(true);
        if (this.scheduleFollowUp) {
            // new Handler() binds to the looper of the thread running this task, so the follow-up
            // runs on that same thread.
            new Handler().postDelayed(new TaskRunnable2(8, this), 100);
        }
    }
}
