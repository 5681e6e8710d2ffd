package app.config3;

import common.config.ConfigStore;
import f.c_2;
import kotlin.LazyThreadSafetyMode;
import support.util.ListSorter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Preferences stored under the "feedback_config" name.
 */
public final class FeedbackConfig extends ConfigStore {
    @NotNull
    public static final c_2 instance;
    public static final FeedbackConfigCompanion Companion = new FeedbackConfigCompanion(null);

    static {
        c_2 lazy;
        // Built once through ListSorter.lazy with LazyThreadSafetyMode.SYNCHRONIZED.
        lazy = ListSorter.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FeedbackConfigProvider.INSTANCE);
        instance = lazy;
    }

    public FeedbackConfig() {
        super("feedback_config");
    }

    /**
     * A null path is ignored, so any path stored earlier is kept.
     */
    public final void setFeedbackImagePath(@Nullable String string) {
        if (string == null) {
            return;
        }
        putString("feedback_img_path", string);
    }
}
