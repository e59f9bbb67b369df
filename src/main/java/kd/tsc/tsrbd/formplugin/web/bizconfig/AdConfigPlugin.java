/*
 * Backs the ad parameter settings form. It blocks opening the form without the query permission,
 * and blocks the toolbar "modify" item without the modify permission; both are checked against the
 * "tsrbd_adconfig" entity. Four limit flags each pair with a count field: top, urgent, top date
 * and urgent date. setFirstInDefault applies that pairing once data is created or bound, and
 * propertyChanged keeps it while the user edits: a count is locked and cleared while its flag is
 * on, and refilled with a default of 5 or 30 when it is off. The audit value decides whether the
 * recruitment channel picker is shown and required, and that state is also recorded in the page
 * cache.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * Implements BeforeF7SelectListener so that registerListener can attach this plugin to the channel
 * picker.
 */
public class AdConfigPlugin extends AbstractFormPlugin implements BeforeF7SelectListener {
    private static final String FIELD_AUDIT = "audit";
    /**
     * Audit value that makes the channel picker visible and mandatory; any other non-null value
     * hides it.
     */
    private static final String FIELD_AUDIT_PART = "2";
    private static final String FIELD_RECRUCHNLNM = "recruchnlnm";
    /**
     * Page cache key under which toggleVisibility stores "1" or "0" for the picker's visibility;
     * BizConfigUtils derives it from the field key.
     */
    private static final String FIELD_RECRUCHNLNM_VISIBLE = BizConfigUtils.getVisibleKey(FIELD_RECRUCHNLNM);
    /**
     * Permission ids passed to verifyHasPerm: the first gates opening the form, the second gates
     * the modify item.
     */
    private static final String QUERY_PERM = "47150e89000000ac";
    private static final String MODIFY_PERM = "4715a0df000000ac";

    @Override
    public void preOpenForm(PreOpenFormEventArgs preOpenFormEventArgs) {

        super.preOpenForm(preOpenFormEventArgs);
        // Runs before the form is built, so a user without the query permission gets the cancel
        // message instead of the page.
        if (!verifyHasPerm(QUERY_PERM)) {
            preOpenFormEventArgs.setCancel(true);
            preOpenFormEventArgs.setCancelMessage(ResManager.loadKDString("无\"广告参数配置\"的查询权限，请联系管理员。", "AdConfigPlugin_1","tsc-tsrbd-formplugin", new Object[0]));
        }
    }

    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {
        String operationKey = evt.getOperationKey();
        // Only the "modify" item is checked; other toolbar items pass through unchanged.
        if (HRStringUtils.equals(operationKey, "modify")) {
            if (!verifyHasPerm(MODIFY_PERM)) {
                evt.setCancel(true);
                getView().showErrorNotification(ResManager.loadKDString("无\"广告参数配置\"的修改权限，请联系管理员。", "AdConfigPlugin_2","tsc-tsrbd-formplugin", new Object[0]));
            }
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // Same setup as afterBindData, for a form whose data is newly created.
        toggleVisibility(getModel().getValue(FIELD_AUDIT));
        DynamicObject pageData = getModel().getDataEntity();
        setFirstInDefault(pageData);
    }

    /**
     * Applies one rule to each of four flag/count pairs. If the count is empty and the flag is
     * off, only the flag is switched on. Otherwise a set flag disables and clears the count, and
     * an unset flag enables the count and fills it with a default if it is empty. Example:
     * islimittop true with topnum 8 leaves topnum disabled and empty; islimittop false with topnum
     * 8 leaves it enabled at 8.
     */
    private void setFirstInDefault(DynamicObject pageData) {
        boolean isLimitTop = pageData.getBoolean("islimittop");
        Object topNum = pageData.get("topnum");
        // An empty count with no limit flag is treated as "no limit"; this branch writes the flag
        // and does not change the count field's enabled state.
        if (null == topNum && !isLimitTop) {
            getModel().setValue("islimittop", true);
        } else {
            if (pageData.getBoolean("islimittop")){
                getView().setEnable(Boolean.FALSE, "topnum");
                getModel().setValue("topnum", null);
            } else {
                getView().setEnable(Boolean.TRUE, "topnum");
                if (getModel().getValue("topnum")==null){
                    getModel().setValue("topnum", 5);
                }
            }
        }
        boolean isLimitUrgent = pageData.getBoolean("islimiturgent");
        Object urgentNum = pageData.get("urgentnum");
        if (null == urgentNum && !isLimitUrgent) {
            getModel().setValue("islimiturgent", true);
        } else {
            if (pageData.getBoolean("islimiturgent")){
                getView().setEnable(Boolean.FALSE, "urgentnum");
                getModel().setValue("urgentnum", null);
            } else {
                getView().setEnable(Boolean.TRUE, "urgentnum");
                if (getModel().getValue("urgentnum")==null){
                    getModel().setValue("urgentnum", 5);
                }
            }
        }

        // The two date pairs use a default of 30 where the count pairs use 5.
        boolean limitTopDate = pageData.getBoolean("islimittopdate");
        Object topDateNum = pageData.get("topdatenum");
        if (null == topDateNum && !limitTopDate) {
            getModel().setValue("islimittopdate", true);
        } else {
            if (pageData.getBoolean("islimittopdate")){
                getView().setEnable(Boolean.FALSE, "topdatenum");
                getModel().setValue("topdatenum", null);
            } else {
                getView().setEnable(Boolean.TRUE, "topdatenum");
                if (getModel().getValue("topdatenum")==null){
                    getModel().setValue("topdatenum", 30);
                }
            }
        }

        boolean limitUrgentDate = pageData.getBoolean("islimiturgentdate");
        Object urgentDateNum = pageData.get("urgentdatenum");
        if (null == urgentDateNum && !limitUrgentDate) {
            getModel().setValue("islimiturgentdate", true);
        } else {
            if (pageData.getBoolean("islimiturgentdate")){
                getView().setEnable(Boolean.FALSE, "urgentdatenum");
                getModel().setValue("urgentdatenum", null);
            } else {
                getView().setEnable(Boolean.TRUE, "urgentdatenum");
                if (getModel().getValue("urgentdatenum")==null){
                    getModel().setValue("urgentdatenum", 30);
                }
            }
        }
    }

    @Override
    public void afterBindData(EventObject event) {
        // 控制推广渠道显示
        toggleVisibility(getModel().getValue(FIELD_AUDIT));
        DynamicObject pageData = getModel().getDataEntity();
        setFirstInDefault(pageData);
        // The defaults and locks written above are setup, not user edits; clearing the changed
        // flag keeps the form from reporting unsaved changes right after it opens.
        getModel().setDataChanged(false);
    }

    @Override
    public void propertyChanged(PropertyChangedArgs event) {
        String name = event.getProperty().getName();
        // Only the first entry of the change set is read, so each change is handled as a
        // single-row edit.
        ChangeData changeData = event.getChangeSet()[0];
        Object newValue = changeData.getNewValue();
        if ("topnum".equals(name) || "urgentnum".equals(name)
                || "topdatenum".equals(name) || "urgentdatenum".equals(name)){
            // A cleared or zero count counts as empty, and with its flag off it is set back to the
            // default. For example, typing 0 into topdatenum while islimittopdate is off leaves
            // 30. The refill value is non-zero, so a change raised by that write does not match
            // this test again.
            boolean newValueNull = (null == newValue || Integer.parseInt(newValue.toString())==0);
            if (newValueNull && "topnum".equals(name) && !((Boolean) getModel().getValue("islimittop"))){
                getModel().setValue("topnum", 5);
            }
            if (newValueNull && "urgentnum".equals(name) && !((Boolean) getModel().getValue("islimiturgent"))){
                getModel().setValue("urgentnum", 5);
            }
            if (newValueNull && "topdatenum".equals(name) && !((Boolean) getModel().getValue("islimittopdate"))){
                getModel().setValue("topdatenum", 30);
            }
            if (newValueNull && "urgentdatenum".equals(name) && !((Boolean) getModel().getValue("islimiturgentdate"))){
                getModel().setValue("urgentdatenum", 30);
            }
        }
        // The audit field re-applies the picker visibility; each limit flag locks or unlocks its
        // own count.
        if (FIELD_AUDIT.equals(name)) {
            toggleVisibility(event.getChangeSet()[0].getNewValue());
        } else if ("islimittop".equals(name)) {
            // A null new value is treated like false, so the count is unlocked.
            if (changeData.getNewValue() != null && (Boolean) changeData.getNewValue()){
                getModel().setValue("topnum", null);
                getView().setEnable(Boolean.FALSE, "topnum");
            } else {
                getView().setEnable(Boolean.TRUE, "topnum");
                // For islimittop, an existing non-zero count is kept when the flag is turned off;
                // the other three flags always reset their count to the default.
                if (getModel().getValue("topnum")==null || getModel().getDataEntity(true).getInt("topnum")==0) {
                    getModel().setValue("topnum", 5);
                }
            }
        } else if ("islimiturgent".equals(name)) {
            if (changeData.getNewValue() != null && (Boolean) changeData.getNewValue()){
                getModel().setValue("urgentnum", null);
                getView().setEnable(Boolean.FALSE, "urgentnum");
            } else {
                getView().setEnable(Boolean.TRUE, "urgentnum");
                getModel().setValue("urgentnum", 5);
            }
        } else if ("islimittopdate".equals(name)) {
            if (changeData.getNewValue() != null && (Boolean) changeData.getNewValue()){
                getModel().setValue("topdatenum", null);
                getView().setEnable(Boolean.FALSE, "topdatenum");
            } else {
                getView().setEnable(Boolean.TRUE, "topdatenum");
                getModel().setValue("topdatenum", 30);
            }
        } else if ("islimiturgentdate".equals(name)) {
            if (changeData.getNewValue() != null && (Boolean) changeData.getNewValue()){
                getModel().setValue("urgentdatenum", null);
                getView().setEnable(Boolean.FALSE, "urgentdatenum");
            } else {
                getView().setEnable(Boolean.TRUE, "urgentdatenum");
                getModel().setValue("urgentdatenum", 30);
            }
        }
    }

    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        // The F7 listener makes beforeF7Select run before the channel list opens, and the toolbar
        // listener routes clicks to beforeItemClick.
        BasedataEdit control = getControl(FIELD_RECRUCHNLNM);
        control.addBeforeF7SelectListener(this);

        addItemClickListeners("toolbarap");
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        // Collects the primary keys of the channels already chosen, de-duplicated, so the list
        // opens with them preselected; each row holds its base data under "fbasedataid".
        Object[] ids = ((DynamicObjectCollection) getModel().getValue(FIELD_RECRUCHNLNM)).stream()
                .map(dy -> dy.getDynamicObject("fbasedataid").getPkValue()).distinct().toArray();
        ListShowParameter listShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        listShowParameter.setCaption(ResManager.loadKDString("请选择招聘渠道","AdConfigPlugin_0","tsc-tsrbd-formplugin", new Object[0]));
        listShowParameter.setSelectedRows(ids);
        listShowParameter.setShowApproved(false);
    }

    /**
     * A null audit value is only replaced by "1" here, and the picker is left unchanged in that
     * call. "2" shows the picker and makes it required; any other value hides it and drops the
     * requirement. In both of those cases the state is recorded in the page cache as "1" or "0".
     */
    private void toggleVisibility(Object value) {
        MulBasedataEdit mulBasedataEdit = getControl(FIELD_RECRUCHNLNM);
        if (null == value) {
            getModel().setValue(FIELD_AUDIT, "1");
        } else if (FIELD_AUDIT_PART.equals(value)) {
            getView().setVisible(Boolean.TRUE, FIELD_RECRUCHNLNM);
            mulBasedataEdit.setMustInput(true);
            getPageCache().put(FIELD_RECRUCHNLNM_VISIBLE, "1");
        } else {
            getView().setVisible(Boolean.FALSE, FIELD_RECRUCHNLNM);
            getPageCache().put(FIELD_RECRUCHNLNM_VISIBLE, "0");
            mulBasedataEdit.setMustInput(false);
        }
    }

    private boolean verifyHasPerm(String permId) {
        // The app id is read from the "tsrbd" app metadata on every call. The check is for the
        // current request user on the "tsrbd_adconfig" entity.
        String appId = AppMetadataCache.getAppInfo("tsrbd").getId();
        return PermissionServiceHelper.hasSpecificPerm(TSCRequestContext.getUserId(),
                appId, "tsrbd_adconfig", permId);
    }

    private void change(PropertyChangedArgs event){
        String name = event.getProperty().getName();
        ChangeData[] changeSet = event.getChangeSet();
        Object newValue = changeSet[0].getNewValue();
        if ("islimittop".equals(name)){
            if (null==newValue || !Boolean.parseBoolean(newValue.toString())){
                getModel().setValue("topnum", 5);
            }
        }
    }
}
