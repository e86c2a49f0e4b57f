/*
 * Represents one contact for dialing: a name, its phone numbers, a first letter for grouping and
 * flags for list headers, duplicate names, special entries and errors. It is Parcelable, but only
 * name, head, firstLetter and numberList cross a Parcel. getWeight gives a numeric score from the
 * pinyin.
 */
package com.albera.xiaoyaRok.business.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.util.CharacterUtil;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class Dial implements Parcelable {

    public Dial(String name, List<PhoneNumber> numberList, char firstLetter) {
        this.name = name;
        this.numberList = numberList;
        this.firstLetter = firstLetter;
    }

    /**
     * Derives firstLetter from the name through CharacterUtil instead of taking it as an argument.
     */
    public Dial(String name, List<PhoneNumber> numberList) {
        this.name = name;
        this.numberList = numberList;
        this.firstLetter = CharacterUtil.getFirstLetter(name);
    }

    private String  name;
    private boolean head;
    private char    firstLetter;
    private List<PhoneNumber> numberList = new ArrayList<>();
    private boolean conflict = false;//联系人重名
    private boolean special = false;
    private String pinyin = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public char getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(char firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<PhoneNumber> getNumberList() {
        return numberList;
    }

    public void setNumberList(List<PhoneNumber> numberList) {
        this.numberList = numberList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order of name, head, firstLetter and then numberList must match the read order in
     * Dial(Parcel); changing one side alone corrupts every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest,int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.head ? (byte) 1 : (byte) 0);
        // The char is widened to an int for the Parcel and cast back to char when read.
        dest.writeInt((int) this.firstLetter);
        dest.writeTypedList(this.numberList);
    }

    /**
     * Fields not written to the Parcel (conflict, special, pinyin, error) come back at their
     * initial values: false, false, "" and false.
     */
    protected Dial(Parcel in) {
        this.name = in.readString();
        this.head = in.readByte() != 0;
        this.firstLetter = (char) in.readInt();
        this.numberList = in.createTypedArrayList(PhoneNumber.CREATOR);
    }

    public static final Creator<Dial> CREATOR = new Creator<Dial>() {
        @Override
        public Dial createFromParcel(Parcel source) {
            return new Dial(source);
        }

        @Override
        public Dial[] newArray(int size) {
            return new Dial[size];
        }
    };

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Adds up the char codes of pinyin, so "ab" gives 97 + 98 = 195 and an empty pinyin gives 0.
     */
    public int getWeight(){
        char[] chars = pinyin.toCharArray();
        int weight = 0;
        for(char c : chars){
            weight += c;
        }
        return weight;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    private boolean error;


    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isError() {
        return error;
    }
}
