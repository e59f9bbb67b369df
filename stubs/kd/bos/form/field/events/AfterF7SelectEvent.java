// Stands in for the form platform (kd.bos): rows were picked in a basedata field's picker; the source is the field's control.
package kd.bos.form.field.events;

import java.util.EventObject;

public class AfterF7SelectEvent extends EventObject {
    public AfterF7SelectEvent(Object source) {
        super(source);
    }
}
