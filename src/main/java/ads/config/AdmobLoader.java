package ads.config;

/**
 * Marks that the Admob network is set up for a load.
 */
public final class AdmobLoader {
}
