/*
 * Exposes a value that is read through the property delegate AdAnalytics.instance.
 */
package ads.analytics

object AdConfigSpHolder {
  val instance by AdAnalytics.instance
}
