/*
 * Drives the business configuration page as a menu plus a set of flex panels, of which only one is
 * visible at a time. afterBindData pushes the menu tree to the "configmenu" custom control, and
 * beforeBindData shows the recruitment process panel first. customEvent receives the menu's
 * events, hides every panel listed in keys, then shows the panel named by the event's "key" value.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.common.entity.bizconfig.ConfigMenuDTO;

/**
 * @Description:  业务配置---自定义控件插件
 **/
public class BizConfigFlexPlugin extends HRDataBaseEdit {
    private static final Log logger = LogFactory.getLog(BizConfigFlexPlugin.class);
    /**
     * Every panel key that showFlex and beforeBindData hide before showing a single panel.
     */
    private String keys = "rqmtpmainflex,reqposmainflex,admainflex,reqprofacemainflex,reqprooffermainflex,baseconfigmainflex,aiconfigflex";
    /**
     * Each menu entry carries a caption, a key and an id built from the page id and the key, so
     * ids differ between open pages; for page "abc" the ad entry's id is "abc_admainflex". The
     * "key4" entry groups the interview and Offer entries as its children.
     */
    private List<ConfigMenuDTO> pageData(String pageId) {
        ConfigMenuDTO menu1 = new ConfigMenuDTO(ResManager.loadKDString("招聘流程", "BizConfigFlexPlugin_0","tsc-tsrbd-formplugin", new Object[0]), "rqmtpmainflex", pageId + "_rqmtpmainflex");
        ConfigMenuDTO menu3 = new ConfigMenuDTO(ResManager.loadKDString("渠道广告", "BizConfigFlexPlugin_1","tsc-tsrbd-formplugin", new Object[0]), "admainflex", pageId + "_admainflex");
        ConfigMenuDTO menu4 = new ConfigMenuDTO(ResManager.loadKDString("招聘过程", "BizConfigFlexPlugin_2","tsc-tsrbd-formplugin", new Object[0]), "key4", pageId + "_key4");
        List<ConfigMenuDTO> child = Lists.newArrayListWithCapacity(2);
        ConfigMenuDTO menu41 = new ConfigMenuDTO(ResManager.loadKDString("面试", "BizConfigFlexPlugin_3","tsc-tsrbd-formplugin", new Object[0]), "reqprofacemainflex", pageId + "_reqprofacemainflex");
        ConfigMenuDTO menu42 = new ConfigMenuDTO("Offer", "reqprooffermainflex", pageId + "_reqprooffermainflex");
        child.add(menu41);
        child.add(menu42);
        menu4.setChildMenu(child);
        ConfigMenuDTO menu5 = new ConfigMenuDTO(ResManager.loadKDString("基础配置", "BizConfigFlexPlugin_4","tsc-tsrbd-formplugin", new Object[0]), "baseconfigmainflex", pageId + "_baseconfigmainflex");
        List<ConfigMenuDTO> parent = Lists.newArrayListWithCapacity(16);
        parent.add(menu1);
        parent.add(menu3);
        parent.add(menu4);
        parent.add(menu5);
        return parent;
    }

    @Override
    public void customEvent(final CustomEventArgs eventArgs) {
        Map<String, Object> params = null;
        try {
            // On a parse failure the error is logged and params stays null, so the event is
            // ignored.
            params = HRJSONUtils.cast(eventArgs.getEventArgs(), HashMap.class, String.class, Object.class);
        } catch (IOException ex) {
            logger.error("custom args parse error: ", ex);
        }
        if (params != null) {
            // A missing "key" becomes the text "null", which is then passed on as a control key.
            String key = String.valueOf(params.get("key"));
            showFlex(key);
        }
    }

    private void showFlex(String key){
        // Hides all panels first so that only the chosen one remains visible.
        getView().setVisible(Boolean.FALSE, keys.split(","));
        getView().setVisible(Boolean.TRUE, key);
    }

    @Override
    public void beforeBindData(final EventObject eventObject) {
        super.beforeBindData(eventObject);
        getView().setVisible(Boolean.FALSE, keys.split(","));
        getView().setVisible(Boolean.TRUE, "rqmtpmainflex");
    }

    @Override
    public void afterBindData(final EventObject eventObject) {
        super.afterBindData(eventObject);
        String pageId = getView().getPageId();
        final CustomControl customcontrol = getView().getControl("configmenu");
        customcontrol.setData(pageData(pageId));
    }
}
