package unnamed

import kotlin.jvm.internal.Lambda

class FindAnyOfSearch(
    @JvmField val kind: Int,
    @JvmField val delimiters: Any?,
    @JvmField val ignoreCase: Boolean
) : Lambda<Pair<Int, Int>?>(2), Function2<CharSequence, Int, Pair<Int, Int>?> {

    /**
     * The kind fixed at construction selects the search: 0 for any single char, 1 for any string.
     * Any other kind throws NullPointerException on every call.
     */
    override fun invoke(receiver: CharSequence, startIndex: Int): Pair<Int, Int>? {
        when (kind) {
            0 -> {
                // Any of the delimiter chars; a match is always one char long
                val index = receiver.indexOfAny(delimiters as CharArray, startIndex, ignoreCase)
                return if (index >= 0) Pair(index, 1) else null
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val strings = delimiters as List<String>
                // First position from startIndex on where one of the strings matches, with that string
                val match: Pair<Int, String>? = run {
                    if (!ignoreCase && strings.size == 1) {
                        val string = strings.single()
                        val index = receiver.indexOf(string, startIndex)
                        return@run if (index >= 0) Pair(index, string) else null
                    }
                    // The negative startIndex is clamped to 0. The range runs to receiver.length
                    // inclusive, so an empty delimiter still matches at the very end.
                    val indices = IntRange(if (startIndex < 0) 0 else startIndex, receiver.length)
                    if (receiver is String) {
                        for (index in indices) {
                            // At one position the first string in list order wins. With "ab" and
                            // "abc" both matching, "ab" is taken and length 2 is reported.
                            val matching = strings.firstOrNull { it.regionMatches(0, receiver, index, it.length, ignoreCase) }
                            if (matching != null) return@run Pair(index, matching)
                        }
                    } else {
                        for (index in indices) {
                            val matching = strings.firstOrNull { it.regionMatches(0, receiver, index, it.length, ignoreCase) }
                            if (matching != null) return@run Pair(index, matching)
                        }
                    }
                    null
                }
                // The result is (start index, length of the matched string), or null when nothing
                // matches.
                return if (match != null) Pair(match.first, match.second.length) else null
            }
            else -> throw NullPointerException()
        }
    }
}
