// Stands in for the form platform (kd.bos): permissions, answered from the grants kept in the store (entity
// perm_grant: user, app, entity, permitem). No grant, no permission.
package kd.bos.servicehelper.permission;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class PermissionServiceHelper {
    public static boolean hasSpecificPerm(long userId, String appId, String entityNumber, String permItemId) {
        QFilter filter = new QFilter("user", "=", userId).and(new QFilter("app", "=", appId))
                .and(new QFilter("entity", "=", entityNumber)).and(new QFilter("permitem", "=", permItemId));
        return new HRBaseServiceHelper("perm_grant").queryOne("id", filter) != null;
    }
}
