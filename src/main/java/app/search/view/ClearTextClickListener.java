/*
 * Clears the search view's input field when clicked, by setting its text to an empty string.
 */
package app.search.view;

import android.view.View;

import com.tools.proxy.free.location.view.SearchView;

/**
 * 点击清除查询框数据
 */
public class ClearTextClickListener implements View.OnClickListener {
  public final SearchView view;

  public ClearTextClickListener(SearchView view) {
    this.view = view;
  }

  @Override public void onClick(View v) {
    SearchView.getInput(view).setText("");
  }
}
