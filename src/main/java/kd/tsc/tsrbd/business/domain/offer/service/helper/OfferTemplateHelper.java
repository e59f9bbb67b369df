package kd.tsc.tsrbd.business.domain.offer.service.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Filters of the offer template's pickers.
 */
public class OfferTemplateHelper {

    /** The administrative divisions of a country. */
    public QFilter getLeaveFilter(DynamicObject country) {
        return new QFilter("country", "=", country.getPkValue());
    }
}
