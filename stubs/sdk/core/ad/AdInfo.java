// Stand-in for the ad SDK: what an ad callback tells about the ad (its scene).
package sdk.core.ad;

public class AdInfo {

    public final String sceneId;
    public final String description;

    public AdInfo(String sceneId, String description) {
        this.sceneId = sceneId;
        this.description = description;
    }
}
