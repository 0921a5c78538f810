// Stand-in for the SDK's activity reporter: it reports nowhere.
package sdk.core.active;

public class ActiveReporter {

    private static final ActiveReporter INSTANCE = new ActiveReporter();

    public static ActiveReporter getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }
}
