/*
 * Lays out a single-line text field and a clear button side by side. Typing, the keyboard's search
 * key and the button each go through a listener object that receives this view. Those listeners
 * reach the field, the button and the callback through the companion's static helpers. A search
 * hands the field's current text to onSearch, and does nothing when no onSearch is set.
 */
package com.tools.proxy.free.location.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.search.view.ClearTextClickListener
import app.search.view.SearchEditorActionListener
import app.search.view.SearchTextWatcher

/** A search box: typed text searches as it changes or on the keyboard's search key. */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val input = EditText(context)
    private val clearButton = ImageView(context)

    /** Gets the text to search for. */
    var onSearch: ((String) -> Unit)? = null

    init {
        input.isSingleLine = true
        input.imeOptions = EditorInfo.IME_ACTION_SEARCH
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        // The clear button starts invisible rather than gone, so it keeps its place in the row and
        // the field's width does not jump when it is shown.
        clearButton.visibility = INVISIBLE
        // Width 0 with weight 1 gives the field all of the row's width that the button does not
        // take.
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearButton)
        input.addTextChangedListener(SearchTextWatcher(this))
        input.setOnEditorActionListener(SearchEditorActionListener(this))
        clearButton.setOnClickListener(ClearTextClickListener(this))
    }

    companion object {
        @JvmStatic
        fun getInput(view: SearchView) = view.input

        @JvmStatic
        fun getClearButton(view: SearchView) = view.clearButton

        @JvmStatic
        fun search(view: SearchView) {
            view.onSearch?.invoke(view.input.text.toString())
        }

        @JvmStatic
        fun hideInput(view: SearchView) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.input.windowToken, 0)
        }

        @JvmStatic
        fun contextOf(view: SearchView): Context = view.context

        @JvmStatic
        fun resourcesOf(view: SearchView) = view.resources
    }
}
