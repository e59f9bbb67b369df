package kd.tsc.tsrbd.business.domain.config.service;

import kd.bos.form.IFormView;

/**
 * The business configuration page's guide for a first open.
 */
public class CfgIsFirstOpenHelper {

    /** Starts the page's guide tour on the client. */
    public static void showGuide(IFormView view) {
        view.executeClientCommand("showGuide", view.getPageId());
    }
}
