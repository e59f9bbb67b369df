/*
 * Builds test rows and saves them through HRBaseServiceHelper into one shared store, which reset
 * empties before it signs in user 1 and saves the tsrbd app. grant stores a perm_grant row for
 * user 1 on the form and permission item it is given, reading the id of the tsrbd app that reset
 * saves. last reads the newest recorded page action.
 */
package kd.tsc.tsrbd.formplugin.web;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppMetadataCache;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Test data in the stand-in's store. */
public class Rows {
    /** An empty store with the tsrbd app, and user 1 signed in. */
    public static void reset() {
        HRBaseServiceHelper.STORE.clear();
        RequestContext.get().setCurrUserId(1L);
        save("app", "number", "tsrbd");
    }

    public static DynamicObject row(Object... keyValues) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            // keyValues alternate name and value, so an odd count throws
            // ArrayIndexOutOfBoundsException at the last name, and a name that is not a String
            // throws ClassCastException.
            row.set((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    public static DynamicObject save(String entity, Object... keyValues) {
        DynamicObject row = row(keyValues);
        new HRBaseServiceHelper(entity).saveOne(row);
        return row;
    }

    public static void grant(String entity, String permItem) {
        save("perm_grant", "user", 1L, "app", AppMetadataCache.getAppInfo("tsrbd").getId(), "entity", entity, "permitem", permItem);
    }

    public static String last(java.util.List<String> actions) {
        return actions.get(actions.size() - 1);
    }
}
