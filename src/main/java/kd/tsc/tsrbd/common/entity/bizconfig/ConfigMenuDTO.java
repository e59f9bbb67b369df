package kd.tsc.tsrbd.common.entity.bizconfig;

import java.util.List;

/**
 * One entry of the business configuration menu. Its key names the panel that it shows, its id is unique on the page,
 * and it may hold child entries. It reaches the page as JSON.
 */
public class ConfigMenuDTO {
    private final String name;
    private final String key;
    private final String id;
    private List<ConfigMenuDTO> childMenu;

    public ConfigMenuDTO(String name, String key, String id) {
        this.name = name;
        this.key = key;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public List<ConfigMenuDTO> getChildMenu() {
        return childMenu;
    }

    public void setChildMenu(List<ConfigMenuDTO> childMenu) {
        this.childMenu = childMenu;
    }
}
