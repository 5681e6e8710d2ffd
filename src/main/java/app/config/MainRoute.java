package app.config;

import android.app.Activity;

import com.tools.proxy.free.home.ui.MainActivity;

import app.config2.ServerState;

import org.jetbrains.annotations.NotNull;

public final class MainRoute extends NavGate {
  /**
   * Single shared route; both class getters point to MainActivity.
   */
  public static final MainRoute INSTANCE = new MainRoute();

  @NotNull
  public Class<?> getActivityClass() {
    return MainActivity.class;
  }

  @NotNull
  public f.j.c_2<? extends Object> getActivityKClass() {
    return f.g.b.i_2.a(MainActivity.class);
  }

  @NotNull public ServerState getHost(@NotNull Activity act) {
    if (act != null) {
      // The cast accepts only MainActivity; any other Activity throws ClassCastException here.
      return ((MainActivity)act).getServerInfo();
    } else {
      f.g.b.g_2.c("act");
      throw null;
    }
  }
}
