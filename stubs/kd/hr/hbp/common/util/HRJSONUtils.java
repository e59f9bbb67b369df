// Stands in for the HR base library (kd.hr.hbp): JSON read into a parametrised type, handed on to Jackson.
package kd.hr.hbp.common.util;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

public class HRJSONUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static <T> T cast(String json, Class<?> type, Class<?>... parameters) throws IOException {
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructParametricType(type, parameters));
    }
}
