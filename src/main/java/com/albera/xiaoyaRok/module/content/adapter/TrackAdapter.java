/*
 * Fills each album track row with its title, play count, duration, index number, and either a pay
 * icon or the update time. It picks the row's leading indicator by checking MediaStatusManager on
 * every bind: a refresh icon for the track just tapped, a playing animation for the playing track,
 * or else the index number. Because that state is read only during binding, status changes reach
 * the rows only when the list is redrawn. Row taps are passed with their position to the
 * OnTrackClickListener, which must be set before any row is tapped.
 */
package com.albera.xiaoyaRok.module.content.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.manager.MediaStatusManager;
import com.albera.xiaoyaRok.model.MediaStatusBean;
import com.albera.xiaoyaRok.module.content.model.TrackListBean;
import com.ximalaya.ting.android.xdeviceframework.util.StringUtil;

import java.util.List;

public class TrackAdapter extends BaseAdapter<TrackListBean.Track> {

    private static final String simpleClassName = TrackAdapter.class.getName();

    private OnTrackClickListener clickListener;

    public TrackAdapter(Context context, List<TrackListBean.Track> trackS, int layoutID) {
        super(context, trackS, layoutID);
    }

    @Override
    public void bindItem(ViewHolder holder, TrackListBean.Track model, final int position) {

        final TextView titleTextView = (TextView) holder.findView(R.id.tv_track_title);
        titleTextView.setText(model.getTrack_title());
        TextView playAmountTextView = (TextView) holder.findView(R.id.tv_play_amount);
        // Shows the play count as a short friendly string.
        playAmountTextView.setText(StringUtil.getFriendlyNumStrAndCheckIsZero(model.getPlay_count(), null));
        TextView voiceLengthTextView = (TextView) holder.findView(R.id.tv_voice_length);
        // Formats the duration as time text.
        voiceLengthTextView.setText(StringUtil.toTime(model.getDuration()));
        final TextView trackNumTextView = (TextView) holder.findView(R.id.tv_track_number);
        trackNumTextView.setText(String.valueOf(model.getTrack_index()));
        TextView updateTimeTextView = (TextView) holder.findView(R.id.tv_update_time);
        ImageView payImageView = (ImageView) holder.findView(R.id.iv_pay);
        final LottieAnimationView animationView = (LottieAnimationView) holder.findView(R.id.track_play_anim);

        // May be null before any status is known; the playing check guards for that.
        MediaStatusBean status = MediaStatusManager.getInstance().getStatusBean();

        // Reset to black on every bind because only the playing branch sets another colour.
        titleTextView.setTextColor(Color.BLACK);
        holder.findView(R.id.tv_update_time).setVisibility(View.GONE);

        // 此项为刚点播的项，显示刷新图标
        if (model.getId() == MediaStatusManager.getInstance().getPosition()) {
            // The track just tapped, whose id was stored through setPosition, shows the refresh
            // icon instead of the animation or number, even if it is also playing.
            holder.findView(R.id.ic_refresh).setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
            trackNumTextView.setVisibility(View.GONE);
        } else {
            // The refresh icon is hidden explicitly, since a bound view may still show it from an
            // earlier row.
            holder.findView(R.id.ic_refresh).setVisibility(View.GONE);
            // 其他项没有刷新状态，可用判断正在播放
            // 播放状态 && id相同，则添加 播放动画
            if (null != status
                    && "state_playing".equals(status.getState())
                    && status.getTrackId().equals(String.valueOf(model.getId()))) {
                // 显示播放动画
                animationView.setVisibility(View.VISIBLE);
                // Reached only when the state is "state_playing" and the status trackId equals
                // this id as text. For example, id 12345 matches trackId "12345".
                animationView.playAnimation();
                // 高亮标题
                titleTextView.setTextColor(holder.getConvertView().getContext().getResources().getColor(R.color.main_theme_color));
                trackNumTextView.setVisibility(View.GONE);
            } else {
                // Stops any running animation and brings the index number back.
                animationView.setVisibility(View.GONE);
                animationView.cancelAnimation();
                trackNumTextView.setVisibility(View.VISIBLE);
            }
        }

        // Uses the same locked rule as playback: paid, not authorized and not free. Locked rows
        // show the pay icon in place of the update time.
        if (model.isIs_paid() && !model.isIs_authorized() && !model.isIs_free()) { // 付费不能试听
            updateTimeTextView.setVisibility(View.GONE);
            payImageView.setVisibility(View.VISIBLE);
        } else {
            updateTimeTextView.setVisibility(View.VISIBLE);
            // Shows updated_at as a friendly relative time.
            updateTimeTextView.setText(StringUtil.getFriendlyTimeStr(model.getUpdated_at()));
            payImageView.setVisibility(View.GONE);
        }

        // The handler captures this bind's position, and the fragment uses that position to look
        // up the track.
        holder.findView(R.id.rl_voice_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onTrackClick(v, position);
            }
        });
    }

    public void setOnTrackClickListener(OnTrackClickListener listener) {
        // Replaces any earlier listener; rows read it when tapped.
        this.clickListener = listener;
    }

    public interface OnTrackClickListener {
        /**
         * Receives the tapped row view and its adapter position.
         */
        void onTrackClick(View view, int position);
    }
}
