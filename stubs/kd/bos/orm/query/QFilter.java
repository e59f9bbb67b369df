// Stands in for the form platform (kd.bos): a filter on rows, tested against them in memory. A dotted path reads
// through referenced rows and entry collections (any entry may match); a referenced row is compared by its id.
// Operators: "=", "in", ">=", "<="; and/or join filters from left to right.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<String> joins = new ArrayList<>();
    private final List<QFilter> joined = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        return join("and", filter);
    }

    public QFilter or(QFilter filter) {
        return join("or", filter);
    }

    private QFilter join(String how, QFilter filter) {
        joins.add(how);
        joined.add(filter);
        return this;
    }

    public boolean test(DynamicObject row) {
        boolean result = values(row, property.split("\\."), 0).stream().anyMatch(this::matches);
        for (int i = 0; i < joined.size(); i++) {
            boolean next = joined.get(i).test(row);
            result = "and".equals(joins.get(i)) ? result && next : result || next;
        }
        return result;
    }

    private boolean matches(Object found) {
        // Only the four operators above are told apart here; any other operator, such as "!=" or
        // "like", falls through to the equality test in this stub, unlike the platform's QFilter,
        // which handles each as its own comparison.
        switch (cp) {
            case "in":
                return ((Collection<?>) value).stream().anyMatch(item -> compare(found, item) == 0);
            case ">=":
                return found != null && compare(found, value) >= 0;
            case "<=":
                return found != null && compare(found, value) <= 0;
            default:
                return compare(found, value) == 0;
        }
    }

    private static int compare(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        return String.valueOf(left).compareTo(String.valueOf(right));
    }

    private static List<Object> values(Object node, String[] path, int index) {
        if (node instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) node).stream()
                    .flatMap(entry -> values(entry, path, index).stream()).collect(Collectors.toList());
        }
        if (index == path.length) {
            return Collections.singletonList(node instanceof DynamicObject ? ((DynamicObject) node).getPkValue() : node);
        }
        return node instanceof DynamicObject ? values(((DynamicObject) node).get(path[index]), path, index + 1)
                : Collections.emptyList();
    }
}
