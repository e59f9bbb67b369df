// Stands in for the form platform (kd.bos): an event sent by a custom control, with its args.
package kd.bos.form.events;

import java.util.EventObject;

public class CustomEventArgs extends EventObject {
    private final String key;
    private final String eventArgs;

    public CustomEventArgs(Object source, String key, String eventArgs) {
        super(source);
        this.key = key;
        this.eventArgs = eventArgs;
    }

    public String getKey() {
        return key;
    }

    public String getEventArgs() {
        return eventArgs;
    }
}
