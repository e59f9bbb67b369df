// Stands in for the form platform (kd.bos): a form's view, and the host's side that runs it. It opens a form from
// its metadata (forms/<form id>.properties: plugins, then each field or control with its type), runs its plug-ins'
// events, delivers the user's actions to the listeners that they registered, and records each client action that it
// receives as one line, printed as it happens and kept in actions.
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.Field;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class IFormView {
    private static int pages;
    public final List<String> actions = new ArrayList<>();
    public final List<AbstractFormPlugin> plugins = new ArrayList<>();
    public final List<IFormView> children = new ArrayList<>();
    private final List<FormShowParameter> shown = new ArrayList<>();
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, Field> fields = new HashMap<>();
    private final IPageCache pageCache = new IPageCache();
    private final IDataModel model = new IDataModel(fields, plugins);
    private final String formId;
    private final String pageId;

    private IFormView(FormShowParameter parameter) {
        formId = parameter.getFormId();
        pageId = parameter.getPageId() != null ? parameter.getPageId() : formId + "_" + ++pages;
    }

    public static IFormView open(String formId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        return open(parameter);
    }

    /** Opens a form whose metadata ships, null for any other; a cancelled open shows its message and nothing else. */
    public static IFormView open(FormShowParameter parameter) {
        InputStream in = IFormView.class.getResourceAsStream("/forms/" + parameter.getFormId() + ".properties");
        if (in == null) {
            return null;
        }
        Properties metadata = new Properties();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            metadata.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        IFormView view = new IFormView(parameter);
        for (String key : metadata.stringPropertyNames()) {
            String[] type = metadata.getProperty(key).split(" ");
            if (key.equals("plugins")) {
                Arrays.stream(type).forEach(view::addPlugin);
            } else if (type[0].equals("control") || type[0].equals("custom")) {
                view.controls.put(key, type[0].equals("custom") ? new CustomControl(key, view) : new Control(key, view));
            } else {
                view.fields.put(key, new Field(key, type[0], type.length > 1 ? type[1] : null));
                view.controls.put(key, type[0].equals("mulbasedata") ? new MulBasedataEdit(key, view)
                        : type[0].equals("basedata") ? new BasedataEdit(key, view) : new Control(key, view));
            }
        }
        PreOpenFormEventArgs args = new PreOpenFormEventArgs(parameter);
        view.plugins.forEach(plugin -> plugin.preOpenForm(args));
        if (args.isCancel()) {
            view.record("showMessage " + args.getCancelMessage());
            return view;
        }
        EventObject event = new EventObject(view);
        view.plugins.forEach(plugin -> plugin.registerListener(event));
        view.model.createNewData();
        view.plugins.forEach(plugin -> plugin.beforeBindData(event));
        view.plugins.forEach(plugin -> plugin.afterBindData(event));
        return view;
    }

    private void addPlugin(String className) {
        try {
            AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            plugin.setView(this);
            plugins.add(plugin);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // The user's actions.

    /** A click on a control; a key that the metadata does not hold is looked up through onGetControl. */
    public void click(String key) {
        Control control = controls.get(key);
        if (control == null) {
            OnGetControlArgs args = new OnGetControlArgs(this, key);
            plugins.forEach(plugin -> plugin.onGetControl(args));
        } else {
            control.clickListeners.forEach(plugin -> plugin.click(new EventObject(control)));
        }
    }

    public void itemClick(String toolbarKey, String operationKey) {
        BeforeItemClickEvent event = new BeforeItemClickEvent(controls.get(toolbarKey), operationKey);
        for (AbstractFormPlugin plugin : controls.get(toolbarKey).itemClickListeners) {
            plugin.beforeItemClick(event);
            if (event.isCancel()) {
                return;
            }
        }
        record("itemClick " + operationKey);
    }

    /** Opens a basedata field's picker: the rows of its base entity that match the custom filters. */
    public List<DynamicObject> showF7(String fieldKey) {
        BasedataEdit edit = getControl(fieldKey);
        Field field = fields.get(fieldKey);
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(field.getBaseEntity());
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(edit, field, parameter);
        edit.beforeF7SelectListeners.forEach(listener -> listener.beforeF7Select(event));
        List<DynamicObject> rows = Arrays.asList(new HRBaseServiceHelper(field.getBaseEntity())
                .query("id,name", event.getCustomQFilters().toArray(new QFilter[0])));
        record("showF7 " + fieldKey + " caption=" + parameter.getCaption() + " selected=" + Arrays.toString(parameter.getSelectedRows())
                + " approvedOnly=" + parameter.isShowApproved() + " rows=" + rows.stream().map(row -> row.getString("name")).collect(Collectors.toList()));
        return rows;
    }

    /** Picks rows in a field's picker: an id, or a list of ids for a multi-basedata field. */
    public void pick(String fieldKey, Object value) {
        model.setValue(fieldKey, value);
        BasedataEdit edit = getControl(fieldKey);
        AfterF7SelectEvent event = new AfterF7SelectEvent(edit);
        edit.afterF7SelectListeners.forEach(listener -> listener.afterF7Select(event));
    }

    public void customEvent(String key, String eventArgs) {
        CustomEventArgs args = new CustomEventArgs(controls.get(key), eventArgs);
        plugins.forEach(plugin -> plugin.customEvent(args));
    }

    /** Closes a form that this one showed, handing its return data to the opener's close callback. */
    public void closeForm(String formId, Object returnData) {
        for (FormShowParameter parameter : shown) {
            if (formId.equals(parameter.getFormId()) && parameter.getCloseCallBack() != null) {
                shown.remove(parameter);
                CloseCallBack callBack = parameter.getCloseCallBack();
                callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(this, callBack.getActionId(), returnData));
                return;
            }
        }
    }

    // What the plug-ins call.

    public IDataModel getModel() {
        return model;
    }

    public IPageCache getPageCache() {
        return pageCache;
    }

    public String getPageId() {
        return pageId;
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    public void showForm(FormShowParameter parameter) {
        shown.add(parameter);
        record("showForm " + parameter);
        IFormView child = parameter.getFormId() == null ? null : open(parameter);
        if (child != null) {
            children.add(child);
        }
    }

    /**
     * In this stub the call is only recorded and nothing about the controls changes, unlike the
     * platform, which shows or hides the named controls on the page.
     */
    public void setVisible(Boolean visible, String... keys) {
        record("setVisible " + visible + " " + String.join(",", keys));
    }

    /**
     * In this stub the call is only recorded and nothing about the controls changes, unlike the
     * platform, which makes the named controls editable or locked.
     */
    public void setEnable(Boolean enable, String... keys) {
        record("setEnable " + enable + " " + String.join(",", keys));
    }

    public void showErrorNotification(String message) {
        record("showErrorNotification " + message);
    }

    public void showTipNotification(String message) {
        record("showTipNotification " + message);
    }

    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        record("updateControlMetadata " + key + " " + metadata);
    }

    public void executeClientCommand(String command, Object... args) {
        record("executeClientCommand " + command + " " + Arrays.toString(args));
    }

    public void record(String action) {
        actions.add(action);
        System.out.println(formId + ": " + action);
    }
}
