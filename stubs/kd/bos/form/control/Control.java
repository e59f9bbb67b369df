// Stands in for the form platform (kd.bos): a control of a form, with the plug-ins that listen to its clicks.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
    public final List<AbstractFormPlugin> clickListeners = new ArrayList<>();
    public final List<AbstractFormPlugin> itemClickListeners = new ArrayList<>();
    protected final IFormView view;
    private final String key;

    public Control(String key, IFormView view) {
        this.key = key;
        this.view = view;
    }

    public String getKey() {
        return key;
    }
}
