// Stands in for the HR base library (kd.hr.hbp): the data service of one entity over the stand-in's one in-memory
// store of rows by entity name. Queries give whole rows.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    public static final Map<String, List<DynamicObject>> STORE = new HashMap<>();
    private static long nextId = 1000L;
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return STORE.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .toArray(DynamicObject[]::new);
    }

    public DynamicObject queryOne(String selectFields, QFilter filter) {
        DynamicObject[] rows = query(selectFields, new QFilter[]{filter});
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject();
    }

    /** Adds the row, with a new id when it has none; a row already stored is kept as it now is. */
    public void saveOne(DynamicObject row) {
        List<DynamicObject> rows = STORE.computeIfAbsent(entityName, name -> new ArrayList<>());
        if (row.getPkValue() == null) {
            row.set("id", nextId++);
        }
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }
}
