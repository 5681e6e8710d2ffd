package app.account

/** Account changes that the backend's answers bring. */
object LoginHelper {
    @JvmStatic
    fun setVipLevel(level: String) = AccountConfig.getInstance().putString("vip_level", level)
}
