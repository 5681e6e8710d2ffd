/*
 * Walks through the app as a user would and records every screen reached: splash, home, connect,
 * the screens opened after connecting, then the menu. Simulated time is advanced on the main
 * looper so that timed steps such as the splash wait can run. Host stands in for the system side
 * of the VPN service. Every screen passes through show, which draws it at 1080×1920, saves it as a
 * numbered PNG and prints its visible texts in view-tree order.
 */
package tour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.proxy.notify.AppSettings;

import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's run (README): the app from its launcher, in Robolectric as the host, with the
 * backend replacement on this machine. Each screen reached is written to target/screens as a PNG
 * and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {
    /**
     * Counts saved screens, so the file names follow the order they were reached.
     */
    private int screens;

    @Test
    public void run() throws Exception {
        Backend.start();
        Host host = new Host();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent names the first screen, so the tour starts where a tap on the app
        // icon would.
        Activity splash = show(Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get());

        Intent next = null;
        // Advances up to 30 seconds, one second at a time, stopping once the splash starts the
        // next screen.
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = show(start(next));

        home.findViewById(R.id.connect_button).performClick();
        host.allowVpn(home);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        show(home);
        // Shows each screen the home screen opened after connecting; intents with no component
        // name no activity class and are skipped.
        for (Intent opened; (opened = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (opened.getComponent() == null) continue;
            Activity screen = show(start(opened));
            // Six seconds of simulated time pass before backing out, so timed parts of the screen
            // can run first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            screen.onBackPressed();
            // Going back may start another screen, which is shown too.
            Intent after = shadowOf(screen).getNextStartedActivity();
            if (after != null) show(start(after));
        }
        home.findViewById(R.id.btn_menu).performClick();
        show(start(shadowOf(home).getNextStartedActivity()));
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Writes the screen as a PNG and prints its visible texts. */
    private Activity show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Exact measure specs give every PNG the same 1080×1920 size whatever the screen's layout
        // asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The tour.dir system property overrides the output folder.
        File dir = new File(System.getProperty("tour.dir", "target/screens"));
        dir.mkdirs();
        // Names such as "3-MainActivity.png": count, then the activity's simple class name.
        File png = new File(dir, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + png + "\n" + texts);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped together with its whole subtree; others are visited depth
        // first, so texts print in layout order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
