/*
 * Turns a list of ProgrammeInfo rows into RecyclerView items that show the programme name, its
 * time and a status label, and forwards row clicks to a ClickBackCallback by position. The row's
 * status and its isPlayBack flag together choose the background colour and whether the label
 * shows. The adapter holds the caller's list by reference, so whoever changes the rows or the
 * playback flags must call notifyDataSetChanged afterwards.
 */
package com.evterio.frequencyroom.livelist.tv.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.frequencyroom.R;

import java.util.ArrayList;
import java.util.List;

public class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeAdapter.ProgrammeViewHolder> {

    /**
     * Null until a list is set or getProgrammeInfos creates one; getItemCount treats null as zero
     * rows, so onBindViewHolder is not reached while it is null.
     */
    private List<ProgrammeInfo> programmeInfos;

    /**
     * ARGB background for the row whose isPlayBack is true; unchoosedColor is used for every other
     * row.
     */
    private int choosedColor = 0xFFF9EEDE;
    private int unchoosedColor = 0xFFFFFFF6;

    /**
     * Creates and keeps an empty list on first use, so callers can clear or index it without a
     * null check.
     */
    public List<ProgrammeInfo> getProgrammeInfos() {
        if (programmeInfos == null) {
            programmeInfos = new ArrayList<>();
        }
        return programmeInfos;
    }

    /**
     * Keeps the given list itself, not a copy, and does not refresh the view.
     */
    public void setProgrammeInfos(List<ProgrammeInfo> programmeInfos) {
        this.programmeInfos = programmeInfos;
    }

    @Override
    public ProgrammeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.news_programme_item_layout, null);
        // The params are MATCH_PARENT width and WRAP_CONTENT height; inflating with a null parent
        // drops the layout's own params.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProgrammeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgrammeViewHolder holder, final int position) {
        // position is captured by the click listener below, so a click reports the position the
        // row had when it was bound.
        final ProgrammeInfo programmeInfo = programmeInfos.get(position);
        holder.programmeName.setText(programmeInfo.getProgramName());
        holder.programmeTime.setText(programmeInfo.getProgramTime());
        // Status "1" always shows the live label; only the background depends on whether the row
        // is marked for playback.
        if ("1".equals(programmeInfo.getStatus())) {
            if (programmeInfo.isPlayBack()) {
                holder.itemView.setBackgroundColor(choosedColor);
            } else {
                holder.itemView.setBackgroundColor(unchoosedColor);
            }
            holder.playStatus.setText("正在直播");
            holder.playStatus.setVisibility(View.VISIBLE);
        } else if ("2".equals(programmeInfo.getStatus())) {
            if (programmeInfo.isPlayBack()) {
                holder.itemView.setBackgroundColor(choosedColor);
                holder.playStatus.setText("播放中");
                holder.playStatus.setVisibility(View.VISIBLE);
            } else {
                holder.playStatus.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(unchoosedColor);
                holder.playStatus.setText("回看");
            }
        } else {
            holder.itemView.setBackgroundColor(unchoosedColor);
            holder.playStatus.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with status "0" ignore clicks; a null status still passes this check.
                if (clickBackCallback != null && !"0".equals(programmeInfo.getStatus())) {
                    clickBackCallback.playBack(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return programmeInfos != null ? programmeInfos.size() : 0;
    }

    /**
     * Looks up the three text views once per created item view, so binding only sets their
     * contents.
     */
    class ProgrammeViewHolder extends RecyclerView.ViewHolder {

        private TextView programmeTime;
        private TextView programmeName;
        private TextView playStatus;

        public ProgrammeViewHolder(View itemView) {
            super(itemView);
            programmeTime = itemView.findViewById(R.id.programmeTime);
            programmeName = itemView.findViewById(R.id.programmeName);
            playStatus = itemView.findViewById(R.id.playStatus);
        }
    }

    private ClickBackCallback clickBackCallback;

    public void setClickBackCallback(ClickBackCallback clickBackCallback) {
        this.clickBackCallback = clickBackCallback;
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface ClickBackCallback {
        void playBack(int position);
    }
}
