/*
 * Backs the feedback tag grid. It holds a list of TagInfoModel, binds each tag's name and selected
 * state to its TextView, and forwards item clicks to a ClickItem listener. It never changes
 * selection itself: the listener updates the models and triggers the rebind. getDataList returns
 * the live list, so edits made through it show on the next notify.
 */
package com.evterio.usercenter.feedback;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.TagInfoModel;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
    private List<TagInfoModel> dataList;
    private Context context;
    private ClickItem clickItem;
    public FeedBackTagAdapter(Context context){
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_back_tag,parent,false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        TagInfoModel model = dataList.get(position);
        boolean select = model.isSelect();
        // Sets the view's selected state, which state-list drawables or colors in the item layout
        // can react to.
        holder.tvTag.setSelected(select);
        holder.tvTag.setText(model.getTagName()+"");
        Log.e("======",model.getTagName()+"----"+model.isSelect());
        // The listener is reset on each bind and captures this position's model, so a recycled
        // holder always reports the tag it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickItem!=null){
                    clickItem.onClickItem(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against null because setDataList accepts any list, including null.
        return dataList==null ? 0:dataList.size();
    }

    public void setDataList(List<TagInfoModel> dataList) {
        // The list is kept by reference, so later changes to the caller's list are seen here after
        // a notify.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public interface ClickItem{
        void onClickItem(TagInfoModel model);
    }

    public List<TagInfoModel> getDataList() {
        return dataList;
    }

    public void setClickItem(ClickItem clickItem) {
        this.clickItem = clickItem;
    }
}
