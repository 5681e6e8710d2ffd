/*
 * Displays either the terms text or the privacy text in one scrolling TextView. The two static
 * starters differ only in the "type" extra they put on the intent. onCreate reads that extra,
 * picks the matching string resource, turns newlines into HTML breaks and renders the result with
 * Html.fromHtml.
 */
package com.tools.proxy.free.slide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

class TermsActivity : DarkmagicAppCompatActivity() {

    companion object {
        @JvmStatic
        fun startPrivacy(ctx: Context) {
            val intent = Intent(ctx, TermsActivity::class.java)
            intent.putExtra("type", "privacy")
            ctx.startActivity(intent)
        }

        @JvmStatic
        fun startTerms(ctx: Context) {
            val intent = Intent(ctx, TermsActivity::class.java)
            intent.putExtra("type", "terms")
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_terms
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textView = findViewById<TextView>(R.id.txt_content)
        // The TextView scrolls its own content, and it needs this movement method to do so.
        textView.movementMethod = ScrollingMovementMethod.getInstance()
        val contents: String
        val type = intent.getStringExtra("type")
        // Any value other than "terms", including a missing extra, shows the privacy text.
        if (type == "terms") {
            // Html.fromHtml treats plain newlines as spaces, so each newline becomes a <br /> tag.
            // For example, "a\nb" renders on two lines.
            contents = getString(R.string.terms_contents).replace("\n", "<br />")
        } else {
            contents = getString(R.string.privacy_contents).replace("\n", "<br />")
        }
        findViewById<TextView>(R.id.txt_content).text = Html.fromHtml(contents)
    }
}
