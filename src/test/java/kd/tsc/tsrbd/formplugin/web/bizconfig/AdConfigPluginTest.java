/*
 * Opens the ad configuration form (tsrbd_adconfig) and checks the actions its page records.
 * Opening and modifying each need a granted permission item. The audit value shows or hides the
 * channel picker, and each limit flag disables and empties its count or enables and fills it. The
 * channel picker preselects the chosen channels. setUp empties the store before each test, so
 * every test grants what it needs.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import static kd.tsc.tsrbd.formplugin.web.Rows.grant;
import static kd.tsc.tsrbd.formplugin.web.Rows.last;
import static kd.tsc.tsrbd.formplugin.web.Rows.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.formplugin.web.Rows;
import org.junit.Before;
import org.junit.Test;

public class AdConfigPluginTest {
    private static final String QUERY = "47150e89000000ac";

    @Before
    public void setUp() {
        Rows.reset();
    }

    @Test
    public void openNeedsTheQueryPermission() {
        // Without a grant, opening records only the message that the query permission is missing.
        // After the grant the form opens with the channel picker hidden.
        IFormView refused = IFormView.open("tsrbd_adconfig");
        assertEquals(List.of("showMessage 无\"广告参数配置\"的查询权限，请联系管理员。"), refused.actions);
        grant("tsrbd_adconfig", QUERY);
        assertTrue(IFormView.open("tsrbd_adconfig").actions.contains("setVisible false recruchnlnm"));
    }

    @Test
    public void modifyNeedsTheModifyPermission() {
        grant("tsrbd_adconfig", QUERY);
        IFormView view = IFormView.open("tsrbd_adconfig");
        view.itemClick("toolbarap", "modify");
        assertEquals("showErrorNotification 无\"广告参数配置\"的修改权限，请联系管理员。", last(view.actions));
        // A second permission item lets modify through, and the click is then recorded as
        // itemClick modify.
        grant("tsrbd_adconfig", "4715a0df000000ac");
        view.itemClick("toolbarap", "modify");
        assertEquals("itemClick modify", last(view.actions));
    }

    @Test
    public void channelPickerFollowsAudit() {
        grant("tsrbd_adconfig", QUERY);
        IFormView view = IFormView.open("tsrbd_adconfig");
        String visibleKey = BizConfigUtils.getVisibleKey("recruchnlnm");
        // Audit starts at 1 with the visibility key at 0. Setting 2 shows the picker, makes it
        // required and writes 1. Clearing audit restores 1, drops the requirement and writes 0.
        assertEquals("1", view.getModel().getValue("audit"));
        assertEquals("0", view.getPageCache().get(visibleKey));
        view.getModel().setValue("audit", "2");
        assertEquals(List.of("setVisible true recruchnlnm", "setMustInput recruchnlnm true"),
                view.actions.subList(view.actions.size() - 2, view.actions.size()));
        assertEquals("1", view.getPageCache().get(visibleKey));
        view.getModel().setValue("audit", null);
        assertEquals("1", view.getModel().getValue("audit"));
        assertEquals("setMustInput recruchnlnm false", last(view.actions));
        assertEquals("0", view.getPageCache().get(visibleKey));
    }

    @Test
    public void limitFlagsKeepTheirCountsInStep() {
        grant("tsrbd_adconfig", QUERY);
        IFormView view = IFormView.open("tsrbd_adconfig");
        IDataModel model = view.getModel();
        // Each count starts disabled and empty while its limit flag is set.
        for (String count : new String[]{"topnum", "urgentnum", "topdatenum", "urgentdatenum"}) {
            assertTrue(view.actions.contains("setEnable false " + count));
            assertEquals(null, model.getValue(count));
        }
        assertEquals(true, model.getValue("islimittop"));
        // Unsetting islimittop enables topnum and fills it with 5, and islimittopdate fills
        // topdatenum with 30. A 0 or null written to a count turns back into that default. Setting
        // the flag again empties and disables the count.
        model.setValue("islimittop", false);
        assertEquals("setEnable true topnum", last(view.actions));
        assertEquals(5, model.getValue("topnum"));
        model.setValue("islimittopdate", false);
        assertEquals(30, model.getValue("topdatenum"));
        model.setValue("topnum", 0);
        assertEquals(5, model.getValue("topnum"));
        model.setValue("topdatenum", null);
        assertEquals(30, model.getValue("topdatenum"));
        model.setValue("islimittop", true);
        assertEquals(null, model.getValue("topnum"));
        assertEquals("setEnable false topnum", last(view.actions));
    }

    @Test
    public void channelPickerPreselectsTheChosenChannelsOnce() {
        grant("tsrbd_adconfig", QUERY);
        Object web = save("tsrbd_recruchnl", "name", "Web").getPkValue();
        Object fair = save("tsrbd_recruchnl", "name", "Fair").getPkValue();
        IFormView view = IFormView.open("tsrbd_adconfig");
        // web appears twice in the value, but the picker's selection lists it once, in first-seen
        // order, and the picker offers every channel row.
        view.getModel().setValue("recruchnlnm", Arrays.asList(web, fair, web));
        view.showF7("recruchnlnm");
        assertEquals("showF7 recruchnlnm caption=请选择招聘渠道 selected=[" + web + ", " + fair
                + "] approvedOnly=false rows=[Web, Fair]", last(view.actions));
    }
}
