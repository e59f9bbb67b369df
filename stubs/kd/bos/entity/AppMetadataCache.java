// Stands in for the form platform (kd.bos): apps by number, read from the store (entity app: number).
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AppMetadataCache {
    public static AppInfo getAppInfo(String number) {
        DynamicObject app = new HRBaseServiceHelper("app").queryOne("id", new QFilter("number", "=", number));
        return app == null ? null : new AppInfo(app.getString("id"));
    }

    public static class AppInfo {
        private final String id;

        AppInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
