package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * The offer's variable fields (tsrbd_offerfield), by field pool.
 */
public class FieldPoolHelper {

    /** Puts each variable field of the pool into the map, its bizfield to its name. */
    public static void getFieldKeyMappingName(Map<String, String> map, String pool) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("tsrbd_offerfield");
        for (DynamicObject field : helper.query("bizfield,name", new QFilter[]{new QFilter("fieldpool", "=", pool)})) {
            map.put(field.getString("bizfield"), field.getString("name"));
        }
    }
}
