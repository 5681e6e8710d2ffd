// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): the screen that shows a
// full-screen stand-in ad. Tapping the ad is a click; "Close" closes it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {
    /** What a shown ad reports: a tap on it, and its close. */
    public interface Events {
        void onClicked();

        void onClosed();
    }

    private static final Map<Integer, Events> shown = new HashMap<>();
    private static int nextId;
    private Events events;

    public static synchronized void show(Context context, Events events) {
        shown.put(++nextId, events);
        context.startActivity(new Intent(context, AdActivity.class).putExtra("ad", nextId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (AdActivity.class) {
            events = shown.remove(getIntent().getIntExtra("ad", 0));
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextSize(32);
        ad.setOnClickListener(v -> {
            if (events != null) events.onClicked();
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(ad);
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (events != null) events.onClosed();
    }
}
