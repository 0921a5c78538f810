// Stand-in for the ad SDK: what an ad callback tells about the ad (a blank ad tells nothing).
package sdk.core.ad;

public class AdInfo {
}
