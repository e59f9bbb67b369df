// Stands in for the form platform (kd.bos): a basedata field's control, with its picker's listeners.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectListener;

public class BasedataEdit extends Control {
    public final List<BeforeF7SelectListener> beforeF7SelectListeners = new ArrayList<>();
    public final List<AfterF7SelectListener> afterF7SelectListeners = new ArrayList<>();

    public BasedataEdit(String key, IFormView view) {
        super(key, view);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        beforeF7SelectListeners.add(listener);
    }

    public void addAfterF7SelectListener(AfterF7SelectListener listener) {
        afterF7SelectListeners.add(listener);
    }

    public String getFieldKey() {
        return getKey();
    }

    /**
     * In this stub the call is only recorded, unlike the platform, which marks the field as
     * required.
     */
    public void setMustInput(boolean mustInput) {
        view.record("setMustInput " + getKey() + " " + mustInput);
    }
}
