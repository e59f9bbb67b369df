package kd.tsc.tsrbd.business.domain.config.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Whether a user opens a function for the first time: the entity holds one row for each user who has opened it.
 */
public class FuncIsFirstOpenHelper {

    public static boolean queryUserIfFirstOpen(Long userId, String entity) {
        return new HRBaseServiceHelper(entity).queryOne("id", new QFilter("user", "=", userId)) == null;
    }

    public static void addUserFirstOpen(Long userId, String entity) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject open = helper.generateEmptyDynamicObject();
        open.set("user", userId);
        helper.saveOne(open);
    }
}
