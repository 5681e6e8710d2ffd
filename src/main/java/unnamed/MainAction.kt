package unnamed

/** What the home screen is asked to do when it is brought up again. */
enum class MainAction {
    DEFAULT
}
