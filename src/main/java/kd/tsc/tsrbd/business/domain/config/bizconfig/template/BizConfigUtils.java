package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * The business configuration page's cards and its stored configuration.
 */
public class BizConfigUtils {
    private static final String SHOW_LIST = "showList";
    private static final String SHOW_FORM = "showForm";
    /** The page's cards: control key = "showList" or "showForm", then the form id that the card opens. */
    private static final String CARDS = "/bizconfig/cards.properties";
    private static final HRBaseServiceHelper CONFIG_HELPER = new HRBaseServiceHelper("tsrbd_bizconfigdata");

    /** The page-cache key under which a field's visibility is kept. */
    public static String getVisibleKey(String field) {
        return field + "_visible";
    }

    /** Keeps the cards in the page cache, control key to form id, one map by type. */
    public static void cacheForms(IFormView view) {
        Properties cards = new Properties();
        try (Reader reader = new InputStreamReader(BizConfigUtils.class.getResourceAsStream(CARDS), StandardCharsets.UTF_8)) {
            cards.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Map<String, String>> maps = new HashMap<>(2);
        maps.put(SHOW_LIST, new HashMap<>(16));
        maps.put(SHOW_FORM, new HashMap<>(16));
        for (String key : cards.stringPropertyNames()) {
            String[] card = cards.getProperty(key).split(" ");
            maps.get(card[0]).put(key, card[1]);
        }
        maps.forEach((type, map) -> view.getPageCache().put(type, SerializationUtils.toJsonString(map)));
    }

    /** The cards of one type, loaded into the page cache while it is still empty. */
    public static Map<String, String> getShowMap(String type, IFormView view) {
        if (view.getPageCache().get(type) == null) {
            cacheForms(view);
        }
        return SerializationUtils.fromJsonString(view.getPageCache().get(type), HashMap.class);
    }

    /** The cards of both types together. */
    public static Map<String, String> getShowMap(IFormView view) {
        Map<String, String> map = new HashMap<>(getShowMap(SHOW_LIST, view));
        map.putAll(getShowMap(SHOW_FORM, view));
        return map;
    }

    /** The stored configuration row of a key; its "data" holds the configuration. */
    public DynamicObject queryBusinessData(String key) {
        return CONFIG_HELPER.queryOne("id,key,data", new QFilter("key", "=", key));
    }

    /** Stores the configuration of a key, creating its row or updating it. */
    public void save(String key, String data) {
        DynamicObject config = queryBusinessData(key);
        if (config == null) {
            config = CONFIG_HELPER.generateEmptyDynamicObject();
            config.set("key", key);
        }
        config.set("data", data);
        CONFIG_HELPER.saveOne(config);
    }
}
