/*
 * Opens the business configuration page (tsrbd_bizconfig) and checks its recorded actions. The
 * menu tree is sent to the custom control, and a menu event shows one panel. The guide appears
 * once per user. The AI switches are kept in BizConfigUtils' stored configuration, and the cards
 * open a form or a list. Each test starts from the store that Rows.reset leaves.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import static kd.tsc.tsrbd.formplugin.web.Rows.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.formplugin.web.Rows;
import org.junit.Before;
import org.junit.Test;

public class BizConfigPluginTest {
    /**
     * A single action hides every panel at once, and the page shows one panel in the action after
     * it.
     */
    private static final String ALL_PANELS = "setVisible false rqmtpmainflex,reqposmainflex,admainflex,"
            + "reqprofacemainflex,reqprooffermainflex,baseconfigmainflex,aiconfigflex";

    @Before
    public void setUp() {
        Rows.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void menuTreeReachesTheCustomControl() {
        IFormView page = IFormView.open("tsrbd_bizconfig");
        String data = page.actions.stream().filter(a -> a.startsWith("setData configmenu ")).findFirst().get();
        // 19 is the length of "setData configmenu ", so the rest is the menu's JSON. The third top
        // entry has key key4 and holds the two offer panels as its children.
        List<Map<String, Object>> menu = SerializationUtils.fromJsonString(data.substring(19), List.class);
        assertEquals(4, menu.size());
        assertEquals("key4", menu.get(2).get("key"));
        List<Map<String, Object>> child = (List<Map<String, Object>>) menu.get(2).get("childMenu");
        assertEquals("reqprofacemainflex", child.get(0).get("key"));
        assertEquals("reqprooffermainflex", child.get(1).get("key"));
    }

    @Test
    public void menuEventShowsItsPanelAlone() {
        IFormView page = IFormView.open("tsrbd_bizconfig");
        assertTrue(page.actions.containsAll(List.of(ALL_PANELS, "setVisible true rqmtpmainflex")));
        page.customEvent("configmenu", "{\"key\":\"admainflex\"}");
        assertEquals(List.of(ALL_PANELS, "setVisible true admainflex"), page.actions.subList(page.actions.size() - 2, page.actions.size()));
        int shown = page.actions.size();
        // Text that is not JSON adds no action, so the shown panel stays as it was.
        page.customEvent("configmenu", "not json");
        assertEquals(shown, page.actions.size());
    }

    @Test
    public void guideShowsOncePerUserAndConfirmStartsTheTour() {
        String guide = "showForm tsrbd_guidemessage Modal";
        IFormView first = IFormView.open("tsrbd_bizconfig");
        assertTrue(first.actions.contains(guide));
        // User 1's second open shows no guide, while user 2 still sees it. Cancel starts nothing,
        // and confirm on the first page runs showGuide with that page's id.
        assertFalse(IFormView.open("tsrbd_bizconfig").actions.contains(guide));
        RequestContext.get().setCurrUserId(2L);
        IFormView second = IFormView.open("tsrbd_bizconfig");
        assertTrue(second.actions.contains(guide));
        second.closeForm("tsrbd_guidemessage", "cancel");
        assertFalse(last(second.actions).startsWith("executeClientCommand"));
        first.closeForm("tsrbd_guidemessage", "confirm");
        assertEquals("executeClientCommand showGuide [" + first.getPageId() + "]", last(first.actions));
    }

    @Test
    public void aiSwitchesAreSavedAndReloaded() {
        IFormView page = IFormView.open("tsrbd_bizconfig");
        page.getModel().setValue("intervieweraiemail", true);
        page.getModel().setValue("positionjd", true);
        IFormView again = IFormView.open("tsrbd_bizconfig");
        assertEquals(true, again.getModel().getValue("intervieweraiemail"));
        assertEquals(true, again.getModel().getValue("positionjd"));
        assertEquals(false, again.getModel().getValue("intervieweraiquestion"));
        // A stored AI configuration that is not JSON is read as positionjd off rather than failing
        // the open.
        new BizConfigUtils().save("aiconfigflex", "not json");
        assertEquals(false, IFormView.open("tsrbd_bizconfig").getModel().getValue("positionjd"));
    }

    @Test
    public void cardsOpenTheirFormOrList() {
        Rows.grant("tsrbd_adconfig", "47150e89000000ac");
        IFormView page = IFormView.open("tsrbd_bizconfig");
        page.click("adconfig");
        assertEquals("showForm tsrbd_adconfig MainNewTabPage", last(page.actions));
        assertTrue(page.children.get(0).plugins.get(0) instanceof AdConfigPlugin);
        // The child page's id is the parent's page id followed by the form id. The offertemplate
        // card opens a list instead of a form.
        assertEquals(page.getPageId() + "tsrbd_adconfig", page.children.get(0).getPageId());
        page.click("offertemplate");
        assertEquals("showForm list tsrbd_offertemplate MainNewTabPage", last(page.actions));
    }
}
