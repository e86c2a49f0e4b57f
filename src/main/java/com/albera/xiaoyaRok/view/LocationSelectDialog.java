/*
 * Bottom-sheet dialog for picking a location in three steps, with one pager page per level and a
 * row of tabs showing the choices so far. onCreate sets up the window and calls populate, which
 * loads the location tree from QualerixLocationManager into a new adapter. Each pick calls
 * onLocationClick with its level: levels 0 and 1 store the name, move to the next page and rebuild
 * the tabs, and level 2 reports all three names to the listener and closes. Tapping a tab returns
 * to its page and moves the underline to it.
 */
package com.albera.xiaoyaRok.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.LocationSelectAdapter;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixLocationManager;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;

public class LocationSelectDialog extends Dialog implements View.OnClickListener, LocationSelectAdapter.OnLocationClickListener
{
    private static final String TAG = LocationSelectDialog.class.getSimpleName();
    private Context context;
    private NoScrollViewPager viewPager;
    private LocationSelectAdapter adapter;
    private LinearLayout tagContainer;
    private OnSelectLocationListener selectListener;
    /**
     * Set one by one as levels are picked; going back and picking again overwrites only that
     * level's name.
     */
    private String firstChoice;
    private String secondChoice;
    private String thirdChoice;

    /**
     * Keeps the Activity for inflating layouts later, since the views are built only once onCreate
     * runs.
     */
    public LocationSelectDialog(Activity context)
    {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView(context);
    }

    /**
     * The window gets no background, a slide animation, bottom gravity, full width and a 380 dp
     * height converted to pixels for the screen density.
     */
    private void initView(Context context)
    {
        setContentView(R.layout.view_location_select);
        viewPager = (NoScrollViewPager) findViewById(R.id.noScrollViewPager);
        tagContainer = findViewById(R.id.ll_select_tag);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.PopupWindowFromButtomAnimation);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = BaseUtil.dp2px(context, 380.0f);
            window.setAttributes(attributes);
        }
        populate();
    }

    /**
     * Does nothing before the dialog is created, since viewPager is still null; afterwards it
     * installs a fresh adapter and resets the tabs to the single starting tab, leaving the stored
     * choices as they were.
     */
    public void refresh()
    {
        populate();
    }

    private void populate()
    {
        if (viewPager != null)
        {
            adapter = new LocationSelectAdapter(context);
            adapter.setProvinces(QualerixLocationManager.getInstance().getLocations());
            adapter.setOnLocationClickListener(this);
            viewPager.setAdapter(adapter);
            if (tagContainer != null)
            {
                tagContainer.removeAllViews();
                // Attached directly, giving one blank tab before anything is picked.
                LayoutInflater.from(context).inflate(R.layout.view_location_selection_view, tagContainer, true);
            }
        }
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * index is the level of the picked name and also decides the next pager page: 0 leads to page
     * 1, 1 to page 2.
     */
    @Override
    public void onLocationClick(int index, String name)
    {
        switch (index) {
            case 0:
                firstChoice = name;
                viewPager.setCurrentItem(1);
                tagContainer.removeAllViews();
                // Inflated unattached and then added, so each tab keeps its own click listener;
                // the tab for the finished choice has its underline hidden, while the empty tab
                // for the next level keeps its layout default.
                View firstTagView = LayoutInflater.from(context).inflate(R.layout.view_location_selection_view, tagContainer, false);
                tagContainer.addView(firstTagView);
                TextView selectFirstChoice = firstTagView.findViewById(R.id.tv_select);
                selectFirstChoice.setText(firstChoice);
                firstTagView.findViewById(R.id.iv_line).setVisibility(View.GONE);
                firstTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateSelection(firstTagView);
                        viewPager.setCurrentItem(0);
                    }
                });

                View secondTagView = LayoutInflater.from(context).inflate(R.layout.view_location_selection_view, tagContainer, false);
                tagContainer.addView(secondTagView);
                secondTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateSelection(secondTagView);
                        viewPager.setCurrentItem(1);
                    }
                });
                break;
            case 1:
                secondChoice = name;
                viewPager.setCurrentItem(2);
                // Rebuilds the row from scratch as first choice, second choice and an empty third
                // tab, reusing the stored first name for the first tab.
                tagContainer.removeAllViews();
                View firstChoiceTagView = LayoutInflater.from(context).inflate(R.layout.view_location_selection_view, tagContainer, false);
                firstChoiceTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateSelection(firstChoiceTagView);
                        viewPager.setCurrentItem(0);
                    }
                });
                TextView select_fitrst_choice = firstChoiceTagView.findViewById(R.id.tv_select);
                select_fitrst_choice.setText(firstChoice);
                firstChoiceTagView.findViewById(R.id.iv_line).setVisibility(View.GONE);
                tagContainer.addView(firstChoiceTagView);

                View secondChoiceTagView = LayoutInflater.from(context).inflate(R.layout.view_location_selection_view, tagContainer, false);
                secondChoiceTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateSelection(secondChoiceTagView);
                        viewPager.setCurrentItem(1);
                    }
                });
                tagContainer.addView(secondChoiceTagView);
                TextView select_second_choice = secondChoiceTagView.findViewById(R.id.tv_select);
                select_second_choice.setText(secondChoice);
                secondChoiceTagView.findViewById(R.id.iv_line).setVisibility(View.GONE);

                View thirdTagView = LayoutInflater.from(context).inflate(R.layout.view_location_selection_view, tagContainer, false);
                tagContainer.addView(thirdTagView);
                thirdTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateSelection(thirdTagView);
                        viewPager.setCurrentItem(2);
                    }
                });
                break;
            case 2:
                thirdChoice = name;
                // selectListener must be set with setSelectLocationListener before the last level
                // is picked; it receives the names in level order.
                selectListener.onLocationSelected(firstChoice, secondChoice, thirdChoice);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the underline only on the given tab and hides it on every other child, so each child
     * of tagContainer must contain an iv_line view.
     */
    private void updateSelection(View selectedTab) {
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View tabView = tagContainer.getChildAt(i);
            View lineView = tabView.findViewById(R.id.iv_line);
            lineView.setVisibility(tabView == selectedTab ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectLocationListener(OnSelectLocationListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectLocationListener
    {
        void onLocationSelected(String firstChoice, String secondChoice, String thirdChoice);
    }
}
