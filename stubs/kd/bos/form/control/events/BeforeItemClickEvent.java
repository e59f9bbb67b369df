// Stands in for the form platform (kd.bos): a toolbar item is about to run its operation; a plug-in may cancel it.
package kd.bos.form.control.events;

import java.util.EventObject;

public class BeforeItemClickEvent extends EventObject {
    private final String operationKey;
    private boolean cancel;

    public BeforeItemClickEvent(Object source, String operationKey) {
        super(source);
        this.operationKey = operationKey;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
