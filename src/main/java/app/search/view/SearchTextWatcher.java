/*
 * Reacts to each edit of the search field. It shows the clear button only while text is present
 * and re-runs the search, unless a single change inserted too many characters.
 */
package app.search.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.location.view.SearchView;

public class SearchTextWatcher implements TextWatcher {
  public final SearchView view;

  public SearchTextWatcher(SearchView view) {
    this.view = view;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      SearchView.getClearButton(view).setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
      SearchView.getClearButton(view).setVisibility(View.INVISIBLE);
    }
    // 一次输入超过20个字符时提示
    if (count <= 20) {
      // count is the number of characters inserted by this one change, not the field length, so
      // typing a 30th character still searches while pasting 21 characters at once shows the toast
      // instead.
      SearchView.search(view);
    } else {
      Toast.makeText(SearchView.contextOf(view), SearchView.resourcesOf(view).getString(R.string.search_max_length), Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void afterTextChanged(Editable s) {
  }
}
