/*
 * Converts between dp, sp and pixels, and scales sizes against a 720x1280 reference screen, using
 * DisplayMetrics loaded lazily from the application context. Each public getter first calls
 * ensureDisplayMetrics. When no context or metrics are available, the getters return fixed
 * fallbacks (720/1280 pixels, density 2.0) and dpToPx returns its input unchanged. The width and
 * height scales are computed once from those getters and then kept, so a value computed during the
 * fallback stays for the rest of the process.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.albera.xiaoyaRok.base.application.XYApplication;

public class DimenUtils {

    /**
     * Loaded once by initDisplayMetrics and never cleared; null means the metrics have not been
     * loaded yet.
     */
    private static DisplayMetrics displayMetrics = null;
    private static Resources resources = null;
    /**
     * Boxed so that null can mean "not yet computed"; it is set on the first call to
     * getWidthScale.
     */
    private static Float widthScale;
    private static Float heightScale;


    // units 1 and 2 are TypedValue dip/sp, the others are scale based conversions
    private static float convertUnit(int unit, float value, DisplayMetrics metrics) {
        // A unit that matches no case yields 0.
        float result = 0.0f;
        switch (unit) {
            case 1:
            case 2:
                result = TypedValue.applyDimension(unit, value, metrics);
                break;
            case 6:
                // Inverts the dp conversion by dividing pixels by density, e.g. 300 px at density
                // 3.0 gives 100.
                result = value / metrics.density;
                break;
            case 7:
                // scaledDensity includes the user's font scale, so this inverts an sp conversion
                // rather than a dp one.
                result = value / metrics.scaledDensity;
                break;
            case 8:
                // The value is first scaled by screen height relative to the reference, and the
                // result is then converted as dp.
                result = TypedValue.applyDimension(1, value * getHeightScale(), metrics);
                break;
            case 9:
                result = value * getHeightScale();
                break;
            case 10:
                result = TypedValue.applyDimension(1, value * getWidthScale(), metrics);
                break;
        }
        return result;
    }

    public static int dpToPx(float dp) {
        if (!ensureDisplayMetrics()) {
            // Without metrics, the dp value is returned as if it were already pixels, truncated.
            return (int) dp;
        }
        // The cast truncates toward zero rather than rounding, e.g. 10.5 dp at density 1.5 is
        // 15.75 and is returned as 15.
        return (int) convertUnit(1, dp, displayMetrics);
    }

    public static float getWidthScale() {
        if (widthScale == null) {
            // Screen width in dp divided by 360 dp: 1080 px at density 3.0 gives 2*1080/(720*3) =
            // 1.0, and the fallback values give 2*720/(720*2) = 1.0 as well.
            widthScale = 2.0f * ((float) getPortraitWidth()) / (720.0f * getDensity());
        }
        return widthScale.floatValue();
    }

    public static float getHeightScale() {
        if (heightScale == null) {
            // Same idea against a 640 dp height: 1920 px at density 3.0 gives 2*1920/(1280*3) =
            // 1.0.
            heightScale = (2.0f * ((float) getPortraitHeight())) / (1280.0f * getDensity());
        }
        return heightScale.floatValue();
    }

    public static int getPortraitWidth() {
        if (!ensureDisplayMetrics()) {
            return 720;
        }
        return displayMetrics.widthPixels;
    }

    public static int getPortraitHeight() {
        if (!ensureDisplayMetrics()) {
            return 1280;
        }
        return displayMetrics.heightPixels;
    }

    public static float getDensity() {
        if (!ensureDisplayMetrics()) {
            return 2.0f;
        }
        return displayMetrics.density;
    }

    public static int getLandscapeWidth() {
        if (!ensureDisplayMetrics()) {
            return 1280;
        }
        return displayMetrics.widthPixels;
    }

    public static int getLandscapeHeight() {
        if (!ensureDisplayMetrics()) {
            return 720;
        }
        return displayMetrics.heightPixels;
    }

    public static int spToPx(float sp) {
        if (displayMetrics == null) {
            // Unlike dpToPx, this does not try to load the metrics; it returns sp unchanged until
            // some other call has loaded them.
            return (int) sp;
        }
        return (int) convertUnit(2, sp, displayMetrics);
    }

    public static boolean ensureDisplayMetrics() {
        if (!(displayMetrics != null)) {
            // Uses the application context. If that context is null or yields no metrics, this
            // returns false and leaves displayMetrics null, so a later call tries again.
            return initDisplayMetrics(XYApplication.getMyApplicationContext());
        }
        return true;
    }

    /**
     * Synchronized so that concurrent first calls load the metrics once. It returns true whenever
     * the metrics are already cached, even if the context passed in is null.
     */
    public static synchronized boolean initDisplayMetrics(Context context) {
        boolean ready = true;
        if (displayMetrics == null) {
            if (context == null) {
                ready = false;
            } else {
                resources = context.getResources();
                if (resources == null) {
                    ready = false;
                } else {
                    displayMetrics = resources.getDisplayMetrics();
                    if (displayMetrics == null) {
                        ready = false;
                    }
                }
            }
        }
        return ready;
    }
}
