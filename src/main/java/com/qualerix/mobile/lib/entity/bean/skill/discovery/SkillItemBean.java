/*
 * Plain data holder for one skill entry in a discovery listing. Every field is written and read
 * through a matching setter and getter, with no checks, conversion or defaults. A string field
 * that is never set stays null, and an int field stays 0. The class adds no logic of its own, so
 * fields can be filled and read in any order with the same result.
 */
package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Extends BaseBean without overriding anything, so whatever BaseBean provides applies unchanged.
 * All fields below are private and reachable only through the accessors.
 */
public class SkillItemBean extends BaseBean {
    /**
     * 技能id
     */
    private String skillId;
    /**
     * 技能名字
     */
    private String skillName;
    /**
     * 技能属性
     */
    private int skillProperty;
    /**
     * 激活词
     */
    private String activeWords;
    /**
     * 图标
     */
    private String skillIcon;
    /**
     * 示例语句
     */
    private String sampleWords;
    /**
     * 技能简介
     */
    private String summary;
    /**
     * 技能描述
     */
    private String description;
    /**
     * 发布时间
     */
    private String releaseTime;
    //开发者id
    private String developerId;
    //开发者名字
    private String developerName;
    //状态
    private int status;
    //技能标题
    private String title;
    //描述
    private String describe;
    //推荐状态
    private int recommendStatus;
    /**
     * checkTime, like startTime below, is kept as a raw String, the same as releaseTime. Nothing
     * here parses, validates or compares these times, so any ordering by time has to be done by
     * the code that reads them.
     */
    private String checkTime;
    private String startTime;
    //更新标志位
    private int updateFlag;

    public void setActiveWords(String activeWords) {
        this.activeWords = activeWords;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * Writes only describe. description has its own setter, and the two fields are never kept in
     * step with each other.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setSampleWords(String sampleWords) {
        this.sampleWords = sampleWords;
    }

    public void setSkillIcon(String skillIcon) {
        this.skillIcon = skillIcon;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public void setSkillProperty(int skillProperty) {
        this.skillProperty = skillProperty;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The int is stored exactly as given. The class defines no set of allowed values, so any range
     * check belongs to the caller.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * title is separate from skillName, and setting one leaves the other unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The update flag is an int rather than a boolean. Any value is accepted, and a flag that was
     * never set reads back as 0.
     */
    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public int getSkillProperty() {
        return skillProperty;
    }

    public String getActiveWords() {
        return activeWords;
    }

    public String getSkillIcon() {
        return skillIcon;
    }

    public String getSampleWords() {
        return sampleWords;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }
}
