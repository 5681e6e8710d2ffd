/*
 * Exposes a value that is read through the property delegate AccountConfig.lazyInstance.
 */
package app.account

object AccountConfigHolder {
    val instance by AccountConfig.lazyInstance
}
