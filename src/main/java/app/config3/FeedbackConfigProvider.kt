/*
 * A single stateless factory that builds a new FeedbackConfig each time it is invoked.
 */
package app.config3

object FeedbackConfigProvider : () -> FeedbackConfig {
    override fun invoke(): FeedbackConfig = FeedbackConfig()
}
