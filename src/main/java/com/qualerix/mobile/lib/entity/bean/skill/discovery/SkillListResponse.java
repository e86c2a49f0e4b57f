/*
 * Holds one page of SkillItemBean entries plus a total count on top of the fields of
 * DiscoveryResponse.
 */
package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.bean.robot.DiscoveryResponse;
import java.util.List;

/**
 * A page of skills; the discovery service sends it without a "data" envelope.
 */
public class SkillListResponse extends DiscoveryResponse {
    private List<SkillItemBean> skillList;
    /**
     * Stored apart from the list and never compared with its size; 0 until set.
     */
    private int total;

    public SkillListResponse() {
    }

    public List<SkillItemBean> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<SkillItemBean> skillList) {
        this.skillList = skillList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Appends super.toString() so the inherited fields appear after the list and total.
        return "SkillListResponse{skillList=" + skillList + ", total=" + total + ", " + super.toString() + "}";
    }
}
