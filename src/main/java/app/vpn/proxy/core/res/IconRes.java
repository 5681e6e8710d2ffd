/*
 * Holds fixed integer constants named after icons and backgrounds. Two of them are set in the
 * static block, so they are not compile-time constants and their uses read the field when the code
 * runs.
 */
package app.vpn.proxy.core.res;

public abstract class IconRes {
    public static final int app_logo_about = 2131558401;
    public static final int dialog_video_icon = 2131558404;
    public static final int gif_video = 2131558407;
    public static final int ic_launcher = 2131558476;
    public static final int ic_launcher_round;
    public static final int ic_status_logo;
    public static final int main_bg = 2131558548;
    public static final int welcome_bg = 2131558581;

    static {
        ic_launcher_round = 2131558477;
        ic_status_logo = 2131558522;
    }
}
