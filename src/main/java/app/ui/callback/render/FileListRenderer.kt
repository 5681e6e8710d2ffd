/*
 * Fills a caller's container with one inflated row per matching file in a directory, showing its
 * name, formatted size and last-modified day. Each row's click goes to FileClickListener along
 * with the file, the action and the container, and the shared instance is created lazily by
 * RendererFactory.
 */
package app.ui.callback.render

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.common.util.view.ext.dpToPxInt
import app.config.size.FileSizes
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.base.APP
import unnamed.SuffixFileFilter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Renders file rows (name, size, date) into a container. */
internal class FileListRenderer {

    /**
     * Adds a row to [viewGroup] for each file in [fbDir] that matches [prefix];
     * clicking a row is handled with [action].
     */
    fun renderFiles(fbDir: File, prefix: String, viewGroup: ViewGroup, action: (String) -> Unit) {
        // A missing path or a plain file adds no rows.
        if (fbDir.exists() && fbDir.isDirectory) {
            val files: Array<File> = fbDir.listFiles(SuffixFileFilter(0, prefix))
            for (file in files) {
                var view: View = LayoutInflater.from(APP.getAppContext()).inflate(R.layout.layout_file, null as ViewGroup?)
                // Inflating with a null parent leaves the row without layout params, so a
                // match-parent width (-1) and a 50 dp height are set here.
                view.layoutParams = LinearLayout.LayoutParams(-1, APP.getAppContext().dpToPxInt(50))
                var textView: TextView = view.findViewById<TextView>(R.id.tv_name)
                var textView2: TextView = view.findViewById<TextView>(R.id.tv_size)
                var textView3: TextView = view.findViewById<TextView>(R.id.tv_time)
                textView.setText(file.name)
                textView2.setText(FileSizes.format(FileSizes.sizeOf(file)))
                textView3.setText(
                    SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                        .format(Date(file.lastModified()))
                )
                view.setOnClickListener(FileClickListener(file, action, viewGroup))
                // Rows are appended after any existing children and nothing is cleared first, so a
                // second call lists each file again.
                viewGroup.addView(view)
            }
        }
    }

    companion object {

        val instance: FileListRenderer by lazy(LazyThreadSafetyMode.SYNCHRONIZED, RendererFactory)
    }
}
