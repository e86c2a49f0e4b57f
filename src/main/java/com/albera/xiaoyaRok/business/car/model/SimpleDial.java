/*
 * Holds one phone contact entry (nickname, number, contract id, type, status) plus static helpers
 * that filter, deduplicate, group and order lists of entries. Grouping is shared: getGroupedDails
 * maps a key computed per entry to the entries that produce it, and both filterBySameId and
 * getConflictDailsByPinYin build that map first and then walk the original list again, so results
 * follow input order rather than HashMap order. sort then orders the conflict groups that
 * getConflictDailsByPinYin returns, using the pinyin of each group's first entry.
 */
package com.albera.xiaoyaRok.business.car.model;

import android.text.TextUtils;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.util.CharacterUtil;
import com.google.gson.annotations.Expose;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NotProguard
public class SimpleDial {

    public SimpleDial() {
        // Chains with an empty nickname and number and zero id and type, so getters return ""
        // instead of null for the two strings.
        this(0,"","",0);
    }

    public SimpleDial(int contractId, String nickname, String number, int type) {
        this.contractId = contractId;
        this.nickname = nickname;
        this.number = number;
        this.type = type;
    }

    public SimpleDial(int contractId, String nickname, String number, int type,int displayNameSource) {
        this.contractId = contractId;
        this.nickname = nickname;
        this.number = number;
        this.type = type;
        this.displayNameSource = displayNameSource;
    }


    /**
     * Leaves contractId and displayNameSource at 0, so entries built here all share contract id 0
     * in the deduplication key.
     */
    public SimpleDial(String nickname, String number, int type) {
        this.nickname = nickname;
        this.number = number;
        this.type = type;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayNameSource() {
        return displayNameSource;
    }

    public void setDisplayNameSource(int displayNameSource) {
        this.displayNameSource = displayNameSource;
    }

    @Expose
    private String nickname = "";
    @Expose
    private String number;
    private int type;
    @Expose
    private int contractId;
    /**
     * Status starts as the string "0" for every constructor.
     */
    @Expose
    private String status = "0";
    private int displayNameSource;
    /**
     * With a null predicate the caller's own list instance comes back, not a copy; an item whose
     * test throws is logged and left out.
     */
    public static List<SimpleDial> filter(List<SimpleDial> original_lists, Predicate<SimpleDial> predicate) {
        List<SimpleDial> result_lists = original_lists;
        if (predicate != null) {
            result_lists = new ArrayList<>();
            for (SimpleDial item : original_lists) {
                try {
                    if (predicate.test(item)) {
                        result_lists.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result_lists;
    }

    /**
     * 此方法用来去掉重复的号码
     */
    public static List<SimpleDial> filterBySameId(List<SimpleDial> original_lists){
        // Key is nickname followed by contract id, e.g. "Tom" and 5 give "Tom5"; a null nickname
        // gives "null5", so the key is never empty.
        Function<SimpleDial,String> predicate=t -> t.getNickname()+""+t.getContractId();
        List<SimpleDial> result_lists = new ArrayList<>();
        Map<String,List<SimpleDial>> map=getGroupedDails(original_lists, predicate);
        // Second pass keeps the first entry of each key in input order; removing the key below
        // makes later duplicates miss the map, e.g. [Tom/5, Ann/3, Tom/5] gives [Tom/5, Ann/3].
        for (SimpleDial item : original_lists) {
            String groupName = "";
            try {
                groupName = (null == predicate) ? "" : predicate.apply(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(groupName)&&map.containsKey(groupName)) {
                if (map.get(groupName).size() > 0) {
                    // Reformats the number on the caller's object itself, so the input list sees
                    // the change too.
                    item.setNumber(CharacterUtil.formatNumber(item.getNumber()));
                    result_lists.add(item);
                }
                map.remove(groupName);
            }
        }
        return result_lists;
    }

    public static Map<String, List<SimpleDial>> getGroupedDailsByPinYin(List<SimpleDial> lists) {
        return getGroupedDails(lists, t -> CharacterUtil.getPinYin(t.getNickname()));
    }

    /**
     * Entries whose key is empty, or whose key function throws or is null, go into no group; each
     * group keeps input order, while the map's key order is unspecified.
     */
    public static Map<String, List<SimpleDial>> getGroupedDails(List<SimpleDial> lists, Function<SimpleDial, String> func) {
        Map<String, List<SimpleDial>> map_of_names = new HashMap<>();
        for (SimpleDial item : lists) {
            String groupName = "";
            try {
                groupName = (null == func) ? "" : func.apply(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(groupName)) {
                if (!map_of_names.containsKey(groupName)) {
                    map_of_names.put(groupName, new ArrayList<>());
                }
                map_of_names.get(groupName).add(item);
            }
        }
        return map_of_names;
    }

    /**
     * Returns each pinyin group that has two or more nicknames, plus any single-entry group whose
     * nickname CharacterUtil.isSpecialName accepts.
     */
    public static List<List<SimpleDial>> getConflictDailsByPinYin(List<SimpleDial> original_lists) {
        List<List<SimpleDial>> group_dails_list = new ArrayList<>();
        Map<String, List<SimpleDial>> map_of_names = getGroupedDailsByPinYin(original_lists);
        //遍历两遍 先放集合
        for (SimpleDial item : original_lists) {
            String groupName = "";
            try {
                groupName = CharacterUtil.getPinYin(item.getNickname());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(groupName) && map_of_names.containsKey(groupName)) {
                if (map_of_names.get(groupName).size() > 1) {
                    // The list taken from the map is the same instance for every member of a
                    // group, so the contains check stops the second and later members from adding
                    // it again.
                    if (!group_dails_list.contains(map_of_names.get(groupName))) {
                        group_dails_list.add(map_of_names.get(groupName));
                    }
                } else if(map_of_names.get(groupName).size() == 1 &&  CharacterUtil.isSpecialName(map_of_names.get(groupName).get(0).getNickname())){
                    group_dails_list.add(map_of_names.get(groupName));
                }
            }
        }
        return group_dails_list;
    }

    /**
     * Sorts in place and returns the same list: empty groups go last, groups whose first nickname
     * is special come after ordinary ones, and the rest compare by lowercased pinyin of the first
     * entry, e.g. a "li" group before a "zhang" group.
     */
    public static List<List<SimpleDial>> sort(List<List<SimpleDial>> group_dails_list) {
        Collections.sort(group_dails_list, (gl1, gl2) -> {
            int result = 0;
            if (gl1.isEmpty()) {
                result = gl2.isEmpty() ? 0 : 1;
            } else if (gl2.isEmpty()) {
                result = -1;
            } else {
                SimpleDial dial1 = gl1.get(0);
                SimpleDial dial2 = gl2.get(0);
                if (CharacterUtil.isSpecialName(dial1.getNickname())) {
                    result = CharacterUtil.isSpecialName(dial2.getNickname()) ? 0 : 1;
                } else if (CharacterUtil.isSpecialName(dial2.getNickname())) {
                    result = -1;
                } else {
                    result = dial1.getNamePinYin().toLowerCase().compareTo(dial2.getNamePinYin().toLowerCase());
                }
            }
            return result;
        });
        return group_dails_list;
    }

    /**
     * Gives "" when pinyin conversion throws, so that entry sorts before non-empty pinyin.
     */
    private String getNamePinYin() {
        String groupName = "";
        try {
            groupName = CharacterUtil.getPinYin(nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupName;
    }


    private String edittedName = "";
    private boolean isEdit = false;
    public String getEdittedName() {
        return edittedName;
    }

    public void setEdittedName(String edittedName) {
        this.edittedName = edittedName;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    @Override
    public String toString() {
        return "SimpleDial{" +
                "contractId=" + contractId +
                ", nickname='" + nickname + '\'' +
                ", number='" + number + '\'' +
                ", type=" + type +
                ", status='" + status + '\'' +
                ", displayNameSource='" + displayNameSource + '\'' +
                ", edittedName='" + edittedName + '\'' +
                ", isEdit=" + isEdit +
                '}';
    }
}
