/*
 * Describes a category of skills and its items as Parcelable beans, so they can be passed between
 * Android components. The outer bean parcels its category name and then the item list, and each
 * DataBean parcels its four strings and then its type; reading follows the same order. Equality is
 * value-based at both levels: a category equals another when its name and its item list match, and
 * list equality relies on DataBean.equals for each element.
 */
package com.albera.xiaoyaRok.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SkillItemBean implements Parcelable{
    private String category_name;

    private List<DataBean> data;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Rebuilds a bean through the protected Parcel constructor; Android looks this field up by its
     * name.
     */
    public static final Creator<SkillItemBean> CREATOR = new Creator<SkillItemBean>() {
        @Override
        public SkillItemBean createFromParcel(Parcel in) {
            return new SkillItemBean(in);
        }

        @Override
        public SkillItemBean[] newArray(int size) {
            return new SkillItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads the name first and the list second.
        dest.writeString(this.category_name);
        // writeList writes each element as a value, so DataBean items go through their own
        // writeToParcel.
        dest.writeList(this.data);
    }

    public SkillItemBean() {
    }

    protected SkillItemBean(Parcel in) {
        this.category_name = in.readString();
        // A fresh list is created so readList has a target; the DataBean class loader lets the
        // parcel resolve the item class.
        this.data = new ArrayList<DataBean>();
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof SkillItemBean) {
            // TextUtils.equals treats two null names as equal; the list comparison is ordered,
            // element by element.
            equals = TextUtils.equals(this.category_name, ((SkillItemBean) o).category_name)
                    && this.data.equals(((SkillItemBean) o).data);
        }
        return equals;
    }
    @Keep
    public static class DataBean implements Parcelable{
        private String skill_id;
        private String skill_name;
        private String skill_tts_answer;
        private String skill_icon_url;
        private int skill_type;

        public int getSkill_type() {
            return skill_type;
        }

        public void setSkill_type(int skill_type) {
            this.skill_type = skill_type;
        }

        /**
         * Builds an item with only its type set; all strings stay null.
         */
        public DataBean(int skill_type) {
            this.skill_type = skill_type;
        }

        private String category_name;

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
        public String getSkill_id() {
            return skill_id;
        }

        public void setSkill_id(String skill_id) {
            this.skill_id = skill_id;
        }

        public String getSkill_name() {
            return skill_name;
        }

        public void setSkill_name(String skill_name) {
            this.skill_name = skill_name;
        }

        public String getSkill_tts_answer() {
            return skill_tts_answer;
        }

        public void setSkill_tts_answer(String skill_tts_answer) {
            this.skill_tts_answer = skill_tts_answer;
        }

        public String getSkill_icon_url() {
            return skill_icon_url;
        }

        public void setSkill_icon_url(String skill_icon_url) {
            this.skill_icon_url = skill_icon_url;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the five fields in the exact order the Parcel constructor reads them back;
            // adding a field means changing both.
            dest.writeString(this.skill_id);
            dest.writeString(this.skill_name);
            dest.writeString(this.skill_tts_answer);
            dest.writeString(this.skill_icon_url);
            dest.writeInt(this.skill_type);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.skill_id = in.readString();
            this.skill_name = in.readString();
            this.skill_tts_answer = in.readString();
            this.skill_icon_url = in.readString();
            this.skill_type = in.readInt();
        }

        @Override
        public boolean equals(Object o) {
            boolean equals = false;
            if (o instanceof DataBean) {
                // The four strings are compared null-safely and the type as an int; category_name
                // takes no part.
                equals = TextUtils.equals(this.skill_id, ((DataBean) o).skill_id)
                        && TextUtils.equals(this.skill_name, ((DataBean) o).skill_name)
                        && TextUtils.equals(this.skill_tts_answer, ((DataBean) o).skill_tts_answer)
                        && TextUtils.equals(this.skill_icon_url, ((DataBean) o).skill_icon_url)
                        && this.skill_type == ((DataBean) o).skill_type;
            }
            return equals;
        }
    }
}
