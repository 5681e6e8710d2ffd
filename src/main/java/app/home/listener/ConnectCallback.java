/*
 * Declares what a presenter can ask of the connect screen: progress, timer and state updates,
 * native and result ads, upgrade, announcement and message prompts, and server and protocol
 * selection. It also has hooks for connect start, success, failure and disconnect. It extends
 * BaseView.
 */
package app.home.listener;

import com.proxy.connect.core.bg.BaseService;
import com.tools.proxy.free.connect.api.entity.UpgradeInfo;

import app.ad.stats.AbstractNativeAd;
import common.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConnectCallback extends BaseView {
    void updateProgress(int progress);

    void updateProgress(int progress, boolean animate);

    void updateConnectedTime(long time);

    void showNativeAd(@NotNull AbstractNativeAd ad);

    void updateState(@NotNull BaseService.State state, boolean animate, boolean notify);

    void showUpgrade(@NotNull UpgradeInfo upgradeInfo);

    void showMessage(@NotNull String message);

    void showMessage(@NotNull String title, @NotNull String message);

    void showMessage(@NotNull String message, boolean longDuration);

    void setConnectEnabled(boolean enabled);

    void updateRemainingTime(long time);

    /**
     * Unlike showNativeAd, this method accepts null.
     */
    void updateNativeAd(@Nullable AbstractNativeAd ad);

    void setLoading(boolean loading);

    void showResultAd(@NotNull AbstractNativeAd ad);

    void setTipVisible(boolean visible);

    /**
     * These are the queries the presenter can use to read screen state; isActive and isPremium are
     * the other two, and every remaining method returns nothing.
     */
    boolean isConnected();

    void onConnectStart();

    void onConnectSuccess();

    void onConnectFail();

    void onDisconnect();

    void refreshView();

    boolean isActive();

    boolean isPremium();

    void showConnected();

    void setBusy(boolean busy);

    void resetUi();

    void notifyStopped();

    void finishSession();

    /** Smart connect picked this city. */
    void selectServer(@NotNull String countryCode, @NotNull String cityName);

    void selectProtocol(@NotNull String mode, boolean confirmed);

    /** The notice answer of the backend. */
    void showAnnouncement(@NotNull String notice);
}
