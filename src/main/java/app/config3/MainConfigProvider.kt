/*
 * A single stateless factory that builds a new MainConfig each time it is invoked.
 */
package app.config3

object MainConfigProvider : () -> MainConfig {
    override fun invoke(): MainConfig = MainConfig()
}
