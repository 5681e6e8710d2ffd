package app.ui.callback.render

import android.view.View
import android.view.ViewGroup
import java.io.File

/** A file row's click: the file's path goes to the action. */
internal class FileClickListener(
    private val file: File,
    private val action: (String) -> Unit,
    private val parent: ViewGroup
) : View.OnClickListener {
    override fun onClick(v: View) = action(file.absolutePath)
}
