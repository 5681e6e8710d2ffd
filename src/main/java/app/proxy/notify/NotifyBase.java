package app.proxy.notify;

/** Base of the app's configuration holders. */
public abstract class NotifyBase {
}
