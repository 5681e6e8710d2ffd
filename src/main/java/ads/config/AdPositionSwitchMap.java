/*
 * Gives six AdPosition constants small case numbers from 1 to 6 for use in switch statements. The
 * array is indexed by ordinal and sized from values().length, then filled once when the class
 * initializes.
 */
package ads.config;

import com.tools.proxy.free.ad.adenum.AdPosition;

/**
 * AdPosition 在 switch 中使用的序号映射
 */
public abstract class AdPositionSwitchMap {
    /**
     * Positions not assigned in the static block keep the array default of 0, which none of the
     * numbers 1 through 6 equal.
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
