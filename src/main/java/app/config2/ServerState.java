/*
 * Holds one server entry in public mutable fields: its enabled and selected flags, remark, ip,
 * name, url and protocol.
 */
package app.config2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ServerState {
    public boolean enabled;
    @NotNull
    public String remark = "";
    @Nullable
    public String serverIp;
    @Nullable
    public String serverName;
    @Nullable
    public String serverUrl;

    public final void setRemark(@NotNull String str) {
        // remark starts as an empty string, and this setter keeps it non-null by throwing on null.
        if (str != null) {
            this.remark = str;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "<set-?>");
        throw null;
    }

    @Nullable
    public String protocol;
    public boolean selected;
}
