// Stands in for the form platform (kd.bos): a control that the form's metadata does not hold is looked up.
package kd.bos.form.events;

import java.util.EventObject;

public class OnGetControlArgs extends EventObject {
    private final String key;

    public OnGetControlArgs(Object source, String key) {
        super(source);
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
