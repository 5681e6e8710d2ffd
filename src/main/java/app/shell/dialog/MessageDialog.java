/*
 * Configurable alert dialog. Chained setters fill fields before it is shown, and onCreate reads
 * them to build the layout, hiding a title, message, button or divider that has no content. A
 * message that holds the contact-us or email string gets a LinkSpan, which reads the dialog back
 * through the static accessors. Button clicks report to the listener and then dismiss, and dismiss
 * calls the listener's onDismiss when a listener is set.
 */
package app.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import com.freevpn.fast.unlimited.proxy.R;

public class MessageDialog extends Dialog implements View.OnClickListener {
    public String cancelText;
    public int cancelColor;
    public Context context;
    public String confirmText;
    public int confirmColor;
    public TextView detailView;
    public String emailText;
    /**
     * 0 keeps the image defined in the layout.
     */
    public int iconRes = 0;
    public String contactUsText;
    public Listener listener;
    /**
     * 0 or less makes onCreate use the default error-tip layout.
     */
    public int layoutRes = 0;
    public String message;
    /**
     * Gravity value passed straight to the detail view; it is 0 unless setMessage sets it.
     */
    public int messageGravity;
    public boolean showCancel = true;
    public boolean showClose = false;
    public boolean showConfirm = true;
    public String title;
    public TextView titleView;
    public int titleColor;

    /**
     * The listener gets the link text chosen by the span, which button was pressed (true for
     * confirm), and each dismissal.
     */
    public interface Listener {
        void onLinkClick(String text);

        void onButtonClick(Dialog dialog, boolean confirmed);

        void onDismiss();
    }

    public MessageDialog(@NonNull Context ctx) {
        super(ctx);
        initStrings(ctx);
    }

    public MessageDialog(@NonNull Context ctx, int i) {
        super(ctx, i);
        initStrings(ctx);
    }

    /**
     * Loads the two strings that onCreate searches for in the message. Both constructors call it,
     * so they are set before the dialog can show.
     */
    public final void initStrings(Context ctx) {
        this.context = ctx;
        this.contactUsText = this.context.getString(R.string.contact_us_small);
        this.emailText = this.context.getString(R.string.home_email);
    }

    /**
     * These static accessors let LinkSpan read the dialog's fields at draw or click time, so it
     * always sees the current values.
     */
    public static Listener listenerOf(MessageDialog messageDialog) {
        return messageDialog.listener;
    }

    public static String contactUsTextOf(MessageDialog messageDialog) {
        return messageDialog.contactUsText;
    }

    public static String messageOf(MessageDialog messageDialog) {
        return messageDialog.message;
    }

    public static String emailTextOf(MessageDialog messageDialog) {
        return messageDialog.emailText;
    }

    public static Context contextOf(MessageDialog messageDialog) {
        return messageDialog.context;
    }

    public static int resolveColorFor(MessageDialog messageDialog, Context ctx, int i) {
        return messageDialog.resolveColor(ctx, i);
    }

    /**
     * Each setter returns the same dialog so calls can be chained.
     */
    public MessageDialog setShowClose(boolean show) {
        this.showClose = show;
        return this;
    }

    public MessageDialog setShowConfirm(boolean show) {
        this.showConfirm = show;
        return this;
    }

    public MessageDialog setShowCancel(boolean show) {
        this.showCancel = show;
        return this;
    }

    public MessageDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * color is a color resource id that onCreate resolves through resolveColor, not an ARGB value;
     * the same holds for the button colors.
     */
    public MessageDialog setTitle(String title, int color) {
        this.title = title;
        this.titleColor = color;
        return this;
    }

    public MessageDialog setMessage(String message, int gravity) {
        this.message = message;
        this.messageGravity = gravity;
        return this;
    }

    public MessageDialog setConfirmButton(String text, int color) {
        this.confirmText = text;
        this.confirmColor = color;
        return this;
    }

    public MessageDialog setCancelButton(String text, int color) {
        this.cancelText = text;
        this.cancelColor = color;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Cancel and confirm call onButtonClick first and then dismiss, which also fires
        // onDismiss. The close icon dismisses without any button callback.
        switch (view.getId()) {
            case R.id.btn_i_cancel:
                if (this.listener != null) {
                    this.listener.onButtonClick(this, false);
                }
                dismiss();
                return;
            case R.id.btn_i_confirm:
                if (this.listener != null) {
                    this.listener.onButtonClick(this, true);
                }
                dismiss();
                return;
            case R.id.img_dialog_close:
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.layoutRes <= 0) {
            this.layoutRes = R.layout.dialog_layout_error_tip;
        }
        setContentView(this.layoutRes);
        // A touch outside cancels the dialog, which goes through dismiss, so the listener gets
        // onDismiss but no onButtonClick.
        setCanceledOnTouchOutside(true);
        this.detailView = (TextView) findViewById(R.id.tv_detail);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        ImageView closeButton = (ImageView) findViewById(R.id.img_dialog_close);
        if (this.showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden; a GONE view gets no clicks.
        closeButton.setOnClickListener(this);
        ImageView titleIcon = (ImageView) findViewById(R.id.img_title);
        if (this.iconRes != 0) {
            titleIcon.setImageResource(this.iconRes);
        }
        TextView confirmButton = (TextView) findViewById(R.id.btn_i_confirm);
        confirmButton.setOnClickListener(this);
        TextView cancelButton = (TextView) findViewById(R.id.btn_i_cancel);
        cancelButton.setOnClickListener(this);
        View divider = findViewById(R.id.line_vertical);
        // titleView and detailView are checked for null, but the buttons and the close icon are
        // used directly, so the layout must contain those ids.
        if (this.titleView != null) {
            if (TextUtils.isEmpty(this.title)) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setTextColor(resolveColor(this.context, this.titleColor));
                this.titleView.setText(this.title);
            }
        }
        if (this.detailView != null) {
            if (TextUtils.isEmpty(this.message)) {
                this.detailView.setVisibility(View.GONE);
            } else {
                this.detailView.setVisibility(View.VISIBLE);
                this.detailView.setGravity(this.messageGravity);
                // When both strings occur, only the contact-us text gets the span, and indexOf
                // places it over the first occurrence only.
                if (this.message.contains(this.contactUsText) || this.message.contains(this.emailText)) {
                    SpannableString spannableString = new SpannableString(this.message);
                    LinkSpan linkSpan = new LinkSpan(this);
                    if (this.message.contains(this.contactUsText)) {
                        int indexOf = this.message.indexOf(this.contactUsText);
                        // For example, "Please contact us" with "contact us" gives span 7 to 17.
                        spannableString.setSpan(linkSpan, indexOf, this.contactUsText.length() + indexOf, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        int emailIndex = this.message.indexOf(this.emailText);
                        spannableString.setSpan(linkSpan, emailIndex, this.emailText.length() + emailIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // LinkMovementMethod passes taps on the text to the ClickableSpan; without it
                    // the span would draw but not respond.
                    this.detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    this.detailView.setText(spannableString);
                } else if (this.message.contains("<![CDATA")) {
                    this.detailView.setText(Html.fromHtml(this.message));
                } else {
                    this.detailView.setText(this.message);
                }
            }
        }
        // A button shows only when its flag is true and its text is non-empty. Hiding either
        // button also hides the shared divider, so the divider shows only when both buttons show.
        if (!this.showConfirm || TextUtils.isEmpty(this.confirmText)) {
            confirmButton.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(resolveColor(this.context, this.confirmColor));
            confirmButton.setText(this.confirmText);
        }
        if (!this.showCancel || TextUtils.isEmpty(this.cancelText)) {
            cancelButton.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(this.cancelText);
            cancelButton.setTextColor(resolveColor(this.context, this.cancelColor));
        }
        // 280 dp in pixels, for example 840 at density 3.0.
        setWidth((int) (280.0f * this.context.getResources().getDisplayMetrics().density));
    }

    /**
     * Sets the given pixel width and forces WRAP_CONTENT height, replacing the window's previous
     * height.
     */
    public void setWidth(int i) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = i;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    public MessageDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // The listener is called after super.dismiss on every call, whether it comes from a
        // button, the close icon or an outside touch.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
        // The context stays: a dialog shown again draws its link span with it.
    }

    /**
     * Returns the resolved ARGB color int for the resource id.
     */
    public final int resolveColor(Context ctx, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            // i is a color resource id. API 23 and later go through ContextCompat.getColor; older releases
            // use Resources.getColor.
            return ContextCompat.getColor(ctx, i);
        }
        return ctx.getResources().getColor(i);
    }
}
