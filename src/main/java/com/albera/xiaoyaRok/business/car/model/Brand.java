/*
 * Holds a brand's name, hot flag and type list as given to the constructor, plus two UI flags that
 * the picker sets afterwards.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.util.CharacterUtil;

import java.util.List;

/**
 * A car brand in the brand picker, with its types; head marks the first brand of a letter group.
 */
public class Brand {
    private String name;
    private boolean hot;
    private List<Type> types;
    /**
     * head and expanded start false; only their setters change them.
     */
    private boolean head;
    private boolean expanded;

    public Brand(String name, boolean hot, List<Type> types) {
        this.name = name;
        this.hot = hot;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public char getFirstLetter() {
        // Worked out from name on every call, not stored.
        return CharacterUtil.getFirstLetter(name);
    }

    public List<Type> getTypes() {
        return types;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
