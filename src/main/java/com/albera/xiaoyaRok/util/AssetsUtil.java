/*
 * Reads a text asset by name and returns its lines joined with no separators, so "a\nb" comes back
 * as "ab". On an IOException, such as a missing asset, it prints the trace and returns whatever
 * was read before the failure.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsUtil {

    public static String readAssetText(String text, Context context) {
        StringBuilder nextStringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(text)));
            String readline = null;
            while ((readline = br.readLine()) != null) {
                nextStringBuilder.append(readline);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return nextStringBuilder.toString();
    }
}
