/*
 * Lists alarm repeat types as selectable rows with a single check mark. Each row shows the text
 * QualerixAlarmManager gives for its repeat-type string, and its iv_checked view appears only when
 * that string equals selectedFrequency. Tapping a row stores its string as the selection and
 * rebinds every row so the mark moves. It then calls the optional OnSelectedListener, which can
 * read the choice through getSelectedFrequency.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAlarmManager;

import java.util.ArrayList;
import java.util.List;

public class ClockFrequencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so counting and binding work before setFrequencies is called; a null
     * list later counts as zero rows.
     */
    private  List<String> frequencies = new ArrayList<>();
    private String selectedFrequency = "";
    private LayoutInflater inflater;
    private final Context context;


    public ClockFrequencyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so one layout serves all.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.skill_clock_frequency_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.bind(frequencies.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        return frequencies == null ? 0 : frequencies.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        /**
         * Saved at bind time so onClick can look up this row's string; it is refreshed whenever a
         * recycled holder is rebound.
         */
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_clock_frequency);
            itemView.setOnClickListener(this);
        }

        public void bind(String frequency, int position) {
            textView.setText(QualerixAlarmManager.getInstance().repeatTypeToText(frequency));
            this.position = position;
            // equals is called on the row's string, so a null entry would throw, while a null
            // selection simply matches nothing.
            itemView.findViewById(R.id.iv_checked).setVisibility(frequency.equals(selectedFrequency) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            selectedFrequency = frequencies.get(position);
            // A full rebind is needed because the previously checked row must hide its mark as
            // well.
            notifyDataSetChanged();
            if(listener != null){
                listener.onSelected();
            }
        }
    }

    /**
     * Does not notify; call it before setFrequencies, or refresh the list, for the mark to show.
     */
    public void setSelectedFrequency(String selectedFrequency) {
        this.selectedFrequency = selectedFrequency;
    }

    public void setFrequencies(List<String> frequencies) {
        // Keeps the caller's list object itself, so later changes to that list show up on the next
        // rebind.
        this.frequencies = frequencies;
        notifyDataSetChanged();
    }

    public String getSelectedFrequency() {
        return selectedFrequency;
    }

    public interface OnSelectedListener {
        void onSelected();
    }

    private  OnSelectedListener listener;
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
