// Stands in for the form platform (kd.bos): hears that rows were picked.
package kd.bos.form.field.events;

public interface AfterF7SelectListener {
    void afterF7Select(AfterF7SelectEvent event);
}
