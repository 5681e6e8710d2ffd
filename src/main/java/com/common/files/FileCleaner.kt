package com.common.files

import java.io.File

/** Deletes files so that their content is gone too: it is overwritten with zeros first. */
object FileCleaner {
    @JvmStatic
    fun delete(file: File): Boolean {
        if (file.isFile) file.writeBytes(ByteArray(file.length().toInt()))
        return file.delete()
    }
}
