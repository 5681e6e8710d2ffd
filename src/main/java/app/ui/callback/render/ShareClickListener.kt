/*
 * On click, reads the whole file at path into memory and sends it as plain text, titled with the
 * file's name, through the system chooser.
 */
package app.ui.callback.render

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import java.io.File

/** Shares the log file's text through the system chooser. */
class ShareClickListener(private val fragment: Fragment, private val path: String) : View.OnClickListener {
    override fun onClick(v: View) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, File(path).name)
            .putExtra(Intent.EXTRA_TEXT, File(path).readText())
        fragment.startActivity(Intent.createChooser(send, File(path).name))
    }
}
