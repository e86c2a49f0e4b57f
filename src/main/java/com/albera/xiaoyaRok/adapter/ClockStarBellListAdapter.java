/*
 * Lists star ringtones: tapping the cover starts or stops a preview, and tapping elsewhere on the
 * row selects the bell. playingPosition holds the list index of the previewing row, whose bean
 * play state 2 marks it as playing. selectedPosition holds a bean's idX, not an index. Each bind
 * of the selected bean reports it to OnSelectedListener, so the listener must be set before rows
 * bind.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.manager.MusicDownLoadManager;
import com.albera.xiaoyaRok.model.StarBellList;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

public class ClockStarBellListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A list index; -1 means no row is previewing.
     */
    private int playingPosition = -1;
    /**
     * Compared with each bean's getIdX, not its position in the list.
     */
    private int selectedPosition = -1;
    private List<StarBellList.StarBellBean> beans = new ArrayList<>();
    private LayoutInflater inflater;
    private final Context context;


    public ClockStarBellListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.skill_clock_star_bell_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.bind(beans.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        int position;
        ImageView coverView;
        ImageView checkedView;
        ImageView playStateView;
        SpinKitView loadingView;
        TextView titleView;
        TextView contentView;
        public ViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_star_bell);
            titleView = (TextView) itemView.findViewById(R.id.tv_bell_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_bell_content);
            checkedView = (ImageView) itemView.findViewById(R.id.iv_checked);
            playStateView = (ImageView) itemView.findViewById(R.id.iv_play_state);
            loadingView = (SpinKitView) itemView.findViewById(R.id.ic_refresh);
            itemView.setOnClickListener(this);
            coverView.setOnClickListener(this);
        }

        public void bind(StarBellList.StarBellBean bean , int position) {
            this.position = position;
            contentView.setText(bean.getTrack_content());
            titleView.setText(bean.getTrack_title());
            // Only the previewing row whose state is 2 shows the pause icon; all other rows show
            // play.
            playStateView.setImageResource(position == playingPosition ? beans.get(playingPosition).getPlayState() == 2 ? R.drawable.ic_pause : R.drawable.ic_play : R.drawable.ic_play);
            ImageUtil.loadCircleImage(bean.getTrack_cover(), XYApplication.getMyApplicationContext().getResources().getColor(R.color.transparent),coverView);
            checkedView.setVisibility(bean.getIdX() == selectedPosition ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(View.GONE);
            // Fires on every bind of the selected bean, so the listener may hear the same bean
            // many times as rows scroll or refresh; a null listener would throw here.
            if(bean.getIdX() == selectedPosition){
                listener.onSelected(bean);
            }
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_star_bell){
                // Tapping the cover of the row already playing sets its state to 0, passes the
                // same index and URL to playOrDownload again, and clears the preview index.
                if(playingPosition == position && beans.get(position).getPlayState() == 2){
                    beans.get(position).setPlayState(0);
                    MusicDownLoadManager.getInstance().playOrDownload(playingPosition,beans.get(position).getTrack_url());
                    playingPosition = -1;
                    notifyDataSetChanged();
                }else {
                    // When switching rows, the old bean returns to state 0 before the new index
                    // takes state 2; e.g. playing row 1 and tapping row 3 leaves bean 1 at 0 and
                    // bean 3 at 2.
                    if(playingPosition >= 0){
                        beans.get(playingPosition).setPlayState(0);
                    }
                    playingPosition = position;
                    MusicDownLoadManager.getInstance().playOrDownload(playingPosition,beans.get(position).getTrack_url());
                    beans.get(playingPosition).setPlayState(2);
                    notifyDataSetChanged();
                }
            }else{
                if(beans.get(position).getIdX() != selectedPosition ){
                    selectedPosition = beans.get(position).getIdX();
                    // The notifyDataSetChanged call that follows rebinds all rows, hiding the old
                    // check and firing onSelected for the new bean.
                    checkedView.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
            }

        }
    }


    public void setBellList(StarBellList bell) {
        if(bell != null && bell.getBellList() != null){
            // clear empties the old list object before it is replaced, so anyone still holding
            // that list sees it emptied too.
            if(beans != bell.getBellList()){
                beans.clear();
            }
            beans = bell.getBellList();
            // The preview index resets for the new list, but selectedPosition is kept because it
            // is an id, not an index.
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    public interface OnSelectedListener {
        void onSelected(StarBellList.StarBellBean bean);
    }

    private OnSelectedListener listener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify; the new selection takes effect on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
