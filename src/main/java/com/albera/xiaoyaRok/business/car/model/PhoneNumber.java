/*
 * Immutable number-and-type pair that moves between screens as a Parcelable, with the creator
 * rebuilding it through the public constructor.
 */
package com.albera.xiaoyaRok.business.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * One number of a contact; type is the contacts provider's phone type (1 home, 2 mobile/company
 * as PhoneNumberAdapter labels them).
 */
@NotProguard
public class PhoneNumber implements Parcelable {
    private String number;
    private int type;

    public PhoneNumber(String number, int type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Number first, then type. CREATOR reads in the same order, so changing one side alone
        // scrambles both values.
        dest.writeString(number);
        dest.writeInt(type);
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel source) {
            // Both reads sit in one argument list, which Java evaluates left to right, so the
            // string is read before the int.
            return new PhoneNumber(source.readString(), source.readInt());
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
