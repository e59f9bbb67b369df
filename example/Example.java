import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppMetadataCache;
import kd.bos.form.IFormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Does the host's part: signs a user in, opens the business configuration page, picks a menu entry and clicks the
 * ad configuration card. Each page prints what it shows.
 */
public class Example {
    public static void main(String[] args) {
        RequestContext.get().setCurrUserId(1L);
        // The administrator's data: the tsrbd app, and the user's query permission on the ad configuration form.
        DynamicObject app = new DynamicObject();
        app.set("number", "tsrbd");
        new HRBaseServiceHelper("app").saveOne(app);
        DynamicObject grant = new DynamicObject();
        grant.set("user", 1L);
        grant.set("app", AppMetadataCache.getAppInfo("tsrbd").getId());
        grant.set("entity", "tsrbd_adconfig");
        grant.set("permitem", "47150e89000000ac");
        new HRBaseServiceHelper("perm_grant").saveOne(grant);

        IFormView page = IFormView.open("tsrbd_bizconfig");
        page.customEvent("configmenu", "{\"key\":\"admainflex\"}");
        page.click("adconfig");
    }
}
