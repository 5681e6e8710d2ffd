/*
 * Lookup table that maps each BaseService.State ordinal to a small case index for switch
 * statements. Connecting maps to 1, Connected to 2, Stopping to 3 and Stopped to 4. Any state not
 * listed keeps the array default of 0.
 */
package app.ui.connect.button;

import com.proxy.connect.core.bg.BaseService;

public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$com$proxy$connect$core$bg$BaseService$State = new int[BaseService.State.values().length];

    static {
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Connected.ordinal()] = 2;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Stopping.ordinal()] = 3;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Stopped.ordinal()] = 4;
    }
}
