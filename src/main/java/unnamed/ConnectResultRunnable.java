/*
 * Runs one of two deferred callbacks chosen by kind. Kind 0 forwards a service state change to a
 * ConnectPresenter. Kind 1 hands a connection speed-test result to an AdCallbackHolder's callback,
 * or a failure in its place. What target, value and extra hold depends on kind, so a mismatched
 * cast fails at run time with ClassCastException.
 */
package unnamed;

import app.account.AccountConfig;
import app.config.AdCallbackHolder;
import app.config2.ProfileConfig;
import app.home.listener.ConnectPresenter;
import lib.frame.core.log.LogDirectory;
import app.reward.service.MppLogger;
import app.vpn.network.NetworkCache;

import com.proxy.connect.core.bg.BaseService;

import kotlin.Pair;
import kotlin.random.Random;

public final class ConnectResultRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;
    public final Object extra;

    public ConnectResultRunnable(final int kind, final int value, final Object target, final Object extra) {
        this.kind = kind;
        this.value = value;
        this.target = target;
        this.extra = extra;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // value is the ordinal of the new service state
                ((ConnectPresenter) this.target).onStateChanged(BaseService.State.values()[this.value], (String) this.extra);
                return;
            }
            case 1: {
                AccountConfig.Companion.getInstance().refresh();
                // connect_bias acts as a pass percentage and defaults to 100. nextInt(0, 100)
                // yields 0 to 99, so at 100 no failure ever fires; at 70, the draws 71 to 99 (29
                // of 100) fail.
                final int connectBias = ProfileConfig.Companion.getInstance().getInt("connect_bias", 100);
                // Randomly report a failure according to the configured bias
                if (Random.Default.nextInt(0, 100) > connectBias) {
                    // The failure is stored as -1 under conn_random in both the profile config and
                    // the network cache map, before the callback receives a null pair and code
                    // 10040.
                    ProfileConfig.Companion.getInstance().putInt("conn_random", -1);
                    NetworkCache.instance.getMap().put("conn_random", -1);
                    final String s = "配置失败率为 " + connectBias + " 判定失败";
                    final MppLogger instance = MppLogger.instance;
                    LogDirectory.Logger.log(MppLogger.getTag(), s);
                    ((AdCallbackHolder) this.target).callback.invoke(null, 10040);
                }
                else {
                    final MppLogger instance = MppLogger.instance;
                    LogDirectory.Logger.log(MppLogger.getTag(), "回调连接测速结果");
                    ((AdCallbackHolder) this.target).callback.invoke((Pair) this.extra, this.value);
                }
                return;
            }
            default: {
                throw null;
            }
        }
    }
}
