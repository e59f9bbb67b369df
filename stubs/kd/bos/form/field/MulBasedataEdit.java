// Stands in for the form platform (kd.bos): a multi-basedata field's control.
package kd.bos.form.field;

import kd.bos.form.IFormView;

public class MulBasedataEdit extends BasedataEdit {
    public MulBasedataEdit(String key, IFormView view) {
        super(key, view);
    }
}
