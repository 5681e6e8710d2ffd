/*
 * Returns the shared FeedbackConfig by reading the value held in FeedbackConfig.instance; the
 * constructor's marker argument is ignored.
 */
package app.config3;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** FeedbackConfig's companion: the shared instance. */
public final class FeedbackConfigCompanion {
    public FeedbackConfigCompanion(DefaultConstructorMarker marker) {
    }

    public FeedbackConfig getInstance() {
        return (FeedbackConfig) FeedbackConfig.instance.getValue();
    }
}
