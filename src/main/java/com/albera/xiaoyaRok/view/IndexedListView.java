/*
 * Shows a sorted content list beside a strip of its distinct index keys and keeps the two in step.
 * setData sorts the items by key, clears the cached lookups, has the SectionIndexer rebuild the
 * key list, loads both adapters and selects the first key. A touch on the strip maps the finger's
 * y to a key and scrolls the content to that key's first item. Scrolling the content maps its
 * first visible item back to a key and only moves the highlight. Adapter factories supply item
 * layouts and binding, and swapping one rebuilds both adapters.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.LogUtil;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 带索引列表View，支持点击/滑动索引后自动滚动列表到选定位置
 */
public class IndexedListView extends RelativeLayout
{
    private static final String TAG = IndexedListView.class.getSimpleName();
    @BindView(R.id.rv_content) RecyclerView mRvContent;
    @BindView(R.id.rv_index) RecyclerView mRvIndex;
    @BindView(R.id.container_sticky) FrameLayout mContainerSticky;
    private CommonRvAdapter<IndexInfo> indexAdapter;
    /**
     * Rebuilt by bindAdapters whenever a factory changes; it receives a list only through setData.
     */
    private CommonRvAdapter<? extends Indexable> contentAdapter;
    @NonNull private AdapterFactory<IndexInfo> indexFactory = new AdapterFactory.Index();
    @NonNull private AdapterFactory<? extends Indexable> contentFactory = new AdapterFactory.Content();
    /**
     * Sorted in place by setData; the index list, both caches and the selection all assume that
     * this list and indexInfos describe the same data.
     */
    private List<? extends Indexable> data = new ArrayList<>(); // 内容数据
    private List<IndexInfo> indexInfos = new ArrayList<>(); // 索引数据
    /**
     * Holds -1 for a section with no matching item, so a miss is also remembered until the next
     * clear.
     */
    private SparseIntArray sectionPositions = new SparseIntArray(); // 缓存sectionIndex到pos的映射
    private SparseIntArray positionSections = new SparseIntArray(); // 缓存pos到sectionIndex的映射

    /**
     * Section numbers here are indices into indexInfos, which are also the item positions of the
     * index strip, so selectIndex can pass a strip position straight in as a section.
     */
    private SectionIndexer indexer = new SectionIndexer()
    {
        // Returns an IndexInfo[] at runtime, which is why setData and refresh can cast the result
        // back to that type.
        @Override
        public Object[] getSections()
        {
            return getSectionInfos();
        }

        public IndexInfo[] getSectionInfos()
        {
            // Rebuilds only when empty, so callers clear indexInfos first. Duplicate keys collapse
            // into one entry because IndexInfo equality uses only the key. The order follows the
            // data order, and section numbers are positions in this list.
            if (indexInfos.isEmpty()) {
                Set<IndexInfo> set = new LinkedHashSet<>();
                for (Indexable anData : data) {
                    String indexKey = anData.getIndexKey();
                    set.add(new IndexInfo(indexKey));
                }
                indexInfos.addAll(set);
            }
            return indexInfos.toArray(new IndexInfo[]{});
        }

        // Scans data from the start for the first item with the section's key; because setData
        // sorts by key, that is the top item of the section. Example: keys A, A, B give section 1
        // (B) position 2. Results, including -1, are cached until the caches are cleared.
        @Override
        public int getPositionForSection(int sectionIndex)
        {
            if (sectionPositions.indexOfKey(sectionIndex) < 0) {
                // 缓存无此key，需要计算
                List<IndexInfo> sectionInfos = indexInfos;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getIndexKey().equals(sectionInfos.get(sectionIndex).key)) {
                        sectionPositions.put(sectionIndex, i);
                        return i;
                    }
                }
                sectionPositions.put(sectionIndex, -1);
                return -1;
            } else {
                return sectionPositions.get(sectionIndex);
            }
        }

        // Finds the section whose key equals the item's key by scanning indexInfos. Example: keys
        // A, A, B with sections [A, B] give position 1 section 0. The answer is cached per
        // position.
        @Override
        public int getSectionForPosition(int position)
        {
            if (positionSections.indexOfKey(position) < 0) {
                // 缓存无此key，需要计算
                List<IndexInfo> sectionInfos = indexInfos;
                for (int i = 0; i < sectionInfos.size(); i++) {
                    if (data.get(position).getIndexKey().equals(sectionInfos.get(i).key)) {
                        positionSections.put(position, i);
                        return i;
                    }
                }
                positionSections.put(position, -1);
                return -1;
            } else {
                return positionSections.get(position);
            }
        }
    };


    public IndexedListView(Context context)
    {
        super(context);
        init(context);
    }

    public IndexedListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public IndexedListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Unchecked cast: the caller picks T and must ask for the element type that was passed to
     * setData.
     */
    public <T extends Indexable> List<T> getData()
    {
        return (List<T>) data;
    }

    public SectionIndexer getIndexer()
    {
        return indexer;
    }

    public RecyclerView getRvIndex()
    {
        return mRvIndex;
    }

    /**
     * The caller's list is reordered in place by key using String.compareTo, so it must be
     * mutable, and ASCII uppercase keys sort before lowercase ones. The caches are cleared before
     * getSections so the key list is rebuilt from the new data, and the index adapter is filled
     * before selectIndex, which reads its items.
     */
    public void setData(List<? extends Indexable> data)
    {
        // 排序
        this.data = data;
        Collections.sort(this.data, (l, r) -> l.getIndexKey().compareTo(r.getIndexKey()));
        // 清除缓存
        indexInfos.clear();
        sectionPositions.clear();
        positionSections.clear();
        contentAdapter.setDatas(data);
        indexAdapter.setDatas(Arrays.asList((IndexInfo[]) indexer.getSections()));
        selectIndex(0, true); // 回到顶部
    }

    /**
     * With false only the content rows are redrawn; with true the key list and both caches are
     * also rebuilt from the current data, which is not re-sorted here.
     */
    public void refresh(boolean clearCaches)
    {
        contentAdapter.notifyDataSetChanged();
        if (clearCaches) {
            indexInfos.clear();
            sectionPositions.clear();
            positionSections.clear();
            indexAdapter.setDatas(Arrays.asList((IndexInfo[]) indexer.getSections()));
        }
    }

    /**
     * Rebuilds both adapters with empty lists, so setData has to be called again afterwards for
     * anything to show.
     */
    public void setIndexAdapterFactory(@NonNull AdapterFactory<IndexInfo> indexFactory)
    {
        this.indexFactory = indexFactory;
        bindAdapters();
    }

    public void setContentAdapterFactory(@NonNull AdapterFactory<? extends Indexable> contentFactory)
    {
        this.contentFactory = contentFactory;
        bindAdapters();
    }

    /**
     * Inflates with this view as an attached parent, so the layout's children become this view's
     * children before ButterKnife looks them up; bindAdapters needs those bound RecyclerViews.
     */
    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_indexed_list, this); // 带上RootView
        ButterKnife.bind(this);

        bindAdapters();

        mRvIndex.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
            {
                // An empty strip is skipped before the division below, where count is the divisor.
                int count = rv.getAdapter().getItemCount();
                if (count == 0) {
                    return false;
                }
                switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float y = e.getY();
                    // Assumes equally tall index rows spread over the strip's height. Example:
                    // height 520 and 26 keys give itemHeight 20, so y = 105 selects position 5.
                    // Positions outside the list, such as a drag past the bottom, are ignored.
                    int itemHeight = rv.getHeight() / count;
                    int pos = (int) (y / itemHeight);
                    LogUtil.log(TAG, "mRvIndex onInterceptTouchEvent(): y = " + y + ", pos = " + pos + ", itemHeight = " + itemHeight);
                    if (pos >= 0 && pos < count) {
                        selectIndex(pos, true);
                    }
                    break;
                }
                // Never intercepts, so the strip still scrolls and its items still get their own
                // clicks; this listener only watches the gesture.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e)
            {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {
            }
        });
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                int pos = ((LinearLayoutManager)mRvContent.getLayoutManager()).findFirstVisibleItemPosition();
                // Passes false so the highlight follows the scroll without scrolling the content
                // again, which would fight the user's own scroll.
                selectIndex(indexer.getSectionForPosition(pos), false);
            }
        });
    }

    /**
     * Each call replaces both adapters with new, empty ones built from the current factories.
     */
    private void bindAdapters()
    {
        indexAdapter = new CommonRvAdapter<IndexInfo>(getContext(), indexFactory.getLayoutRes(), new ArrayList<>())
        {
            @Override
            protected void convert(com.zhy.adapter.ViewHolder holder, IndexInfo item, int position)
            {
                indexFactory.bindItem(IndexedListView.this, holder, item, position);
            }
        };
        mRvIndex.setAdapter(indexAdapter);
        contentAdapter = new CommonRvAdapter<Indexable>(getContext(), contentFactory.getLayoutRes(), new ArrayList<>())
        {
            // The cast lets the wildcard-typed factory accept the Indexable items this adapter
            // holds.
            @Override
            protected void convert(ViewHolder holder, Indexable item, int position)
            {
                ((AdapterFactory<Indexable>) contentFactory).bindItem(IndexedListView.this, holder, item, position);
            }
        };
        mRvContent.setAdapter(contentAdapter);
    }


    /**
     * Offset 0 puts the item at the top of the content list; out-of-range values, including -1 for
     * a key with no items, do nothing.
     */
    public void scrollContentTo(int position)
    {
        if (position >= 0 && position < data.size()) {
            ((LinearLayoutManager) mRvContent.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * pos is a position in the index strip, which is also a section number. Exactly one index item
     * ends up selected, and the whole strip is redrawn to show it.
     */
    public void selectIndex(int pos, boolean scrollContent)
    {
        List<IndexInfo> infos = indexAdapter.getDatas();
        if (pos < 0 || pos >= infos.size()) {
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            infos.get(i).setSelected(pos == i);
        }
        indexAdapter.notifyDataSetChanged();
        if (scrollContent) {
            // 滚动内容到该索引的第一项
            int section = pos;
            int selectPos = indexer.getPositionForSection(section);
            scrollContentTo(selectPos);
        }
    }

    // 允许Data实现
    public interface Indexable
    {
        /**
         * Used both to sort the content and as the label of its index entry; items with equal keys
         * share one entry.
         */
        @NonNull String getIndexKey();

        /**
         * Text that the default content layout shows for the item.
         */
        @NonNull String getContent();
    }

    // 定制界面内容
    public interface AdapterFactory<T>
    {
        @LayoutRes int getLayoutRes();

        /**
         * Called from the adapter's convert for each bound row; list lets a binding call back into
         * the view, as the default index factory does for clicks.
         */
        void bindItem(IndexedListView list, ViewHolder holder, T item, int position);

        class Content<T extends Indexable> implements AdapterFactory<T>
        {
            @Override
            public int getLayoutRes()
            {
                return R.layout.item_default_content;
            }

            @Override
            public void bindItem(IndexedListView list, ViewHolder holder, T item, int position)
            {
                holder.setText(R.id.tv_name, item.getContent());
            }
        }

        class Index implements AdapterFactory<IndexInfo>
        {
            @Override
            public int getLayoutRes()
            {
                return R.layout.item_default_index;
            }

            @Override
            public void bindItem(IndexedListView list, ViewHolder holder, IndexInfo item, int position)
            {
                // The listener captures the position at bind time; a rebind replaces it.
                holder.itemView.setOnClickListener(view -> list.selectIndex(position, true));
                holder.setText(R.id.tv_index, item.key);
                // The selected state lets the index layout style the current key.
                holder.getView(R.id.tv_index).setSelected(item.selected);
            }
        }
    }

    /**
     * Equality and hash use only key, so a set keeps one entry per key whatever the selected flags
     * are.
     */
    private static class IndexInfo
    {
        private String key = "";
        private boolean selected = false;

        public IndexInfo(String key)
        {
            this.key = key;
        }

        public void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            IndexInfo indexInfo = (IndexInfo) o;
            return Objects.equals(key, indexInfo.key);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(key);
        }
    }
}
