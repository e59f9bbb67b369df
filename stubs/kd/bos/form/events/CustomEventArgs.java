// Stands in for the form platform (kd.bos): an event sent by a custom control, with its args.
package kd.bos.form.events;

import java.util.EventObject;

public class CustomEventArgs extends EventObject {
    private final String eventArgs;

    public CustomEventArgs(Object source, String eventArgs) {
        super(source);
        this.eventArgs = eventArgs;
    }

    public String getEventArgs() {
        return eventArgs;
    }
}
