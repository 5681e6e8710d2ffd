/*
 * Dialog centered in its window. Its size, outside-touch cancel and content view are copied from a
 * Builder at construction and applied in onCreate. The Builder inflates the layout and sets text
 * and click listeners on views inside it. build then picks the themed or the unthemed constructor.
 */
package app.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;


import com.freevpn.fast.unlimited.proxy.R;

public class CenterDialog extends Dialog {

  public int height;
  public int width;
  public boolean cancelable;
  public View contentView;



  public CenterDialog(Builder builder, int themeResId, DialogTag tag) {
    super(builder.context, themeResId);
    this.height = builder.height;
    this.width = builder.width;
    this.cancelable = builder.cancelable;
    this.contentView = builder.contentView;
  }

  /**
   * This constructor leaves height, width, cancelable and contentView at Java defaults (0, false,
   * null), and onCreate applies them unchanged.
   */
  public CenterDialog(@NonNull Context context) {
    super(context);
  }

  public CenterDialog(Builder builder, DialogTag tag) {
    super(builder.context);
    this.height = builder.height;
    this.width = builder.width;
    this.cancelable = builder.cancelable;
    this.contentView = builder.contentView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //设置布局
    setContentView(contentView);
    //外部是否能点击取消
    setCanceledOnTouchOutside(cancelable);
    Window window = getWindow();
    //对齐方式，高度，宽度
    WindowManager.LayoutParams lp = window.getAttributes();
    // Gravity, height and width only take effect once written back through setAttributes.
    lp.gravity = Gravity.CENTER;
    lp.height = height;
    lp.width = width;
    window.setAttributes(lp);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  public static final class Builder {
    /**
     * -2 is WindowManager.LayoutParams.WRAP_CONTENT, so height wraps the content unless changed.
     * width stays 0 until setDefaultWidth runs or a caller sets it.
     */
    public int height = -2;
    public int width;
    public boolean cancelable = true;
    public View contentView;
    public int themeRes = R.style.Dialog;
    public Context context;


    public Builder(Context context) {
      this.context = context;
    }

    public CenterDialog build() {

      // -1 means no explicit theme
      if (themeRes != -1) {
        return new CenterDialog(this, themeRes, null);
      } else {
        return new CenterDialog(this, null);
      }

    }

    /**
     * setText and setClickListener look views up in contentView, so setContentView must run first,
     * and the id must exist in the inflated layout.
     */
    public Builder setText(int id, String text) {
      ((TextView) contentView.findViewById(id)).setText(text);
      return this;
    }

    public Builder setClickListener(int id, View.OnClickListener l) {
      contentView.findViewById(id).setOnClickListener(l);
      return this;
    }

    public Builder setDefaultWidth() {
      // Converts 280 dp to pixels; at density 2.0 this gives 560.
      this.width = (int) (280.0F * context.getResources().getDisplayMetrics().density);
      return this;
    }

    public Builder setContentView(int layoutId) {
      contentView = LayoutInflater.from(context)
          .inflate(layoutId, null);
      return this;
    }
  }
}
