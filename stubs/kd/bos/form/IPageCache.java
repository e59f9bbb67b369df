// Stands in for the form platform (kd.bos): a page's cache of texts by key.
package kd.bos.form;

import java.util.HashMap;

public class IPageCache extends HashMap<String, String> {
}
