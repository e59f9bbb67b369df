/*
 * Acts as the business configuration hub. afterBindData caches the forms through BizConfigUtils,
 * registerListener listens to every control key in its show map, and click opens the mapped list
 * or form in a new main tab. On new data it shows a guide dialog the first time a user opens the
 * page, and loads four AI switches from the JSON stored under "aiconfigflex". Changing any switch
 * writes all four back as one JSON object, and confirming the guide dialog hands off to
 * CfgIsFirstOpenHelper to show the guide.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.business.domain.config.service.CfgIsFirstOpenHelper;
import kd.tsc.tsrbd.business.domain.config.service.FuncIsFirstOpenHelper;

/**
 * 业务配置
 */
public class BizConfigPlugin extends AbstractFormPlugin {

    /**
     * These keys serve both as model field names and as the JSON keys of the stored AI
     * configuration.
     */
    private static final String INTERVIEWER_AI_MAIL = "intervieweraiemail";
    private static final String INTERVIEWER_AI_QUESTION = "intervieweraiquestion";
    private static final String INTERVIEWER_AI_RESUME = "interviewerairesume";
    private static final String POSITION_JD = "positionjd";
    private static final String AI_CONFIG_FLEX = "aiconfigflex";

    @Override
    public void afterBindData(EventObject event) {
        BizConfigUtils.cacheForms(this.getView());
    }

    @Override
    public void registerListener(EventObject event) {
        this.addClickListeners(BizConfigUtils.getShowMap( this.getView()).keySet().toArray(new String[]{}));
    }

    @Override
    public void afterCreateNewData(EventObject event) {
        super.afterCreateNewData(event);
        Long userId =UserServiceHelper.getCurrentUserId();
        // The user is recorded as having opened the page before the dialog is shown, so the guide
        // dialog appears only on the first open.
        boolean ifFirst = FuncIsFirstOpenHelper.queryUserIfFirstOpen(userId,"tsrbd_cfgisfirstlopen");
        if(ifFirst){
            FuncIsFirstOpenHelper.addUserFirstOpen(userId,"tsrbd_cfgisfirstlopen");
            FormShowParameter formShowParameter = new FormShowParameter();
            formShowParameter.setFormId("tsrbd_guidemessage");
            formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
            // The "confirm" action id ties the dialog's close to the branch in closedCallBack.
            formShowParameter.setCloseCallBack(new CloseCallBack(this, "confirm"));
            this.getView().showForm(formShowParameter);
        }
        // The four AI switches are reloaded from the stored "aiconfigflex" JSON on every new data.
        // Each getIfOpen call queries the record again. No propertyChanged fires while they load, so
        // nothing is saved before all four are read.
        this.getModel().beginInit();
        this.getModel().setValue(INTERVIEWER_AI_MAIL, getIfOpen(INTERVIEWER_AI_MAIL));
        this.getModel().setValue(INTERVIEWER_AI_QUESTION, getIfOpen(INTERVIEWER_AI_QUESTION));
        this.getModel().setValue(INTERVIEWER_AI_RESUME, getIfOpen(INTERVIEWER_AI_RESUME));
        this.getModel().setValue(POSITION_JD, getIfOpen(POSITION_JD));
        this.getModel().endInit();
    }

    /**
     * Returns true only when the "aiconfigflex" record exists, its "data" is not blank, the data
     * parses as JSON and the key maps to true. Example: data {"positionjd":true} gives true for
     * "positionjd" and false for the three missing keys.
     */
    public boolean getIfOpen(String key){
        BizConfigUtils bizConfigUtils = new BizConfigUtils();
        DynamicObject configObject = bizConfigUtils.queryBusinessData(AI_CONFIG_FLEX);
        if (null == configObject) {
            return false;
        }else {
            String dataStr = configObject.getString("data");
            if(HRStringUtils.isBlank(dataStr)){
                return false;
            }else {
                try {
                    Map<String, Boolean> map = SerializationUtils.fromJsonString(dataStr, HashMap.class);
                    return (null != map.get(key) && map.get(key));
                }catch (Exception e){
                    // 配置数据无法解析时视为未开启
                }
            }
        }

        return false;
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        // The guide is shown only when the dialog closes with "confirm" as its return data; any
        // other close does nothing further.
        if (actionId.equals("confirm")) {
            String returnData = (String)closedCallBackEvent.getReturnData();
            if ("confirm".equals(returnData)) {
                CfgIsFirstOpenHelper.showGuide(this.getView());
            }
        }
    }

    @Override
    public void click(EventObject evt) {
        Control control = (Control)evt.getSource();
        // The "showList" map is checked first, so a key present in both maps opens a list.
        String formId = BizConfigUtils.getShowMap("showList",  this.getView()).get(control.getKey());
        if (formId != null) {
            ListShowParameter params = new ListShowParameter();
            params.setBillFormId(formId);
            params.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            // The page id joins this page's id with the target form id, so it depends only on the
            // hub page and the target form.
            params.setPageId( this.getView().getPageId() + formId);
            this.getView().showForm(params);
        } else if ((formId = BizConfigUtils.getShowMap("showForm", this.getView()).get(control.getKey())) != null) {
            FormShowParameter params = new FormShowParameter();
            params.setFormId(formId);
            params.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            params.setPageId( this.getView().getPageId() + formId);
            this.getView().showForm(params);
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e){
        super.propertyChanged(e);
        String name = e.getProperty().getName();
        if(INTERVIEWER_AI_MAIL.equals(name) || INTERVIEWER_AI_QUESTION.equals(name)
        || INTERVIEWER_AI_RESUME.equals(name) || POSITION_JD.equals(name)
        ){
            // All four switches are written every time, with null stored as false, so the saved
            // JSON always holds every key. For example, turning on positionjd alone saves
            // positionjd as true and the other three as false.
            Map<String, Object> data = new HashMap<>(4);
            data.put(INTERVIEWER_AI_MAIL, ( (this.getModel().getValue(INTERVIEWER_AI_MAIL)==null)?false:this.getModel().getValue(INTERVIEWER_AI_MAIL) )  );
            data.put(INTERVIEWER_AI_QUESTION, ( (this.getModel().getValue(INTERVIEWER_AI_QUESTION)==null)?false:this.getModel().getValue(INTERVIEWER_AI_QUESTION) )  );
            data.put(INTERVIEWER_AI_RESUME,( (this.getModel().getValue(INTERVIEWER_AI_RESUME)==null)?false:this.getModel().getValue(INTERVIEWER_AI_RESUME) )   );
            data.put(POSITION_JD, ((this.getModel().getValue(POSITION_JD)) == null ? false :this.getModel().getValue(POSITION_JD) ) );
            BizConfigUtils bizConfigUtils = new BizConfigUtils();
            bizConfigUtils.save(AI_CONFIG_FLEX, SerializationUtils.toJsonString(data));
        }
    }
}
