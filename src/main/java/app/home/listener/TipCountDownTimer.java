/*
 * Counts down a tip on the main screen. Each tick shows the seconds left minus one. At the end the
 * icon returns, the count hides and the activity's timer reference is cleared.
 */
package app.home.listener;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.proxy.free.home.ui.MainActivity;

public final class TipCountDownTimer extends CountDownTimer {
    public final MainActivity activity;
    public final TextView countText;
    public final ImageView icon;

    public TipCountDownTimer(MainActivity mainActivity, ImageView imageView, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = mainActivity;
        this.icon = imageView;
        this.countText = textView;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.icon.setVisibility(View.VISIBLE);
        this.countText.setVisibility(View.GONE);
        this.activity.setCountDownTimer(null);
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        TextView textView = this.countText;
        // Rounds up to whole seconds, then subtracts one: 3000 ms left shows 2, 2500 ms shows 2,
        // and 800 ms shows 0.
        textView.setText(String.valueOf(((int) Math.ceil(millisUntilFinished / 1000.0d)) - 1));
    }
}
