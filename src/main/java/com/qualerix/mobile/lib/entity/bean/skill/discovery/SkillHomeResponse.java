/*
 * Keeps banners and recommended skills as two independent lists of the same SkillItemBean type;
 * either may be null when unset, and both getters return the stored lists themselves, not copies.
 */
package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

/**
 * The skill home page: banners and recommended skills.
 */
public class SkillHomeResponse extends BaseBean {
    private List<SkillItemBean> bannerList;
    private List<SkillItemBean> skillList;

    public SkillHomeResponse() {
    }

    public List<SkillItemBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<SkillItemBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<SkillItemBean> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<SkillItemBean> skillList) {
        this.skillList = skillList;
    }
}
