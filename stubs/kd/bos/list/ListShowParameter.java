// Stands in for the form platform (kd.bos): a list (or basedata picker) to show, of one entity.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {
    private String billFormId;
    private String caption;
    private Object[] selectedRows = new Object[0];
    private boolean showApproved = true;

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Object[] getSelectedRows() {
        return selectedRows;
    }

    public void setSelectedRows(Object[] selectedRows) {
        this.selectedRows = selectedRows;
    }

    public boolean isShowApproved() {
        return showApproved;
    }

    public void setShowApproved(boolean showApproved) {
        this.showApproved = showApproved;
    }

    @Override
    public String toString() {
        return "list " + billFormId + " " + getOpenStyle().getShowType();
    }
}
