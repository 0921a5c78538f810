// Stand-in for the SDK's event tracking: each event and its values go to the log under tag EventTracker.
package sdk.core.track;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventTracker {

    private final String event;
    private final Map<String, String> values = new LinkedHashMap<>();

    private EventTracker(String event) {
        this.event = event;
    }

    public static EventTracker create(String event) {
        return new EventTracker(event);
    }

    public EventTracker put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public EventTracker putDuration(int duration) {
        return put("duration", String.valueOf(duration));
    }

    public void send() {
        Log.i("EventTracker", event + " " + values);
    }
}
