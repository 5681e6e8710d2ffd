/*
 * Holds one integer constant, bypass_private_route, which is set in the static block.
 */
package app.vpn.proxy.core.res;

public abstract class RouteRes {
    public static final int bypass_private_route;

    static {
        bypass_private_route = 2130903040;
    }
}
