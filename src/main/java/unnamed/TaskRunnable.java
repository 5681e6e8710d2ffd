/*
 * Eight deferred actions share the target and payload fields. Each case casts them to the types it
 * expects, so a mismatched pair fails with ClassCastException at run time. The cases show a toast,
 * pass a lifecycle event to a task, deliver a network result to a listener, refresh the server
 * list and show a chosen feedback photo. The rest finish a feedback submission, resume a coroutine
 * continuation and call a one-argument function.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.freevpn.fast.unlimited.proxy.R;
import app.location.servers.ServerListUpdater;
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;
import app.shared.ui.tree.helper.ItemHelperFactory;
import app.ui.callback2.FeedbackSubmitCallback;
import app.vpn.network.NetworkHolder;
import com.tools.proxy.free.location.ui.ServersActivity;
import com.tools.proxy.free.slide.FeedbackActivity;
import net.client.AppHolder;
import net.client.event.LifecycleEvent;
import common.lifecycle.LifecycleTask;
import net.client.result.TaskResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

import java.util.List;

// One class for several deferred tasks; kind selects which one runs.
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;

    public TaskRunnable(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final Context context = AppHolder.getApp((AppHolder) this.target).getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "mApp.applicationContext");
                // The toast uses the application context rather than an activity; 0 is
                // Toast.LENGTH_SHORT.
                Toast.makeText(context, (String) this.payload, 0).show();
                return;
            }
            case 1: {
                ((LifecycleTask) this.payload).handle(((LifecycleEvent) this.target).getEvent());
                return;
            }
            case 2: {
                final Function1 onSuccess = ((NetworkHolder) this.target).callbacks.listener;
                // The listener is optional; when it is null, the result is dropped silently.
                if (onSuccess != null) {
                    final Unit invoke = (Unit) onSuccess.invoke((TaskResult) this.payload);
                }
                return;
            }
            case 3: {
                // The flat server list becomes tree nodes and is swapped into the adapter's data.
                // Only then is the adapter notified and the busy flag cleared, so the list redraws
                // with the new items.
                final List<TreeNode> tree = ItemHelperFactory.toTreeItems((List) this.payload, null);
                ServersActivity.getServerAdapter(((ServerListUpdater) this.target).presenter.activity).getData().setItems(tree);
                ServersActivity.getServerAdapter(((ServerListUpdater) this.target).presenter.activity).notifyDataChanged();
                ServersActivity.setBusy(((ServerListUpdater) this.target).presenter.activity, false);
                return;
            }
            case 4: {
                final String path = (String) this.payload;
                // decodeFile returns null for a path it cannot decode; that clears the photo view
                // yet still reveals the delete button.
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                ((ImageView) ((FeedbackActivity) this.target).findCachedView(R.id.img_photo)).setImageBitmap(bitmap);
                final ImageView imageView = (ImageView) ((FeedbackActivity) this.target).findCachedView(R.id.img_delete);
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "img_delete");
                imageView.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                // On failure, the saved feedback state is set to false and a status is shown from
                // the connection-failed text, "Feedback Error: " plus the result message, and the
                // error info. Either way, the progress bar, loading overlay and submitting flag
                // are reset afterwards, so the form can be submitted again.
                if (((TaskResult) this.payload).isSuccess()) {
                    FeedbackActivity.completeFeedback(((FeedbackSubmitCallback) this.target).activity);
                }
                else {
                    ((FeedbackSubmitCallback) this.target).activity.saveFeedbackState(false);
                    final FeedbackActivity activity = ((FeedbackSubmitCallback) this.target).activity;
                    FeedbackActivity.showStatus(activity, FeedbackActivity.getStatusConnectionFailed(activity), "Feedback Error: " + ((TaskResult) this.payload).getMessage(), FeedbackActivity.getErrorInfo(((FeedbackSubmitCallback) this.target).activity));
                }
                FeedbackActivity.getProgressBar(((FeedbackSubmitCallback) this.target).activity).hide();
                FeedbackActivity.getLayoutLoading(((FeedbackSubmitCallback) this.target).activity).setVisibility(View.GONE);
                FeedbackActivity.setSubmitting(((FeedbackSubmitCallback) this.target).activity, false);
                return;
            }
            case 6: {
                final CancellableContinuation continuation = (CancellableContinuation) this.payload;
                final CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.target;
                final Unit unit = Unit.INSTANCE;
                // resumeUndispatched resumes the waiting coroutine with Unit in the current
                // thread, without dispatching again through the given dispatcher.
                continuation.resumeUndispatched(dispatcher, unit);
                return;
            }
            case 7: {
                ((Function1) this.target).invoke(this.payload);
                return;
            }
            default: {
                throw null;
            }
        }
    }
}
