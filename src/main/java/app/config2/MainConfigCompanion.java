/*
 * Returns the shared MainConfig by reading the value held in MainConfig.instance; the
 * constructor's marker argument is ignored.
 */
package app.config2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** MainConfig's companion: the shared instance. */
public final class MainConfigCompanion {
    public MainConfigCompanion(DefaultConstructorMarker marker) {
    }

    public MainConfig getInstance() {
        return (MainConfig) MainConfig.instance.getValue();
    }
}
