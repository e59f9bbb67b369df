// Stands in for the HR base library (kd.hr.hbp): string checks.
package kd.hr.hbp.common.util;

import java.util.Objects;

public class HRStringUtils {
    public static boolean equals(String left, String right) {
        return Objects.equals(left, right);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
