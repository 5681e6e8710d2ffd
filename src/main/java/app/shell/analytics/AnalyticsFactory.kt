/*
 * A function value that builds a new Analytics each time it is called.
 */
package app.shell.analytics

object AnalyticsFactory : () -> Analytics {
    override fun invoke(): Analytics = Analytics()
}
