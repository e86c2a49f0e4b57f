/*
 * Wraps one list of SkillItemBean entries; it is null until set and returned by reference, so a
 * caller must check for null, and edits to the returned list change this object's list.
 */
package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

/**
 * All skills of a category.
 */
public class SkillAllResponse extends BaseBean {
    private List<SkillItemBean> skillList;

    public SkillAllResponse() {
    }

    public List<SkillItemBean> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<SkillItemBean> skillList) {
        this.skillList = skillList;
    }
}
