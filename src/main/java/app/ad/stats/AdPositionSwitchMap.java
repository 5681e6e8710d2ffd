/*
 * Maps each listed AdPosition's ordinal to a case number from 1 to 6, so code can switch on an
 * AdPosition by looking up its ordinal here.
 */
package app.ad.stats;

import com.tools.proxy.free.ad.adenum.AdPosition;

// Ordinal lookup table used by switches over AdPosition.
public abstract class AdPositionSwitchMap {
  /**
   * Sized to every AdPosition value; positions not set in the static block keep Java's default 0,
   * which differs from every listed case.
   */
  public static final int[] $SwitchMap$com$tools$proxy$free$ad$adenum$AdPosition = new int[AdPosition.values().length];

  static {
    $SwitchMap$com$tools$proxy$free$ad$adenum$AdPosition[AdPosition.LOADING_AD.ordinal()] = 1;
    $SwitchMap$com$tools$proxy$free$ad$adenum$AdPosition[AdPosition.CONNECT_AD.ordinal()] = 2;
    $SwitchMap$com$tools$proxy$free$ad$adenum$AdPosition[AdPosition.MAIN_BACK_AD.ordinal()] = 3;
    $SwitchMap$com$tools$proxy$free$ad$adenum$AdPosition[AdPosition.MAIN_NATIVE.ordinal()] = 4;
    $SwitchMap$com$tools$proxy$free$ad$adenum$AdPosition[AdPosition.RESULT_NATIVE_AD.ordinal()] = 5;
    $SwitchMap$com$tools$proxy$free$ad$adenum$AdPosition[AdPosition.DIALOG_NATIVE.ordinal()] = 6;
  }
}
