/*
 * Keeps feedback settings in a ConfigStore named "feedback_config", reached through one shared
 * instance that is built on first use. setFeedbackImagePath writes the image path under
 * "feedback_img_path".
 */
package app.config3;

import common.config.ConfigStore;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedbackConfig extends ConfigStore {
    @NotNull
    public static final Lazy instance;
    public static final FeedbackConfigCompanion Companion = new FeedbackConfigCompanion(null);

    static {
        Lazy lazy;
        // Built once through LazyKt.lazy with LazyThreadSafetyMode.SYNCHRONIZED.
        lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FeedbackConfigProvider.INSTANCE);
        instance = lazy;
    }

    public FeedbackConfig() {
        super("feedback_config");
    }

    @NotNull
    public static FeedbackConfig getInstance() {
        return Companion.getInstance();
    }

    /**
     * A null path is ignored, so the value saved earlier stays in place rather than being cleared.
     */
    public final void setFeedbackImagePath(@Nullable String string) {
        if (string == null) {
            return;
        }
        putString("feedback_img_path", string);
    }
}
