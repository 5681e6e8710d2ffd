/*
 * Returns the shared ProfileConfig by reading the value held in ProfileConfig.instance; the
 * constructor's marker argument is ignored.
 */
package app.config2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** ProfileConfig's companion: the shared instance. */
public final class ProfileConfigCompanion {
    public ProfileConfigCompanion(DefaultConstructorMarker marker) {
    }

    public ProfileConfig getInstance() {
        return (ProfileConfig) ProfileConfig.instance.getValue();
    }
}
