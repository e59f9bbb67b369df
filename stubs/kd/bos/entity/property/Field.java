// Stands in for the form platform (kd.bos): a field of a form's data entity, from the form's metadata: its name,
// type (text, boolean, integer, basedata, mulbasedata) and, for basedata, its base entity.
package kd.bos.entity.property;

public class Field {
    private final String name;
    private final String type;
    private final String baseEntity;

    public Field(String name, String type, String baseEntity) {
        this.name = name;
        this.type = type;
        this.baseEntity = baseEntity;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getBaseEntity() {
        return baseEntity;
    }
}
