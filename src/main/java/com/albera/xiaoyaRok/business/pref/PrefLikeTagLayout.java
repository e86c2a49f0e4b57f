/*
 * Places tags into seven fixed slot containers, item_0 to item_6, instead of a scrolling list. The
 * CommonRvAdapter only stores the data and creates and binds item views. refreshSelection rebuilds
 * each slot whenever data is set or an item is tapped. Tapping an item flips the selected flag on
 * the Tag object itself. The refresh then counts the selected tags in the filled slots and passes
 * that count to the listener. The layout keeps no selection state of its own.
 */
package com.albera.xiaoyaRok.business.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.layout.BaseLayout;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrefLikeTagLayout extends BaseLayout {
    /**
     * Never attached to a RecyclerView here. refreshSelection calls its create and bind methods
     * directly.
     */
    private CommonRvAdapter<Tag> adapter;

    @Override
    protected int getContainerLayoutId() {
        return R.layout.layout_pref_like_tag;
    }

    /**
     * Items shown by the layout. Each one carries its own selected flag, which the layout reads
     * and toggles.
     */
    public interface Tag {
        String getText();
        int getBgRes();
        boolean isSelected();
        void setSelected(boolean selected);
        class Simple implements Tag {
            String text;
            boolean selected;
            @Override
            public String getText() {
                return text;
            }

            @Override
            public int getBgRes() {
                return 0;
            }

            @Override
            public boolean isSelected() {
                return selected;
            }

            @Override
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    private OnSelectedChangeListener listener;

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedChangeListener {
        /**
         * count is the number of selected tags among those placed in slots, not across all data.
         */
        void onSelectedChanged(int count);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen. The Tag objects are shared, though. The listener fires even when no selection
     * changed.
     */
    public void setData(List<? extends Tag> l) {
        adapter.getDatas().clear();
        adapter.getDatas().addAll(l);
        refreshSelection();
    }

    /**
     * Unchecked cast: T must match the real element type, or a ClassCastException occurs where the
     * elements are used.
     */
    public <T extends Tag> List<T> getData() {
        return (List<T>) adapter.getDatas();
    }

    /**
     * Builds a new list in data order, holding only selected tags. It scans all data, including
     * tags beyond the seven slots.
     */
    public <T extends Tag> List<T> getDataSelected() {
        List<Tag> list = new ArrayList<>();
        for (Tag tag : adapter.getDatas()) {
            if (tag.isSelected()) {
                list.add(tag);
            }
        }
        return (List<T>) list;
    }

    public PrefLikeTagLayout(Context context) {
        super(context);
    }

    public PrefLikeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefLikeTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout(Context context) {
        super.inflateLayout(context);
        // Starts empty; setData fills it. convert binds the text and image, and sets both selector
        // views from the tag's flag.
        adapter = new CommonRvAdapter<Tag>(context,R.layout.item_pref_like_tag,new ArrayList<Tag>()) {
            @Override
            protected void convert(ViewHolder holder, Tag tag, int position) {
                holder.setText(R.id.tv_text,tag.getText());
                holder.setImageResource(R.id.iv_img,tag.getBgRes());
                holder.getView(R.id.iv_img_selector).setSelected(tag.isSelected());
                holder.getView(R.id.iv_ic_selector).setSelected(tag.isSelected());
                holder.itemView.setOnClickListener(v -> {
                    // Toggling alone changes nothing on screen. The refresh rebuilds every slot,
                    // which rebinds this item too.
                    tag.setSelected(!tag.isSelected());
                    refreshSelection();
                });
            }
        };
    }

    private void refreshSelection() {
        // Only seven slots exist. With nine tags where only indices 7 and 8 are selected, nothing
        // beyond item_6 is shown and count stays 0.
        int[] itemContainer = new int[]{R.id.item_0,R.id.item_1,R.id.item_2,R.id.item_3,R.id.item_4,R.id.item_5,R.id.item_6};
        int count = 0;
        for (int i = 0; i < adapter.getDatas().size() && i < itemContainer.length; i++) {
            ViewGroup viewContainer = (ViewGroup) findViewById(itemContainer[i]);
            // A slot missing from the inflated layout is skipped, and its tag is not counted.
            if (viewContainer != null) {
                // Clearing the slot first stops repeated refreshes from stacking item views.
                viewContainer.removeAllViews();
                ViewHolder holder = adapter.onCreateViewHolder(viewContainer, adapter.getItemViewType(i));
                viewContainer.addView(holder.itemView);

                adapter.onBindViewHolder(holder,i);

                if (adapter.getDatas().get(i).isSelected()) {
                    count ++;
                }
            }
        }
        // With no listener set, the count is computed and dropped.
        if (listener != null) {
            listener.onSelectedChanged(count);
        }
    }
}
