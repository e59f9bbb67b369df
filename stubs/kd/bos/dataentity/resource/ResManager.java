// Stands in for the form platform (kd.bos): texts by resource key; this stand-in gives the text itself.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
