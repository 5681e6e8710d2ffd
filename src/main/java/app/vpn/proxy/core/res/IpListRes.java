/*
 * Holds one integer constant, china_ip_list, which is set in the static block.
 */
package app.vpn.proxy.core.res;

public abstract class IpListRes {
    public static final int china_ip_list;

    static {
        china_ip_list = 2131689472;
    }
}
