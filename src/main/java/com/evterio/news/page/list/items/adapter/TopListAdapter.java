/*
 * Binds a list of ModuleContentListData items to text rows that show a title and an author, and
 * passes row clicks to a CallBack. The caller supplies data through setModels and a listener
 * through setCallBack. onCreateViewHolder inflates each row, and onBindViewHolder fills it,
 * shortens long titles and wires the click. A click records the item's document id through
 * ScanUtils before handing the item and its position to the callback.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;

import java.util.List;

public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.TvHolder> {

    private Context mContext;
    private List<ModuleContentListData> mList;
    private TopListAdapter.CallBack callBack;
    private TvHolder mTvHolder;

    public TopListAdapter(Context context) {
        mContext = context;
    }


    /**
     * A null list is ignored and the previous list stays. The adapter is not notified here, so the
     * caller must refresh it after a change.
     */
    public void setModels(List<ModuleContentListData> list) {
        if (list == null) return;
        mList = list;
    }

    @NonNull
    @Override
    public TopListAdapter.TvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fehome_commonlist_item_texttop, parent, false);
         mTvHolder = new TvHolder(view);
        return mTvHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull TopListAdapter.TvHolder holder, final int position) {
        String title = mList.get(position).getSourceTitle();

        holder.creator.setText(mList.get(position).getDocProperty().getAuthor());

        //标题超过100字时截断并追加...
        if (!TextUtils.isEmpty(title) && title.trim().length() > 100) {
            title = title.substring(0, 100) + "...";
        }
        holder.tvTitle.setText(title);
        TypeConsts.setTextSizeSystem(holder.tvTitle);

        ScanUtils.getInstance().isScan(mList.get(position).getDocId());


        holder.ll_top_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    ScanUtils.getInstance().addScan(mList.get(position).getDocId());
                    callBack.clickItem(mList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Until a list has been set, the adapter reports zero rows.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }


    public void setCallBack(TopListAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void clickItem(ModuleContentListData data, int position);
    }

    class TvHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, creator, time;
        private LinearLayout ll_top_view;

        public TvHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            creator = itemView.findViewById(R.id.creator);
            time = itemView.findViewById(R.id.time);
            ll_top_view = itemView.findViewById(R.id.ll_top_view);
        }
    }
}
