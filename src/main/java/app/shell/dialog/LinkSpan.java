/*
 * Clickable span placed over the contact-us or email text of a MessageDialog message. It draws in
 * the home blue color without an underline, and on click it passes the matched text to the
 * dialog's listener.
 */
package app.shell.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.freevpn.fast.unlimited.proxy.R;

public class LinkSpan extends ClickableSpan {
    public final MessageDialog dialog;

    public LinkSpan(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        textPaint.setColor(MessageDialog.resolveColorFor(dialog, MessageDialog.contextOf(dialog), R.color.home_blue_text));
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View view) {
        if (MessageDialog.listenerOf(dialog) != null) {
            // The contact-us text is passed when the message holds both strings, matching the
            // order onCreate uses to place the span.
            MessageDialog.listenerOf(dialog).onLinkClick(MessageDialog.messageOf(dialog).contains(MessageDialog.contactUsTextOf(dialog)) ? MessageDialog.contactUsTextOf(dialog) : MessageDialog.emailTextOf(dialog));
        }
    }
}
