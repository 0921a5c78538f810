// Stand-in for the ad SDK: an ad request and its builder.
package sdk.core.ad;

import com.lanlevio.camera.ad.support.NativeViewBinder;

public class AdRequest {

    final String sceneId;
    final String description;

    private AdRequest(AdRequestBuilder builder) {
        sceneId = builder.sceneId;
        description = builder.description;
    }

    AdInfo toInfo() {
        return new AdInfo(sceneId, description);
    }

    public static class AdRequestBuilder {
        private String sceneId;
        private String description;

        public AdRequestBuilder setAdSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public AdRequestBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** The stand-in fills one blank ad per request, whatever the count. */
        public AdRequestBuilder setAdCount(int count) {
            return this;
        }

        /** The placeholder view takes the size its container gives it. */
        public AdRequestBuilder setSize(int width, int height) {
            return this;
        }

        public AdRequestBuilder setViewBinder(NativeViewBinder binder) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
