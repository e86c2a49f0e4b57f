/*
 * Lists the sample utterances for one skill as plain text rows. setData splits the raw sample
 * string on the "@!@" delimiter, falling back to commas when that gives at most one piece. It then
 * prefixes each sample with a fixed phrase and refreshes the whole list. There is a single view
 * type, and row clicks do nothing.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkillDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items = new ArrayList<>();
    private final Context context;
    private LayoutInflater inflater;

    public SkillDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.skill_list_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder)holder).bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(String sampleWord) {
        items.clear();
        // parseSamples always returns a new list, so the clear above touches only the previous
        // list object.
        items = parseSamples(sampleWord);
        notifyDataSetChanged();
    }

    private List<String> parseSamples(String sampleWord) {
        String[] sampleArray = StringUtil.split(sampleWord, "@!@");
        List<String> samples = new ArrayList<>();
        List<String> temp;
        // One piece or none from the "@!@" split sends the string through a comma split instead,
        // so a comma-separated string still yields several samples.
        if (sampleArray.length <= 1) {
            temp= Arrays.asList(StringUtil.split(sampleWord, ","));
        } else {
            temp = Arrays.asList(sampleArray);
        }

        if (temp.size() > 0) {
            for (String s : temp) {
                // Every sample gets the same fixed phrase in front before display.
                samples.add("晓雅晓雅，" + s);
            }
        }

        return samples;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView sampleText;

        public ViewHolder(View itemView) {
            super(itemView);

            sampleText = itemView.findViewById(R.id.tv_sample_word);

            itemView.setOnClickListener(this);
        }

        public void bind(String sampleWord, int position) {
            sampleText.setText(sampleWord);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
