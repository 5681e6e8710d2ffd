package com.framework.base.event;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.matrix.framework.DarkmagicApplication;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The framework's one message bus: delivery with extras, unregistering, connectivity changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EventBusTest.App.class)
public class EventBusTest {
    public static class App extends DarkmagicApplication {
    }

    private static final String TIP = "com.darkmagic.android.framework.message.event.ACTION_tip_account";

    @Test
    public void deliversExtrasUntilTheReceiverIsRemoved() {
        List<Integer> tips = new ArrayList<>();
        Function2<android.content.Context, Intent, Unit> receiver = (context, intent) -> {
            tips.add(intent.getIntExtra("keyTip", -1));
            return Unit.INSTANCE;
        };
        EventBus.register(TIP, receiver);
        EventBus.getInstance().post(TIP, "keyTip", 3);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.unregister(TIP, receiver);
        EventBus.send(TIP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), tips);
    }

    @Test
    public void connectivityChangesReachTheBus() {
        List<String> seen = new ArrayList<>();
        EventBus.register(DarkmagicApplication.ACTION_NETWORK_STATE_CHANGED, (context, intent) -> {
            seen.add(intent.getAction());
            return Unit.INSTANCE;
        });
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DarkmagicApplication.ACTION_NETWORK_STATE_CHANGED), seen);
    }
}
