/*
 * Builds a new AdAnalytics each time it is invoked as a function.
 */
package ads.analytics

object AdConfigSpFactory : () -> AdAnalytics {
    override fun invoke(): AdAnalytics = AdAnalytics()
}
