// Stands in for the form platform (kd.bos): a field's value changed.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.property.Field;

public class PropertyChangedArgs {
    private final Field property;
    private final ChangeData[] changeSet;

    public PropertyChangedArgs(Field property, ChangeData[] changeSet) {
        this.property = property;
        this.changeSet = changeSet;
    }

    public Field getProperty() {
        return property;
    }

    public ChangeData[] getChangeSet() {
        return changeSet;
    }
}
