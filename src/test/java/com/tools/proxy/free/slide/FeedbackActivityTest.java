/*
 * Fills the feedback form under Robolectric and checks several outcomes: what reaches the Backend
 * replacement at /api/v1/feedback and /api/v1/feedback/logs, the form's own refusals, the mail
 * fallback after a failed send, draft restore, and photo scaling. Each test starts the backend and
 * empties the stored image path first. Requests are counted before a submit and read back at that
 * index after it, so requests from earlier tests on the same backend do not change the assertions.
 * chooseType and pickPhoto stand in for the user's taps on the type list and on the gallery.
 */
package com.tools.proxy.free.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config3.FeedbackConfig;

import backend.Await;
import backend.Backend;

import com.freevpn.fast.unlimited.proxy.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The feedback form against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        // An empty path, so the form opens with no stored photo.
        FeedbackConfig.getInstance().setFeedbackImagePath("");
    }

    @Test
    public void aCompleteFeedbackReachesTheBackendWithItsFiles() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        chooseType(form, 1);
        ((EditText) form.findViewById(R.id.edit_content)).setText("The connection drops at night");
        ((EditText) form.findViewById(R.id.edit_email)).setText("user@example.org");
        pickPhoto(form, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        // Index of the request this submit will add.
        int before = backend.receivedAt("/api/v1/feedback").size();
        form.findViewById(R.id.tv_submit).performClick();
        // The error-tip layout is waited on even for a success, since its tv_failed text carries
        // send_success, as the last assertion checks.
        Await.until(() -> form.findViewById(R.id.layout_error_tip).getVisibility() == View.VISIBLE);

        Backend.Received sent = backend.receivedAt("/api/v1/feedback").get(before);
        // The type sent is the mapped_request entry at the chosen position, not the label shown to
        // the user.
        String type = form.getResources().getStringArray(R.array.mapped_request)[1];
        assertEquals("user@example.org", sent.fields.get("feedback_email"));
        assertEquals(type, sent.fields.get("feedback_type"));
        assertEquals("The connection drops at night", sent.fields.get("feedback_content"));
        for (String field : new String[]{"txid", "localtime", "app_product", "user_type", "extra_info"}) {
            assertTrue(field, sent.fields.containsKey(field));
        }
        // Two files arrive with the photo picked.
        assertEquals(2, sent.files.size());
        // The logs upload at the same index carries the feedback's txid, which ties the two
        // requests together.
        assertEquals(sent.fields.get("txid"), backend.receivedAt("/api/v1/feedback/logs").get(before).fields.get("txid"));
        assertEquals(form.getString(R.string.send_success), ((TextView) form.findViewById(R.id.tv_failed)).getText().toString());
    }

    @Test
    public void anEmptyContentOrABadEmailIsRefusedAndNothingIsSent() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        chooseType(form, 1);
        int before = backend.receivedAt("/api/v1/feedback").size();
        form.findViewById(R.id.tv_submit).performClick();
        // With no content, the length tip comes first, before the email is checked at all.
        assertEquals(form.getString(R.string.feedback_tip_length2), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edit_content)).setText("Slow servers");
        ((EditText) form.findViewById(R.id.edit_email)).setText("nobody");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals(form.getString(R.string.feedback_tip_email_error), ShadowToast.getTextOfLatestToast());
        // One idle second, so a send queued late would be counted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, backend.receivedAt("/api/v1/feedback").size());
    }

    @Test
    public void aRefusedFeedbackOffersAMailToSupportWithTheMessageAndTheDeviceOnce() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        chooseType(form, 1);
        ((EditText) form.findViewById(R.id.edit_content)).setText("The app closes");
        ((EditText) form.findViewById(R.id.edit_email)).setText("user@example.org");
        // Makes the backend fail feedback; reset in finally even if the wait times out.
        backend.feedbackError = 500;
        try {
            form.findViewById(R.id.tv_submit).performClick();
            Await.until(() -> form.findViewById(R.id.layout_error_tip).getVisibility() == View.VISIBLE
                    && form.getString(R.string.connection_failed).equals(((TextView) form.findViewById(R.id.tv_failed)).getText().toString()));
        } finally {
            backend.feedbackError = 0;
        }
        // The first clickable span in the limit text opens a chooser, and the mail intent travels
        // inside its EXTRA_INTENT.
        TextView contact = form.findViewById(R.id.tv_limit);
        ((Spanned) contact.getText()).getSpans(0, contact.length(), ClickableSpan.class)[0].onClick(contact);
        Intent mail = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(form.getString(R.string.home_email)), List.of(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Feedback Error: "));
        // Equal first and last index means "Device: " occurs at most once in the body.
        assertEquals(text.indexOf("Device: "), text.lastIndexOf("Device: "));
    }

    @Test
    public void aDraftComesBackWhenTheFormIsOpenedAgain() {
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        chooseType(first.get(), 2);
        ((EditText) first.get().findViewById(R.id.edit_content)).setText("Draft text");
        // Six virtual seconds pass before the form closes, and the test expects the draft to be
        // stored within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        first.pause().stop().destroy();

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("Draft text", ((EditText) again.findViewById(R.id.edit_content)).getText().toString());
        // The restored label comes from feedback_request_type, while a submit sends the
        // mapped_request entry.
        assertEquals(again.getResources().getStringArray(R.array.feedback_request_type)[2],
                ((TextView) again.findViewById(R.id.tv_request_type)).getText().toString());
    }

    @Test
    public void aLargeDetailedSquarePhotoIsScaledDown() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int side = 1600;
        int[] pixels = new int[side * side];
        Random random = new Random(1);
        // Seeded random opaque pixels keep the PNG large and hard to compress; a 1600-pixel square
        // must come out at most 800 pixels wide.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        pickPhoto(form, Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888));
        Bitmap preview = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
        assertTrue(String.valueOf(preview.getWidth()), preview.getWidth() <= side / 2);
    }

    /** The user picks the image from the gallery. */
    private static void pickPhoto(FeedbackActivity form, Bitmap image) {
        Uri photo = Uri.parse("content://photos/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The quality value is ignored for PNG, which is lossless.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Every open of the URI gets a fresh stream over the same bytes, so the form may read it
        // more than once.
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        form.findViewById(R.id.img_photo).performClick();
        // Returns the gallery pick as RESULT_OK with the photo's URI as data.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Opens the type list and picks the type at the position. */
    private static void chooseType(FeedbackActivity form, int position) {
        form.findViewById(R.id.layout_request).performClick();
        RecyclerView list = form.findViewById(R.id.recyclerview_type);
        // Laying out at 1000 by 2000 pixels makes the type rows bound, so the holder at the
        // position exists before it is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
