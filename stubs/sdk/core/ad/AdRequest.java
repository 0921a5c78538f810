// Stand-in for the ad SDK: an ad request and its builder.
package sdk.core.ad;

import com.lanlevio.camera.ad.support.NativeViewBinder;

public class AdRequest {

    private AdRequest() {
    }

    /** A blank ad is the same for every request: the settings are taken and not used. */
    public static class AdRequestBuilder {

        public AdRequestBuilder setAdSceneId(String sceneId) {
            return this;
        }

        public AdRequestBuilder setDescription(String description) {
            return this;
        }

        public AdRequestBuilder setAdCount(int count) {
            return this;
        }

        public AdRequestBuilder setSize(int width, int height) {
            return this;
        }

        public AdRequestBuilder setViewBinder(NativeViewBinder binder) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
