/*
 * Tells the server list view to show its loading state.
 */
package app.location.servers

object UpdateAction : (ServerListView) -> Unit {
    override fun invoke(view: ServerListView) {
        view.showLoading()
    }
}
