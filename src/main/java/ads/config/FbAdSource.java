/*
 * Empty class. requestAd only creates one and holds it in fbLoader.
 */
package ads.config;

public final class FbAdSource {

}
