package app.config.size

import java.io.File
import java.util.Locale

/** File sizes for the log viewer. */
object FileSizes {
    /** The bytes of a file, or of everything in a folder. */
    @JvmStatic
    fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    /** "512 B", "1.5 KB", "2.0 MB". */
    @JvmStatic
    fun format(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.ENGLISH, "%.1f KB", bytes / 1024.0)
        else -> String.format(Locale.ENGLISH, "%.1f MB", bytes / (1024.0 * 1024.0))
    }
}
