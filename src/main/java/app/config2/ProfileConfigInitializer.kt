/*
 * A single stateless factory that builds a new ProfileConfig each time it is invoked.
 */
package app.config2

object ProfileConfigInitializer : () -> ProfileConfig {
    override fun invoke(): ProfileConfig = ProfileConfig()
}
