package app.ui.callback;

/**
 * Empty interface in the app's callback package; it declares no methods.
 */
public interface ServerStateListener {

}
