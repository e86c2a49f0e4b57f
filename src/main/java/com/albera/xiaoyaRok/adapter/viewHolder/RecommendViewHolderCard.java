/*
 * Builds a chat card whose ViewPager pages through recommended albums and keeps three indicator
 * spots in step with the selected page. The constructor wires the adapter, page transformer and
 * page listener, then starts loading albums straight away. The guess-you-like request is bound to
 * the fragment's lifecycle, and its callback fills the adapter and moves the pager to the first
 * page. bind adds nothing to the base class, so albums are requested once per holder, not once per
 * bind.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.RecommendAdapter;
import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.business.card.ScrollOffsetTransformer;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class RecommendViewHolderCard extends BaseChatItemVH {
    private static final String TAG = RecommendViewHolderCard.class.getSimpleName();
    private ViewPager viewPager;

    private RecommendAdapter adapter;

    private CardFragment cardFragment;

    public static RecommendViewHolderCard create(ViewGroup parent, CardFragment cardFragment) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_recommend_item_layout, parent, false);
        return new RecommendViewHolderCard(view, cardFragment);
    }

    public RecommendViewHolderCard(View view, CardFragment cardFragment) {
        super(view);
        this.cardFragment = cardFragment;

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        adapter = new RecommendAdapter(this.cardFragment.getContext());
        viewPager.setPageTransformer(true, new ScrollOffsetTransformer());
        // Keeps up to two pages on each side of the current page attached, so neighbouring pages
        // stay built while the transformer offsets them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Starts on page 1 before any data arrives. The page listener is added only after this
        // call, so this first selection does not recolour the spots.
        viewPager.setCurrentItem(1);

        // Highlights the page indicator spot matching the selected page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips recolouring when the fragment has no context, for example after it is
                // detached. All three spots are reset to the grey background before one is
                // highlighted.
                if (cardFragment.getContext() != null) {
                    view.findViewById(R.id.v_spot_1).setBackground(cardFragment.getContext().getResources().getDrawable(R.drawable.bg_e8e8e8));
                    view.findViewById(R.id.v_spot_2).setBackground(cardFragment.getContext().getResources().getDrawable(R.drawable.bg_e8e8e8));
                    view.findViewById(R.id.v_spot_3).setBackground(cardFragment.getContext().getResources().getDrawable(R.drawable.bg_e8e8e8));
                    // Any position other than 0, 1 or 2 leaves all three spots grey.
                    switch (position) {
                        case 0:
                            view.findViewById(R.id.v_spot_1).setBackground(cardFragment.getContext().getResources().getDrawable(R.drawable.bg_f86442));
                            break;
                        case 1:
                            view.findViewById(R.id.v_spot_2).setBackground(cardFragment.getContext().getResources().getDrawable(R.drawable.bg_f86442));
                            break;
                        case 2:
                            view.findViewById(R.id.v_spot_3).setBackground(cardFragment.getContext().getResources().getDrawable(R.drawable.bg_f86442));
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is registered, so the later setCurrentItem(0) in the callback
        // reaches onPageSelected and highlights the first spot.
        loadAlbums();
    }

    @Override
    public void initView() {
    }

    private void loadAlbums() {
        // compose(bindToLifecycle()) ends the subscription with the fragment's lifecycle, so the
        // callback below does not run on a torn-down fragment.
        XmlySDKManager.getInstanceForDevice().getGuessYouLikeList(1, 10)
                .compose(cardFragment.bindToLifecycle())
                .subscribe(gussLikeAlbumListV2 -> {
                    List<Album> albums = gussLikeAlbumListV2.getAlbums();
                    // A null list, or one with fewer than nine albums, is ignored. The adapter
                    // keeps what it had and the pager stays on page 1.
                    if (albums != null && albums.size() >= 9) {
                        adapter.setAlbums(albums);
                        adapter.notifyDataSetChanged();
                        // Moving from page 1 to page 0 fires onPageSelected(0), which highlights
                        // v_spot_1.
                        viewPager.setCurrentItem(0);
                    }
                });
    }

    @Override
    public void bind(@Nullable ChatBean chatBean) {
        super.bind(chatBean);
    }
}
