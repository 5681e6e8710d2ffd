package com.common.utils

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The feedback archive. */
object ZipUtils {
    /** Zips the files of srcDir, with their paths inside it, into outPath. */
    @JvmStatic
    fun zip(srcDir: String, outPath: String) {
        val root = File(srcDir)
        ZipOutputStream(FileOutputStream(outPath)).use { zip ->
            root.walkTopDown().filter { it.isFile && it.absolutePath != File(outPath).absolutePath }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(root).path))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}
