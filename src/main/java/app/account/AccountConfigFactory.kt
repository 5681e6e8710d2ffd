/*
 * Builds a new AccountConfig each time it is invoked as a function.
 */
package app.account

object AccountConfigFactory : () -> AccountConfig {
    override fun invoke(): AccountConfig = AccountConfig()
}
