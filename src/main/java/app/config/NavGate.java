package app.config;

import f.g.b.g_2;

import org.jetbrains.annotations.NotNull;

public abstract class NavGate {

  public static final void checkPackage(@NotNull String pkg) {
    if (pkg != null) {
      return;
    } else {
      g_2.c("pkg");
      throw null;
    }
  }

  /**
   * Final and returns a constant, so every NavGate subclass reports unavailable.
   */
  public final boolean isAvailable() {
    return false;
  }

}
