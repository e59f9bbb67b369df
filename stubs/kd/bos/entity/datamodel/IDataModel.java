// Stands in for the form platform (kd.bos): a form's data model. setValue fires propertyChanged on every plug-in of
// the form when the value changes, except between beginInit and endInit; a basedata field takes a row or its id, a
// multi-basedata field a list of ids, loaded from the store (entries holding the row as fbasedataid).
package kd.bos.entity.datamodel;

import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.Field;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class IDataModel {
    private final Map<String, Field> fields;
    private final List<AbstractFormPlugin> plugins;
    private final DynamicObject dataEntity = new DynamicObject();
    private boolean initializing;

    public IDataModel(Map<String, Field> fields, List<AbstractFormPlugin> plugins) {
        this.fields = fields;
        this.plugins = plugins;
    }

    /** Fills the fields' defaults and fires afterCreateNewData. */
    public void createNewData() {
        fields.values().forEach(field -> dataEntity.set(field.getName(),
                "boolean".equals(field.getType()) ? Boolean.FALSE : convert(field, null)));
        EventObject event = new EventObject(this);
        plugins.forEach(plugin -> plugin.afterCreateNewData(event));
    }

    public void beginInit() {
        initializing = true;
    }

    public void endInit() {
        initializing = false;
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public void setValue(String key, Object value) {
        Field field = fields.get(key);
        Object oldValue = dataEntity.get(key);
        Object newValue = convert(field, value);
        dataEntity.set(key, newValue);
        if (!initializing && !Objects.equals(oldValue, newValue)) {
            PropertyChangedArgs args = new PropertyChangedArgs(field, new ChangeData[]{new ChangeData(newValue)});
            plugins.forEach(plugin -> plugin.propertyChanged(args));
        }
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    /** The stand-in keeps no modified flag. */
    public void setDataChanged(boolean dataChanged) {
    }

    private static Object convert(Field field, Object value) {
        if ("mulbasedata".equals(field.getType())) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            for (Object id : value == null ? List.of() : (Collection<?>) value) {
                DynamicObject entry = new DynamicObject();
                entry.set("fbasedataid", load(field, id));
                rows.add(entry);
            }
            return rows;
        }
        return "basedata".equals(field.getType()) && value != null && !(value instanceof DynamicObject)
                ? load(field, value) : value;
    }

    private static DynamicObject load(Field field, Object id) {
        return new HRBaseServiceHelper(field.getBaseEntity()).queryOne("id", new QFilter("id", "=", id));
    }
}
