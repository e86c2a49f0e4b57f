/*
 * Keeps an alias together with a place copied out of an AMap PoiItem, turns it back into a PoiItem
 * on demand, and travels between screens as a Parcelable. update writes the place fields and packs
 * the coordinates into one location string. toPoiItem unpacks that string, so the two must agree
 * on its longitude-first order. Every field starts as "", so a fresh or partly stored entry reads
 * as empty instead of null.
 */
package com.albera.xiaoyaRok.business.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * A frequently used address: an alias (name, e.g. "家") and the place it points to, kept as the
 * PoiItem fields the map screens show. location is "longitude,latitude", empty while no place is
 * set. Stored on the device cloud as a JSON list.
 */
@NotProguard
public class FrequentlyUsedModel implements Parcelable {
    /**
     * Set only through Gson or a parcel; no method here writes it.
     */
    private String id = "";
    private String name = "";
    private String poiId = "";
    private String title = "";
    private String cityName = "";
    private String adName = "";
    private String snippet = "";
    private String location = "";

    /**
     * For Gson, so that fields missing from the stored JSON keep their "" defaults.
     */
    private FrequentlyUsedModel() {
    }

    /**
     * An alias with no place; toPoiItem returns null until update gives it one.
     */
    public FrequentlyUsedModel(String name) {
        this.name = name;
    }

    public FrequentlyUsedModel(String name, PoiItem poiItem) {
        update(name, poiItem);
    }

    /**
     * Sets the alias and, when poiItem is not null, the place.
     */
    public void update(String name, PoiItem poiItem) {
        this.name = name;
        // A null poiItem renames only and leaves any earlier place as it was.
        if (poiItem != null) {
            poiId = poiItem.getPoiId();
            title = poiItem.getTitle();
            cityName = poiItem.getCityName();
            adName = poiItem.getAdName();
            snippet = poiItem.getSnippet();
            LatLonPoint point = poiItem.getLatLonPoint();
            // A PoiItem without a point clears location, so toPoiItem then answers null. For
            // example, longitude 116.39 and latitude 39.9 give "116.39,39.9".
            location = point == null ? "" : point.getLongitude() + "," + point.getLatitude();
        }
    }

    /**
     * The place as a PoiItem, or null while no location is set.
     */
    public PoiItem toPoiItem() {
        if (location == null || !location.contains(",")) {
            return null;
        }
        String[] lngLat = location.split(",");
        // LatLonPoint takes latitude first, hence index 1 before index 0: "116.39,39.9" becomes
        // LatLonPoint(39.9, 116.39).
        PoiItem poiItem = new PoiItem(poiId, new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])), title, snippet);
        poiItem.setCityName(cityName);
        poiItem.setAdName(adName);
        return poiItem;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in declaration order, and the Parcel constructor must read them back in
        // exactly this order.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(poiId);
        dest.writeString(title);
        dest.writeString(cityName);
        dest.writeString(adName);
        dest.writeString(snippet);
        dest.writeString(location);
    }

    /**
     * Counterpart of writeToParcel, reached through CREATOR.
     */
    protected FrequentlyUsedModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        poiId = in.readString();
        title = in.readString();
        cityName = in.readString();
        adName = in.readString();
        snippet = in.readString();
        location = in.readString();
    }

    public static final Creator<FrequentlyUsedModel> CREATOR = new Creator<FrequentlyUsedModel>() {
        @Override
        public FrequentlyUsedModel createFromParcel(Parcel source) {
            return new FrequentlyUsedModel(source);
        }

        @Override
        public FrequentlyUsedModel[] newArray(int size) {
            return new FrequentlyUsedModel[size];
        }
    };
}
