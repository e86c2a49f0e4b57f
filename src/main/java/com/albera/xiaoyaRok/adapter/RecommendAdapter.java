/*
 * Shows recommended albums as three swipeable pages, each holding a vertical RecyclerView of album
 * cards. The pager keeps one album list and gives each page a three-element slice chosen by page
 * index: page 0 gets items 0-2, page 1 gets 3-5 and page 2 gets 6-8. Each card binds the title,
 * intro, play count and a rounded cover. Tapping a card opens a hint dialog built from that
 * album's title. Pages are inflated in instantiateItem and removed again in destroyItem.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.CardRecyclerAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.CardBaseViewHolder;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.util.DialogUtil;
import com.albera.xiaoyaRok.util.glide.GlideRoundTransform;
import com.albera.xiaoyaRok.view.HintDialog;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xdeviceframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends PagerAdapter {

    private Context context;
    private List<Album> albums;



    public RecommendAdapter(Context context) {
        this.context = context;

        // Nine empty Album objects fill the list so that the subList calls in createPage have
        // indices 0 to 9 before any real data arrives.
        albums = new ArrayList<Album>();

        for(int i = 0; i < 9; i++){
            Album album = new Album();
            albums.add(album);
        }

    }

    @Override
    public int getCount() {
        // The page count is fixed at three to match the three slices in createPage; it does not
        // follow the size of albums.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    private Object createPage(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below, as
        // ViewPager expects from instantiateItem.
        View view = LayoutInflater.from(context).inflate(R.layout.card_recommend_vp_item_layout, container, false);

        RecyclerView recycler = view.findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        RecommendRecyclerAdapter recommendRecyclerAdapter = new RecommendRecyclerAdapter(context);

        // subList returns a view backed by albums. A list passed to setAlbums needs at least nine
        // entries, or subList throws IndexOutOfBoundsException when a page is built.
        switch (position){
            case 0:
                recommendRecyclerAdapter.setAlbums(albums.subList(0,3));
                break;
            case 1:
                recommendRecyclerAdapter.setAlbums(albums.subList(3, 6));
                break;
            case 2:
                recommendRecyclerAdapter.setAlbums(albums.subList(6, 9));
                break;
            default:
                break;
        }


        recycler.setAdapter(recommendRecyclerAdapter);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View that createPage returned, so removing it undoes the addView made
        // there.
        container.removeView((View) object);
    }

    /**
     * Only the reference is replaced; pages that already exist keep their old slices until they
     * are built again, for example after notifyDataSetChanged.
     */
    public void setAlbums(List<Album> albums){
        this.albums = albums;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are always recreated on notifyDataSetChanged
        return POSITION_NONE;
    }


    /**
     * Adapter for one page. getItemData and getItemCount both read the slice given to setAlbums,
     * so setAlbums must run before the adapter is attached.
     */
    public static class RecommendRecyclerAdapter extends CardRecyclerAdapter {

        private Context context;
        private List<Album> albums;

        RecommendRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Nullable
        @Override
        protected Object getItemData(int position) {
            return albums.get(position);
        }

        @Override
        protected CardBaseViewHolder buildCardHolder(ViewGroup parent, int viewType) {
            // The card keeps the adapter's context for its dialog, while its view is inflated from
            // the parent's context.
            return RecommendItemViewHolderCard.create(parent, context);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }


        private void setAlbums(List<Album> albums){
            this.albums = albums;
        }



        private static class RecommendItemViewHolderCard extends CardBaseViewHolder<Album> implements View.OnClickListener {

            private Context context;

            public static RecommendItemViewHolderCard create(ViewGroup parent, Context context) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recommend_item, parent, false);
                return new RecommendItemViewHolderCard(view, context);
            }

            protected RecommendItemViewHolderCard(View itemView, Context context) {
                super(itemView);
                this.context = context;
            }

            @Override
            public void initView() {
            }

            @Override
            public void bind(@Nullable Album data) {
                super.bind(data);

                TextView titleTextView = itemView.findViewById(R.id.tv_title);
                titleTextView.setText(data.getAlbumTitle());

                TextView descriptionTextView = itemView.findViewById(R.id.tv_description);
                descriptionTextView.setText(data.getAlbumIntro());

                TextView playedTextView = itemView.findViewById(R.id.tv_played);
                playedTextView.setText(String.valueOf(StringUtil.getFriendlyNumStr(data.getPlayCount())));

                ImageView iv = itemView.findViewById(R.id.iv_pic);
                // Glide is bound to the application context, so the load is not tied to an
                // activity's lifecycle. GlideRoundTransform receives 4, and the placeholder shows
                // until the cover loads.
                Glide.with(XYApplication.getMyApplicationContext())
                    .load(data.getCoverUrlMiddle())
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(XYApplication.getMyApplicationContext(), 4))
                            .placeholder(R.drawable.iv_album_place_holder))
                    .into(iv);

                // The album is stored as the view's tag so that the shared onClick can recover
                // which card was tapped.
                itemView.setTag(data);
                itemView.setOnClickListener(this);
            }

            private void showSampleDialog(String sampleWord) {
                // The message is a fixed prompt prefix followed by the sample word in bold,
                // rendered through Html.fromHtml; the single button only dismisses the dialog.
                HintDialog dialog = DialogUtil.createHintDialog(
                    context,
                    Html.fromHtml("晓雅晓雅，我想听 <strong>" + sampleWord+"</strong> "),
                    "知道了", (DialogInterface dialog1, int which) -> {
                        dialog1.dismiss();
                    });
                // Both a touch outside the dialog and the back key close it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
            }


            @Override
            public void onClick(View v) {
                // Reads back the Album that bind stored as the tag before it set this listener.
                Album item = (Album)v.getTag();
                showSampleDialog(item.getAlbumTitle());
            }
        }
    }
}
