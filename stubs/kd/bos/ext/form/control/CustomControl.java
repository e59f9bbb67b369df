// Stands in for the form platform (kd.bos): a custom control, whose data reaches the page as JSON.
package kd.bos.ext.form.control;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

public class CustomControl extends Control {
    public CustomControl(String key, IFormView view) {
        super(key, view);
    }

    public void setData(Object data) {
        view.record("setData " + getKey() + " " + SerializationUtils.toJsonString(data));
    }
}
