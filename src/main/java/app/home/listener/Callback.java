/*
 * Declares a single no-argument hook, onEvent, for callers to notify.
 */
package app.home.listener;

public interface Callback {
    void onEvent();
}
