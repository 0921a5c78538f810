// Stand-in for the remote ad config: read from system properties at each call, off by default
// (adconfig.keep_live, adconfig.try_func = true turn those on; adconfig.exit unset = no exit config, else its flag).
package sdk.core.config.ad;

public class AdConfig {

    public static boolean isKeepLiveEnabled() {
        return Boolean.parseBoolean(System.getProperty("adconfig.keep_live"));
    }

    public static boolean isTryFuncEnabled() {
        return Boolean.parseBoolean(System.getProperty("adconfig.try_func"));
    }

    public static ExitConfig getExitConfig() {
        String value = System.getProperty("adconfig.exit");
        return value == null ? null : new ExitConfig(Boolean.parseBoolean(value));
    }

    public static class ExitConfig {
        private final boolean enabled;

        ExitConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
