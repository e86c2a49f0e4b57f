/*
 * A collapsible section that shows a subtitle, an optional expand indicator and a non-scrolling
 * grid of selectable tags, and reports how many tags are selected after each change. The views are
 * bound first. inflateLayout then builds the adapter and grid, and setData fills the adapter's own
 * list with the caller's Tag objects, so the selected flags live on those objects. Tapping the
 * section toggles expansion only while it is selectable. Expanding animates the grid height up
 * from zero to the height captured at the first layout; collapsing animates it back down and
 * clears every selection. Every selection change goes through updateSelectedCount, which redraws
 * the grid and calls the listener with the new count.
 */
package com.albera.xiaoyaRok.business.pref;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.layout.BaseLayout;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;
import com.zhy.adapter.recyclerview.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户基本信息选择板块
 */

public class PrefUserInfoSectionLayout extends BaseLayout {

    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.iv_select)
    ImageView mIvSelect;
    @BindView(R.id.rv_tags)
    RecyclerView mRvTags;
    private int selectedIndex = -1;//仅当为选取单项时会用到的下标
    private CommonRvAdapter<Tag> tagAdapter;
    /**
     * Tracks whether the tag grid is open; the section's own click listener flips it and the
     * expand indicator mirrors it.
     */
    private boolean expanded;
    private boolean selectable;
    private boolean singleChoice;
    private OnSelectedChangeListener selectedListener;

    public PrefUserInfoSectionLayout(Context context) {
        super(context);
    }

    public PrefUserInfoSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefUserInfoSectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrefUserInfoSectionLayout setSubtitle(String subtitle) {
        mTvSubtitle.setText(subtitle);
        return this;
    }

    public PrefUserInfoSectionLayout setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        selectedListener = listener;
        return this;
    }

    /**
     * Replaces the two-column layout manager set in inflateLayout; vertical scrolling stays off so
     * the grid never scrolls by itself.
     */
    public PrefUserInfoSectionLayout setSpanCount(int spanCount) {
        mRvTags.setLayoutManager(new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        return this;
    }

    /**
     * Items are copied into the adapter's list, but they are the same Tag objects, so later taps
     * change the caller's items. Flags already set on them count toward the reported total.
     */
    public PrefUserInfoSectionLayout setData(List<? extends Tag> items) {
        tagAdapter.getDatas().clear();
        tagAdapter.getDatas().addAll(items);
        //因为从item中直接获取selected状态，所以这里要更新数量
        updateSelectedCount(true);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Tag> List<T> getData() {
        return (List<T>) tagAdapter.getDatas();
    }

    @SuppressWarnings("unchecked")
    public <T extends Tag> List<T> getDataSelected() {
        List result = new ArrayList<>();
        for (Tag tag : tagAdapter.getDatas()) {
            if (tag.isSelected()) {
                result.add(tag);
            }
        }
        return result;
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * Shows or hides the indicator, then starts an expand animation whatever the flag is.
     */
    public PrefUserInfoSectionLayout setSelectable(boolean selectable) {
        this.selectable = selectable;
        mIvSelect.setVisibility(selectable ? VISIBLE : GONE);
        animateExpanded(true);
        return this;
    }

    public PrefUserInfoSectionLayout setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        return this;
    }

    /**
     * Holds -1 until a single-choice tap; taps in multi-choice mode never update it.
     */
    public int getRvRadioCurIndex() {
        return selectedIndex;
    }

    /**
     * Falls back to a fresh placeholder tag when no valid index is held, so callers never get
     * null.
     */
    public Tag getRvRadioCurData() {
        if (selectedIndex >= 0 && selectedIndex < tagAdapter.getItemCount()) {
            return tagAdapter.getDatas().get(selectedIndex);
        } else {
            return new Tag.Simple("");
        }
    }

    public PrefUserInfoSectionLayout animateExpanded(boolean expand) {
        setExpanded(expand, 500);
        return this;
    }

    /**
     * The indicator's selected state mirrors expansion. Collapsing clears every selection and
     * reports the count; expanding only redraws the grid and reports the count.
     */
    public PrefUserInfoSectionLayout setExpanded(boolean expand, int duration) {
        expanded = expand;
        mIvSelect.setSelected(expanded);
        animateTagsHeight(expand, duration);
        if (!expanded) {
            clearSelection();
        } else {
            updateSelectedCount(false);
        }
        return this;
    }

    /**
     * Kept so a new expand or collapse can cancel the one still running, and so detaching can stop
     * it.
     */
    private ValueAnimator animator;

    /**
     * Until a layout has measured the grid at a nonzero height, tagsHeight is zero and the grid is
     * just shown or hidden with no animation.
     */
    private void animateTagsHeight(boolean show, int duration) {
        if (tagsHeight == 0) {
            mRvTags.setVisibility(show ? VISIBLE : GONE);
        } else {
            int fromHeight = 0;
            int toHeight = 0;
            if (show) {
                toHeight = tagsHeight;
            } else {
                fromHeight = tagsHeight;
            }
            // Cancelling first stops a half-finished expand or collapse from fighting the new one
            // over the same layout params.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(fromHeight, toHeight);
            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            //按当前高度与完整高度的比例求出topMargin
            animator.addUpdateListener(animation -> {
                // mRvTags is null once the binding has been cleared, so frames after unbind are
                // skipped.
                if (mRvTags != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRvTags.getLayoutParams();
                    lp.height = (int) animation.getAnimatedValue();
                    // The top margin scales with the height. With tagsHeight 400 and tagsTopMargin
                    // 20, a frame at height 200 gives (200/400)*20 = 10, so the gap shrinks along
                    // with the grid.
                    lp.topMargin = (int) ((1f * lp.height / tagsHeight) * tagsTopMargin);
                    mRvTags.setLayoutParams(lp);
                }
            });

            //动画结束后自动滚动到底部
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Scrolls the nearest ScrollView ancestor toward its bottom, or does nothing
                    // if there is none.
                    ScrollView scrollView = findScrollView();
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    }
                }

                // Walks up the parents one step at a time and stops at the first ScrollView, or at
                // a parent that is not a View.
                private ScrollView findScrollView() {
                    View parent = PrefUserInfoSectionLayout.this;
                    while (parent.getParent() != null && parent.getParent() instanceof View) {
                        parent = (View) parent.getParent();
                        if (parent instanceof ScrollView) {
                            return (ScrollView) parent;
                        }
                    }
                    return null;
                }
            });

            animator.start();
        }
    }

    /**
     * The single-choice index is reset only in single-choice mode; the count reported afterwards
     * is zero.
     */
    public void clearSelection() {
        for (Tag tag : tagAdapter.getDatas()) {
            tag.setSelected(false);
        }
        if (singleChoice) {
            selectedIndex = -1;
        }
        updateSelectedCount(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops update callbacks from touching layout params after the view has
        // left the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected int getContainerLayoutId() {
        return R.layout.layout_pref_user_info_section;
    }

    @Override
    protected void inflateLayout(Context context) {
        super.inflateLayout(context);
        setPadding(DimenUtils.dpToPx(12), DimenUtils.dpToPx(20), DimenUtils.dpToPx(12), DimenUtils.dpToPx(20));

        // Each bound row shows the tag text and its selected state, and its click handler uses the
        // position captured at bind time.
        tagAdapter = new CommonRvAdapter<Tag>(context, R.layout.item_pref_user_info_section, new ArrayList()) {
            @Override
            protected void convert(ViewHolder holder, Tag o, int position) {
                holder.setText(R.id.tv_text, o.getText());
                holder.getView(R.id.tv_text).setSelected(o.isSelected());
                holder.itemView.setOnClickListener(v -> {
                    // Single-choice trace: with nothing selected, tapping index 3 selects it and
                    // stores 3. Tapping 5 then unselects 3, selects 5 and stores 5. Tapping 5
                    // again changes nothing, so a tap cannot clear the selected item.
                    if (singleChoice) {
                        if (selectedIndex == -1) {
                            //初次选中
                            setTagSelected(position, true);
                            selectedIndex = position;
                        } else {
                            if (selectedIndex != position) {
                                //点击到不同项则反选上一项
                                setTagSelected(selectedIndex, false);
                                setTagSelected(position, true);
                            }
                            selectedIndex = position;
                        }
                    } else {
                        // Multi-choice toggles only the tapped tag.
                        o.setSelected(!o.isSelected());
                    }
                    // Redraws the grid so the new state shows, then reports the count.
                    updateSelectedCount(false);
                });
            }

            // Indexes outside the current list are ignored.
            private void setTagSelected(int index, boolean selected) {
                List list = tagAdapter.getDatas();
                if (index >= 0 && index < list.size()) {
                    ((Tag) list.get(index)).setSelected(selected);
                }
            }
        };
        // Two columns by default; setSpanCount can replace this.
        mRvTags.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvTags.setAdapter(tagAdapter);
        mRvTags.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(10), DimenUtils.dpToPx(10)));

        // Must come after the adapter is set, because setSelectable expands the section, and that
        // path redraws through tagAdapter.
        setSelectable(false);
        // Taps on the section itself do nothing unless setSelectable(true) was called.
        setOnClickListener(v -> {
            if (selectable) {
                expanded = !expanded;
                animateExpanded(expanded);
            }
        });
    }

    /**
     * Scans every tag to count the selected ones, and calls the listener even when the count has
     * not changed.
     */
    private void updateSelectedCount(boolean modify) {
        tagAdapter.notifyDataSetChanged();

        int count = 0;
        for (int i = 0; i < tagAdapter.getDatas().size(); i++) {
            Tag tag = tagAdapter.getDatas().get(i);
            if (tag.isSelected()) {
                count++;
            }
        }

        if (selectedListener != null) {
            selectedListener.onSelectedCountChanged(count);
        }
    }

    /**
     * Full grid height and top margin, which the animations run between zero and; both are read at
     * layout.
     */
    private int tagsHeight;
    private int tagsTopMargin;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps re-reading until the measured height is nonzero, so a grid that first lays out
        // hidden at height 0 is measured again on a later pass.
        if (tagsHeight == 0) {
            tagsHeight = mRvTags.getMeasuredHeight();
            tagsTopMargin = ((ViewGroup.MarginLayoutParams) mRvTags.getLayoutParams()).topMargin;
        }
    }

    /**
     * An item shown in the grid. It holds its own selected flag, which the section reads and
     * writes directly.
     */
    public interface Tag {
        boolean isSelected();

        void setSelected(boolean selected);

        String getText();

        String getValue();

        /**
         * Minimal tag; the one-argument constructor uses the text as the value too.
         */
        class Simple implements Tag {
            boolean selected;
            String text;
            String value;

            public Simple(String text) {
                this(text, text);
            }

            public Simple(String text, String value) {
                this.text = text;
                this.value = value;
            }

            @Override
            public boolean isSelected() {
                return selected;
            }

            @Override
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public String getValue() {
                return value;
            }
        }
    }

    /**
     * Called after each data change, tap, collapse or clear, with the number of selected tags.
     */
    public interface OnSelectedChangeListener {
        void onSelectedCountChanged(int count);
    }
}
