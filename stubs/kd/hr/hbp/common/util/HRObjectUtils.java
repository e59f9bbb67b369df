// Stands in for the HR base library (kd.hr.hbp): emptiness of an object.
package kd.hr.hbp.common.util;

import java.util.Collection;

public class HRObjectUtils {
    public static boolean isEmpty(Object value) {
        return value == null || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof Collection && ((Collection<?>) value).isEmpty();
    }
}
