/*
 * Seven fixed music preference tags, each wrapping a QualerixMusicTag and a background drawable,
 * offered to the like-tag layout through its Tag interface. Text and selection are passed through
 * to the wrapped tag, while matching against outside tags compares ids only. Static helpers turn a
 * list of constants into their wrapped tags and unselect every constant.
 */
package com.albera.xiaoyaRok.business.pref.constant;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.pref.PrefLikeTagLayout;
import com.albera.xiaoyaRok.model.QualerixMusicTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐偏好标签, 包括对应的 {@link QualerixMusicTag} 及背景图片.
 * {@link com.albera.xiaoyaRok.business.pref.PrefLikeTagLayout.Tag}
 */
public enum LocalMusicTags implements PrefLikeTagLayout.Tag {

    /**
     * Each constant holds one QualerixMusicTag for the life of the process. Its selected state is
     * therefore shared by every screen that uses the enum, until clearAllSelections resets it.
     */
    FOLK_MUSIC(new QualerixMusicTag(1, 1, "民谣"), R.drawable.ic_pref_like_folk),
    ENGLISH(new QualerixMusicTag(2, 2, "英语"), R.drawable.ic_pref_like_english),
    YUE_YU(new QualerixMusicTag(3, 3, "粤语"), R.drawable.ic_pref_like_yueyu),
    CLASSIC(new QualerixMusicTag(4, 4, "经典"), R.drawable.ic_pref_like_classical),
    LOVE_SONG(new QualerixMusicTag(5, 5, "情歌"), R.drawable.ic_pref_like_lovesong),
    ROCK(new QualerixMusicTag(6, 6, "摇滚"), R.drawable.ic_pref_like_rock),
    POPULAR(new QualerixMusicTag(7, 7, "流行"), R.drawable.ic_pref_like_pop);


    private QualerixMusicTag tag;
    private int bgRes;

    LocalMusicTags(QualerixMusicTag tag, int bgResId) {
        this.tag = tag;
        this.bgRes = bgResId;
    }

    @Override
    public String getText() {
        return tag.getText();
    }

    @Override
    public boolean isSelected() {
        return tag.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        tag.setSelected(selected);
    }

    @Override
    public int getBgRes() {
        return bgRes;
    }

    /**
     * Only ids are compared, so a tag with the same id but different text or selection still
     * matches.
     */
    public boolean matchesTag(QualerixMusicTag target) {
        return tag.getId() == target.getId();
    }

    /**
     * Returns the wrapped instances themselves, in input order, so setting their selected flags
     * changes the enum's state too.
     */
    public static List<QualerixMusicTag> toQualerixTags(List<LocalMusicTags> localMusicTags) {
        List<QualerixMusicTag> list = new ArrayList<>();
        for (LocalMusicTags musicTags : localMusicTags) {
            list.add(musicTags.tag);
        }
        return list;
    }

    /**
     * Stops at the first id match and returns false for an empty list.
     */
    public boolean containsTag(List<QualerixMusicTag> target) {
        for (QualerixMusicTag tag : target) {
            if (matchesTag(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates over all seven constants, since selection lives in their wrapped tags and nothing
     * else resets it.
     */
    public static void clearAllSelections() {
        for (LocalMusicTags tag : LocalMusicTags.values()) {
            tag.setSelected(false);
        }
    }
}
