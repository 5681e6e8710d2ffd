package app.config;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tools.proxy.free.base.APP;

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
  public KClass<? extends Object> getActivityKClass() {
    return Reflection.getOrCreateKotlinClass(MainActivity.class);
  }

  /** A new server list is built: the route keeps no list state, so there is nothing to clear. */
  public void reset() {
  }

  /** Brings the home screen to the front. */
  public void navigate() {
    Context context = APP.getAppContext();
    context.startActivity(new Intent(context, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
  }

  @NotNull public ServerState getHost(@NotNull Activity act) {
    if (act != null) {
      // The cast accepts only MainActivity; any other Activity throws ClassCastException here.
      return ((MainActivity)act).getServerInfo();
    } else {
      Intrinsics.checkNotNullParameter(null, "act");
      throw null;
    }
  }
}
