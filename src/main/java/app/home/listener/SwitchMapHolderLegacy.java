/*
 * Two lookup tables from BaseService.State ordinals to case numbers. Each is sized to the number
 * of states, so every ordinal has a slot and unlisted states read 0.
 */
package app.home.listener;

import com.proxy.connect.core.bg.BaseService;

public abstract class SwitchMapHolderLegacy {
    public static final int[] $SwitchMap$com$proxy$connect$core$bg$BaseService$State = new int[BaseService.State.values().length];
    public static final int[] $SwitchMap$com$proxy$connect$core$bg$BaseService$State$;

    static {
        // In the first table Connecting is 1, Connected 2, Idle 3 and Stopped 4; Stopping is
        // unlisted and reads 0.
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Connected.ordinal()] = 2;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Idle.ordinal()] = 3;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Stopped.ordinal()] = 4;
        // The second table differs only at case 3, which here is Stopping, while Idle reads 0.
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State$ = new int[BaseService.State.values().length];
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State$[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State$[BaseService.State.Connected.ordinal()] = 2;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State$[BaseService.State.Stopping.ordinal()] = 3;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State$[BaseService.State.Stopped.ordinal()] = 4;
    }
}
