/*
 * Form plug-in for the offer template bill that narrows the lookup lists of its job-scheme and
 * job-level fields, country-linked admin division field and recruitment scene field, and reacts to
 * changes in those fields. Before a lookup opens, beforeF7Select builds a filter from the values
 * already chosen higher in the chain (scheme, sequence, family, class). When one of those values
 * changes, propertyChanged clears every field below it. When a control whose key is a variable
 * field is requested, onGetControl checks the field's status before inserting a "{name}"
 * placeholder into the template text.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.tsc.tsrbd.business.domain.offer.service.helper.FieldPoolHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.JobFamilyScmHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferTemplateBizHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferTemplateHelper;

/**
 * The plug-in registers itself as both before-select and after-select listener, so one instance
 * handles every lookup event on this form.
 */
public class OfferTemplateF7Edit extends AbstractBillPlugIn implements BeforeF7SelectListener, AfterF7SelectListener{
    private static Log log = LogFactory.getLog(OfferTemplateF7Edit.class);
    /**
     * Stateless helpers shared by all instances; only the bizhelper also writes to the model or
     * view it is given.
     */
    private static final OfferTemplateHelper OFFER_TEMPLATE_HELPER = new OfferTemplateHelper();
    private static final OfferTemplateBizHelper OFFER_TEMPLATE_BIZ_HELPER = new OfferTemplateBizHelper();
    @Override
    public void registerListener(EventObject event) {
        // The scheme, sequence, family and class lookups get both listeners, but afterF7Select
        // only acts on admin division and country, so their after-select events have no effect.
        BasedataEdit jobScm = this.getControl("jobscm");
        jobScm.addBeforeF7SelectListener(this);
        jobScm.addAfterF7SelectListener(this);

        BasedataEdit jobSeq = this.getControl("jobseq");
        jobSeq.addBeforeF7SelectListener(this);
        jobSeq.addAfterF7SelectListener(this);

        BasedataEdit jobFamily = this.getControl("jobfamily");
        jobFamily.addBeforeF7SelectListener(this);
        jobFamily.addAfterF7SelectListener(this);

        BasedataEdit jobClass = this.getControl("jobclass");
        jobClass.addBeforeF7SelectListener(this);
        jobClass.addAfterF7SelectListener(this);

        // The level, grade and recruitment scene fields are only filtered before selection and
        // need no post-selection handling.
        BasedataEdit lowJobLevel = this.getControl("lowjoblevel");
        lowJobLevel.addBeforeF7SelectListener(this);

        BasedataEdit highJobLevel = this.getControl("highjoblevel");
        highJobLevel.addBeforeF7SelectListener(this);

        BasedataEdit lowJobGrade = this.getControl("lowjobgrade");
        lowJobGrade.addBeforeF7SelectListener(this);

        BasedataEdit highJobGrade = this.getControl("highjobgrade");
        highJobGrade.addBeforeF7SelectListener(this);

        BasedataEdit recruscene = this.getControl("mulrecruscene");
        recruscene.addBeforeF7SelectListener(this);

        BasedataEdit adminDivision = this.getControl("admindivision");
        adminDivision.addBeforeF7SelectListener(this);
        adminDivision.addAfterF7SelectListener(this);

        // Country gets only the after-select listener; its own list is never filtered, but its
        // choice later limits admin division.
        BasedataEdit country = this.getControl("country");
        country.addAfterF7SelectListener(this);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        // The field key decides which single branch below adds a filter; a key matching no branch
        // leaves the lookup unfiltered.
        String fieldKey = event.getProperty().getName();
        DynamicObject dataEntity = getModel().getDataEntity();
        if ("admindivision".equalsIgnoreCase(fieldKey)){
			DynamicObject country = dataEntity.getDynamicObject("country");
			// With no country chosen no filter is added, so every admin division is listed.
			if (null != country) {
				QFilter filter = OFFER_TEMPLATE_HELPER.getLeaveFilter(country);
				event.addCustomQFilter(filter);
			}
        }
        // The chain values are read once up front because most branches below need the scheme plus
        // one or more of the others.
        DynamicObject jobScm = dataEntity.getDynamicObject("jobscm");
        DynamicObject jobSeq = dataEntity.getDynamicObject("jobseq");
        DynamicObject jobFamily = dataEntity.getDynamicObject("jobfamily");
        DynamicObject jobClass = dataEntity.getDynamicObject("jobclass");

        if ("jobscm".equalsIgnoreCase(fieldKey)) {
            // Unlike the other chain fields, the scheme filter is built even when no scheme is
            // chosen yet, so a null jobScm is passed straight to the helper.
            QFilter filter = JobFamilyScmHelper.getJobScmFilter(jobScm);
            event.addCustomQFilter(filter);
        }
        if ("jobseq".equalsIgnoreCase(fieldKey)) {
            // Sequence, family, class, level and grade lookups are only narrowed once a scheme is
            // set; with no scheme the full list is shown.
            Optional.ofNullable(jobScm).ifPresent(jobScmDy ->{
                QFilter filter = JobFamilyScmHelper.getJobSeqFilter(jobScmDy, jobSeq);
                event.addCustomQFilter(filter);
            });
        }
        if ("jobfamily".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy ->{
                // The family filter helper takes a list, so the current family is wrapped; with no
                // family chosen the list stays empty rather than holding null.
                List<DynamicObject> familyList = Lists.newArrayListWithExpectedSize(1);
                if(null != jobFamily){
                    familyList.add(jobFamily);
                }
                QFilter filter = JobFamilyScmHelper.getJobFamilyFilter(jobScmDy,  familyList);
                event.addCustomQFilter(filter);
            });
        }
        if ("jobclass".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy ->{
                QFilter filter = JobFamilyScmHelper.getJobClassFilter(jobScmDy, jobClass);
                event.addCustomQFilter(filter);
            });
        }
        if ("lowjoblevel".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy ->{
                // The low level filter also receives the currently chosen high level, and the high
                // level branch mirrors this with the low level, so each bound is checked against
                // the other; the grade branches follow the same pattern.
                DynamicObject highJobLevel = dataEntity.getDynamicObject("highjoblevel");
                QFilter filter = JobFamilyScmHelper.getLowJobLevelFilter(jobScmDy, jobFamily, jobClass, highJobLevel);
                event.addCustomQFilter(filter);
            });
        }
        if ("highjoblevel".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy ->{
                DynamicObject lowJobLevel = dataEntity.getDynamicObject("lowjoblevel");
                QFilter filter = JobFamilyScmHelper.getHighJobLevelFilter(jobScmDy, jobFamily, jobClass, lowJobLevel);
                event.addCustomQFilter(filter);
            });
        }
        if ("lowjobgrade".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy ->{
                DynamicObject highJobGrade = dataEntity.getDynamicObject("highjobgrade");
                QFilter filter = JobFamilyScmHelper.getLowJobGradeFilter(jobScmDy, jobFamily, jobClass, highJobGrade);
                event.addCustomQFilter(filter);
            });
        }
        if ("highjobgrade".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy ->{
                DynamicObject lowJobGrade = dataEntity.getDynamicObject("lowjobgrade");
                QFilter filter = JobFamilyScmHelper.getHighJobGradeFilter(jobScmDy, jobFamily, jobClass, lowJobGrade);
                event.addCustomQFilter(filter);
            });
        }
        if("mulrecruscene".equalsIgnoreCase(fieldKey)) {
            // The recruitment scene list is filtered by the chosen recruitment type id against the
            // multi-select category field; with no type chosen every scene is listed.
            DynamicObject reCruTyp = dataEntity.getDynamicObject("recrutyp");
            Optional.ofNullable(reCruTyp).ifPresent(dy -> {
                long reCruTypId = dy.getLong("id");
                QFilter filter = new QFilter("recruitmentcategory.fbasedataid.id", "=", reCruTypId);
                event.addCustomQFilter(filter);
            });
        }

    }

    @Override
    public void afterF7Select(AfterF7SelectEvent event) {
    	// The field key is taken from the source control here, whereas beforeF7Select takes it
    	// from the event property.
    	BasedataEdit basedataEdit = (BasedataEdit) event.getSource();
        String fieldKey = basedataEdit.getFieldKey();
    	if("admindivision".equalsIgnoreCase(fieldKey)) {
    		OFFER_TEMPLATE_BIZ_HELPER.adminDivisionSelect(getModel());
    	}
    	if("country".equalsIgnoreCase(fieldKey)) {
    		OFFER_TEMPLATE_BIZ_HELPER.countrySelect(event,getModel());
    	}
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String name = args.getProperty().getName();
        // Clearing the scene keeps it consistent with the recruitment type, since the scene lookup
        // is filtered by that type.
        if ("recrutyp".equals(name)) {
            this.getModel().setValue("mulrecruscene", null);
        }
        // Each chain level clears all levels below it; for example, changing the sequence clears
        // family, class and both level and grade bounds, but leaves the scheme untouched.
        if("jobscm".equals(name)) {
        	OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(getModel(), new String[]{"jobseq","jobfamily","jobclass","lowjoblevel","highjoblevel","lowjobgrade","highjobgrade"});
        }
        if("jobseq".equals(name)) {
        	OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(getModel(), new String[]{"jobfamily","jobclass","lowjoblevel","highjoblevel","lowjobgrade","highjobgrade"});
        }
        if("jobfamily".equals(name)) {
        	OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(getModel(), new String[]{"jobclass","lowjoblevel","highjoblevel","lowjobgrade","highjobgrade"});
        }
        if("jobclass".equals(name)) {
        	OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(getModel(), new String[]{"lowjoblevel","highjoblevel","lowjobgrade","highjobgrade"});
        }

    }


    @Override
    public void onGetControl(OnGetControlArgs args) {
        String key = args.getKey();
        // The key-to-name map is rebuilt on every control request, merging the entries the field
        // pool helper adds for "0" and for "1".
        Map<String, String> field = Maps.newHashMapWithExpectedSize(16);
        FieldPoolHelper.getFieldKeyMappingName(field, "0");
        FieldPoolHelper.getFieldKeyMappingName(field, "1");
        Set<String> stringSet = field.keySet();
        // Only keys found in that map are treated as variable fields; any other control request
        // passes through untouched.
        if (stringSet.contains(key)) {
            boolean isEnabled = this.checkStatus(key);
            if (!isEnabled) {
                return;
            }
            // A key whose mapped name is, for example, "salary" inserts the text "{salary}" into
            // the view.
            OFFER_TEMPLATE_BIZ_HELPER.dynamicInsertText(this.getView(), "{" + field.get(key) + "}");
        }

    }

    /**
     *  变量字段关联检查，关联的变量字段失效后，关联此变量字段的业务弹单变量提示失效，并限定新增下来不能使用此变量
     */
    private boolean checkStatus(String key) {
        // The offer field whose bizfield equals the control key is looked up first; if none exists
        // the variable cannot be inserted.
        HRBaseServiceHelper msgFieldHelper = new HRBaseServiceHelper("tsrbd_offerfield");
        QFilter qFilter = new QFilter("bizfield", "=", key);
        DynamicObject msgField = msgFieldHelper.queryOne("id", qFilter);
        if (HRObjectUtils.isEmpty(msgField)) {
            log.info("OfferTemplateF7Edit.checkStatus.msgField is not data");
            return false;
        }
        HRBaseServiceHelper msgFieldSchemeHelper = new HRBaseServiceHelper("tsrbd_msgtempfldscm");
        // The field scheme is then found through an entry that references that offer field; no
        // such scheme also blocks insertion.
        QFilter qFilter2 = new QFilter("entryentity.offerfield", "=", msgField.get("id"));
        DynamicObject msgFieldScheme = msgFieldSchemeHelper.queryOne("entryentity.fieldstatus,entryentity.offerfield", qFilter2);
        if (HRObjectUtils.isEmpty(msgFieldScheme)) {
            log.info("OfferTemplateF7Edit.checkStatus.msgFieldScheme is not data");
            return false;
        }
        DynamicObjectCollection collection = msgFieldScheme.getDynamicObjectCollection("entryentity");
        // The loaded scheme may hold entries for other fields, so only the entry whose offer field
        // id matches is examined.
        for (DynamicObject entryEntity : collection) {
            if (!entryEntity.getString("offerfield.id").equals(msgField.getString("id"))) {
                continue;
            }
            String fieldStatus = entryEntity.getString("fieldstatus");
            Map<String, Object> map = new HashMap<>(1);
            // Any status other than "A" shows a tip, stores "#FF0000" under "fc" in the control
            // metadata and blocks insertion; status "A" stores "#0E5FD8" instead and allows it.
            if (!"A".equals(fieldStatus)) {
                String message = ResManager.loadKDString("变量字段已失效，无法被引用，请联系管理员处理。", "OfferTemplateF7Edit_0",
                        "tsc-tsrbd-formplugin", new Object[0]);
                this.getView().showTipNotification(message);
                map.put("fc", "#FF0000");
                this.getView().updateControlMetadata(key, map);
                return false;
            }
            map.put("fc", "#0E5FD8");
            this.getView().updateControlMetadata(key, map);
            return true;
        }

        // If the scheme has no matching entry, insertion is allowed and the control metadata is
        // left unchanged.
        return true;
    }
}
