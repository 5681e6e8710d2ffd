/*
 * Runs a search when the keyboard's search action is pressed, hiding the input method first.
 */
package app.search.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tools.proxy.free.location.view.SearchView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final SearchView view;

  public SearchEditorActionListener(SearchView view) {
    this.view = view;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      SearchView.hideInput(view);
      SearchView.search(view);
    }
    // Returning false, even after searching, leaves the action unconsumed so the editor's default
    // handling still runs.
    return false;
  }
}
