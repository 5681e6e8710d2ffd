/*
 * Base class for routes to a screen: checkPackage throws when given null and otherwise does
 * nothing, and isAvailable returns false for every subclass.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class NavGate {

  public static final void checkPackage(@NotNull String pkg) {
    if (pkg != null) {
      return;
    } else {
      Intrinsics.checkNotNullParameter(null, "pkg");
      throw null;
    }
  }

  public final boolean isAvailable() {
    return false;
  }

}
