/*
 * Loads the area list from the area.json asset once, when getInstance first loads the holder
 * class, and keeps the parsed LocationBean list for getLocations.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.model.LocationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class QualerixLocationManager {
    private List<LocationBean> locations;
    private static final String TAG = QualerixLocationManager.class.getSimpleName();

    private QualerixLocationManager() {
        // Parsing happens in the constructor, so the first getInstance call pays for the asset
        // read. If the read yields an empty string, Gson returns null and getLocations then
        // returns null.
        locations = new Gson().fromJson(readAssetFile("area.json", XYApplication.getMyApplicationContext()), new TypeToken<List<LocationBean>>() {
        }.getType());
    }

    private static class SingletonHolder {
        private static final QualerixLocationManager INSTANCE = new QualerixLocationManager();
    }

    public static QualerixLocationManager getInstance() {
        return QualerixLocationManager.SingletonHolder.INSTANCE;
    }

    public String readAssetFile(String fileName, Context context) {
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            // Lines are joined without separators, which JSON tolerates. On IOException, whatever
            // was read so far is returned.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public List<LocationBean> getLocations() {
        return locations;
    }
}
