package unnamed

import kotlin.jvm.internal.Lambda

class TextMatchLambda(
    @JvmField val kind: Int,
    @JvmField val text: Any?,
) : Lambda<String>(1), (IntRange) -> String {

    override fun invoke(range: IntRange): String {
        return when (kind) {
            // Both range ends are included, so 2..4 gives three characters.
            0, 1 -> (text as CharSequence).substring(range)
            else -> throw NullPointerException()
        }
    }
}
