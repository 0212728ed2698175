/*
 * Shows a numbered list of top news titles and reports taps through OnItemClickBack. Ranks start
 * at 1, and the first three use a different colour from the rest. Items arrive through setData,
 * which keeps the first list it gets and appends to it on later calls.
 */
package com.evterio.news.page.search;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;
import com.evterio.news.model.SearchTopNewsModel;

import java.util.ArrayList;
import java.util.List;

public class SearchTopNewsAdapter extends RecyclerView.Adapter<SearchTopNewsAdapter.TopNewsHolderView> {


    private List<SearchTopNewsModel> data;

    private OnItemClickBack clickBack;


    @NonNull
    @Override
    public TopNewsHolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        View inflate = View.inflate(viewGroup.getContext(), R.layout.fehome_top_search_content_item, null);
        return new TopNewsHolderView(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TopNewsHolderView topNewsHolderView, int i) {
        SearchTopNewsModel infoModel = data.get(i);
        int num = i + 1;
        // num is the 1-based rank: positions 0 to 2 show ranks 1 to 3 in the highlight colour, and
        // position 3 onward shows grey.
        if(num < 4){
            topNewsHolderView.tvNum.setTextColor(Color.parseColor("#DB5C57"));
        }else{
            topNewsHolderView.tvNum.setTextColor(Color.parseColor("#6E6E6E"));
        }
        topNewsHolderView.tvNum.setText("" + num);
        topNewsHolderView.tvContent.setText(infoModel.getTitle());

        // Each bind sets a fresh listener that captures this row's model; when clickBack is null,
        // taps do nothing.
        topNewsHolderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickBack != null){
                    clickBack.onClickItem(infoModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(data != null){
            return data.size();
        }
        return 0;
    }

    /**
     * The first call keeps the given list itself, and later calls add into that same list, so the
     * caller's first list grows too. No notify call is made here.
     */
    public void setData(List<SearchTopNewsModel> data) {
        if(this.data == null){
            this.data = data;
        }else{
            this.data.addAll(data);
        }
    }

    /**
     * Creates an empty list on demand so callers never receive null; a later setData then appends
     * into this list.
     */
    public List<SearchTopNewsModel> getData() {
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public void setClickBack(OnItemClickBack clickBack) {
        this.clickBack = clickBack;
    }

    public class TopNewsHolderView extends RecyclerView.ViewHolder{

        private TextView tvNum;

        private TextView tvContent;

        public TopNewsHolderView(@NonNull View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.item_top_num);
            tvContent = itemView.findViewById(R.id.item_top_content);
        }
    }

    public interface OnItemClickBack{
        void onClickItem(SearchTopNewsModel infoModel);
    }
}
