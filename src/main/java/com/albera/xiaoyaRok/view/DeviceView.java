/*
 * Inflates the view_device layout into the frame itself and keeps its image view. setDeviceImg
 * swaps the picture, and setSelected toggles a separate selection mark.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;

/**
 * A device tile in the device manager: its picture, with a mark when it is the selected one.
 */
public class DeviceView extends FrameLayout {
    private final ImageView deviceImage;

    public DeviceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_device, this, true);
        deviceImage = findViewById(R.id.iv_device);
    }

    public void setDeviceImg(int resId) {
        deviceImage.setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The mark is hidden as INVISIBLE rather than GONE, so it keeps its space and toggling it
        // never changes the tile's measured size.
        findViewById(R.id.iv_device_selected).setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
