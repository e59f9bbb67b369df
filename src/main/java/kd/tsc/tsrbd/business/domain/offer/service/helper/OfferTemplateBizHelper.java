package kd.tsc.tsrbd.business.domain.offer.service.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.field.events.AfterF7SelectEvent;

/**
 * Follow-up work on the offer template's fields.
 */
public class OfferTemplateBizHelper {
    private static final String TEMPLATE_TEXT = "content";

    public void batchSetElementNull(IDataModel model, String[] keys) {
        for (String key : keys) {
            model.setValue(key, null);
        }
    }

    /** The country follows the chosen division's country. */
    public void adminDivisionSelect(IDataModel model) {
        DynamicObject division = (DynamicObject) model.getValue("admindivision");
        if (division != null) {
            model.setValue("country", division.getDynamicObject("country"));
        }
    }

    /** A division that is not of the chosen country is cleared. */
    public void countrySelect(AfterF7SelectEvent event, IDataModel model) {
        DynamicObject country = (DynamicObject) model.getValue("country");
        DynamicObject division = (DynamicObject) model.getValue("admindivision");
        if (division != null && (country == null || !country.getPkValue().equals(division.get("country.id")))) {
            model.setValue("admindivision", null);
        }
    }

    /** Inserts the text into the template text, at its end. */
    public void dynamicInsertText(IFormView view, String text) {
        Object content = view.getModel().getValue(TEMPLATE_TEXT);
        view.getModel().setValue(TEMPLATE_TEXT, (content == null ? "" : content) + text);
    }
}
