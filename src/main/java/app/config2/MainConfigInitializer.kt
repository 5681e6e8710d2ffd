/*
 * A single stateless factory that builds a new MainConfig each time it is invoked.
 */
package app.config2

object MainConfigInitializer : () -> MainConfig {
    override fun invoke(): MainConfig = MainConfig()
}
