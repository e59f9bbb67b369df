// Stands in for the form platform (kd.bos): what form to show, and how.
package kd.bos.form;

public class FormShowParameter {
    private final OpenStyle openStyle = new OpenStyle();
    private String formId;
    private String pageId;
    private CloseCallBack closeCallBack;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    public CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    @Override
    public String toString() {
        return formId + " " + openStyle.getShowType();
    }
}
