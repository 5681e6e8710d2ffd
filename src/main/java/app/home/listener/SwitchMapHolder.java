/*
 * Lookup table from BaseService.State ordinals to small case numbers: Connecting is 1, Connected
 * 2, Stopping 3 and Stopped 4. Any other state keeps Java's default 0, so a switch on the table
 * falls to its default branch.
 */
package app.home.listener;

import com.proxy.connect.core.bg.BaseService;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$com$proxy$connect$core$bg$BaseService$State = new int[BaseService.State.values().length];

    static {
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Connected.ordinal()] = 2;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Stopping.ordinal()] = 3;
        $SwitchMap$com$proxy$connect$core$bg$BaseService$State[BaseService.State.Stopped.ordinal()] = 4;
    }
}
