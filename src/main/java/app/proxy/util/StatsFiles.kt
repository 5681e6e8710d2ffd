package app.proxy.util

import org.json.JSONObject
import java.io.File

/** File helpers of the connection statistics. */
object StatsFiles {
    /** Writes the values as one JSON object, replacing the file. */
    @JvmStatic
    fun saveToFile(values: HashMap<String, Any>, file: File) = file.writeText(JSONObject(values as Map<*, *>).toString())
}
