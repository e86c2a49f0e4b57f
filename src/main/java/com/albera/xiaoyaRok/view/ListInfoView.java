/*
 * Shows one status banner at a time, picked by an integer mode, and forwards taps on its link text
 * and close icon to listeners set by the owner. showStatus looks up the inflated children on each
 * call and then styles them for the mode; setMode is the same call with no extra data. The click
 * handlers read the listener fields at tap time, so listeners may be set before or after the mode.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

import java.util.Map;

/**
 * 全局状态提示（WiFi、麦克风、蓝牙、升级）
 */
public class ListInfoView extends FrameLayout
{
    /**
     * Shared by the link text of the WiFi mode and the upgrade hint text; while it is null, taps
     * on them do nothing.
     */
    private OnClickListener textClickListener;
    private OnClickListener closeClickListener;

    public ListInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflateLayout();
    }


    public ListInfoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflateLayout();
    }

    /**
     * Attaches the layout to this view, so findViewById in showStatus finds its children.
     */
    private void inflateLayout()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_list_info_view, this, true);
    }

    public void showStatus(int mode, Map datas)
    {
        ImageView image = (ImageView) findViewById(R.id.list_info_image);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_upgrade_close);
        TextView text = (TextView) findViewById(R.id.list_info_text);
        TextView textOperate = (TextView) findViewById(R.id.list_info_text_click);
        TextView upgrade_text = (TextView) findViewById(R.id.tv_upgrade_hint);
        LinearLayout layoutSTatus = (LinearLayout) findViewById(R.id.layout_status);
        RelativeLayout layoutUpgrade = (RelativeLayout) findViewById(R.id.layout_upgrade);

        // Modes 1, 16 and 256 restyle the status row but do not change the visibility of the
        // status and upgrade layouts, so once mode 10 or an unknown mode has hidden the status
        // layout it stays hidden. Unknown modes only hide the status row and leave the banner's
        // own visibility as it was.
        switch (mode)
        {
            case 1: // WiFi关闭
                setVisibility(VISIBLE);
                image.setImageResource(R.drawable.ic_home_status_wifi);
                text.setText(R.string.list_info_wifi_close);
                text.setTextColor(Color.parseColor("#FFFFFF"));
                setBackgroundColor(Color.parseColor("#FD5A5A"));
                // Only this mode sets alpha and nothing here resets it, so later modes keep 0.96.
                setAlpha(0.96f);

                // The text is wrapped in u tags and parsed with Html.fromHtml so the link shows
                // underlined.
                String textInfo = "<u>" + getResources().getString(R.string.list_info_wifi_close_config) + "</u>";
                textOperate.setText(Html.fromHtml(textInfo));
                textOperate.setVisibility(VISIBLE);
                textOperate.setTextColor(Color.parseColor("#FFFFFF"));
                textOperate.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (textClickListener != null)
                        {
                            textClickListener.onClick(v);
                        }
                    }
                });
                break;
            case 16: // 麦克风关闭
                setVisibility(VISIBLE);
                image.setImageResource(R.drawable.ic_home_status_mute);
                text.setText(R.string.list_info_mic_close);
                text.setTextColor(Color.parseColor("#FF0000"));
                setBackgroundColor(Color.parseColor("#E6FFF2DF"));

                textOperate.setVisibility(GONE);
                break;
            case 256: // 蓝牙打开
                setVisibility(VISIBLE);
                image.setImageResource(R.drawable.ic_home_status_bluetooth);
                text.setText(R.string.list_info_bluetooth_open);
                text.setTextColor(Color.parseColor("#0F91FF"));
                setBackgroundColor(Color.parseColor("#E6D9E9F7"));

                textOperate.setVisibility(GONE);
                break;
            case 10: // 升级提示
                layoutSTatus.setVisibility(GONE);
                layoutUpgrade.setVisibility(VISIBLE);
                // When datas is given it must hold a "content" entry; with null the hint keeps its
                // previous text.
                if(datas != null)
                    upgrade_text.setText(datas.get("content").toString());
                upgrade_text.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (textClickListener != null)
                        {
                            textClickListener.onClick(v);
                        }
                    }
                });
                iv_close.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (closeClickListener != null)
                        {
                            closeClickListener.onClick(v);
                        }
                    }
                });
                break;
            default:
                layoutSTatus.setVisibility(GONE);
                break;
        }
    }

    public void setMode(int mode)
    {
        showStatus(mode, null);
    }


    public void setTextClickListener(OnClickListener listener)
    {
        textClickListener = listener;
    }
    public void setCloseClickListener(OnClickListener listener)
    {
        closeClickListener = listener;
    }
}
