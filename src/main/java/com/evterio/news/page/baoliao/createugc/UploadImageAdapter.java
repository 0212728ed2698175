/*
 * Lays out picked images followed by one add tile, capped at MAX_IMAGE_SIZE images: 9, or 3 when
 * type is "feedback". Each tile is square, with its width set to the screen width minus a margin,
 * divided by three. setData keeps the caller's list by reference, and delete clicks remove items
 * from that same list, so the caller sees the change. Thumbnail taps go to the OnItemClickListener
 * and add-tile taps go to the AddMoreListener. Each click handler is attached once per holder and
 * reads the holder's position when clicked.
 */
package com.evterio.news.page.baoliao.createugc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    private List<LocalMedia> mMessageList;
    private Context mContext;
    private FrameLayout.LayoutParams mParam;
    private int MAX_IMAGE_SIZE = 9;
    private AddMoreListener mMoreListener;
    private OnItemClickListener mClickListener;

    public interface AddMoreListener {
        void onAddButtonClick();
    }

    public UploadImageAdapter(Context mContext, AddMoreListener mMoreListener, String type) {
        this.mContext = mContext;

        // If dp2px gave 132 px for 44 dp on a 1080 px screen, then width = (1080 - 132) / 3 = 316
        // px.
        int width = (DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(mContext, 44)) / 3;
        if ("feedback".equals(type)) {
            width = (DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(mContext, 70)) / 3;
            MAX_IMAGE_SIZE = 3;
        }
        mParam = new FrameLayout.LayoutParams(width, width);
        mParam.bottomMargin = DPUtils.dp2px(mContext, 7);
        this.mMoreListener = mMoreListener;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the reference without notifying, so the caller must refresh the adapter after calling
     * this.
     */
    public void setData(List<LocalMedia> data) {
        this.mMessageList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.feugc_item_upload, parent, false);
        view.setLayoutParams(mParam);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(viewHolder.getAdapterPosition(), v, viewHolder);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder may have no position while a removal or layout change is pending. In
                // that case the click is ignored, so remove is never called with -1.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removes the item from the caller's list. A full refresh then reassigns positions
                // and can bring the add tile back.
                mMessageList.remove(position);
                notifyDataSetChanged();
            }
        });
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreListener != null) {
                    mMoreListener.onAddButtonClick();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // With no list set, only the add tile is shown.
        if (mMessageList == null) {
            return 1;
        }
        // With 2 images the count is 3: two images plus the add tile. With 9 or more images and a
        // cap of 9, the count is 10. The tenth slot stays hidden, and any images past the ninth
        // are not shown.
        return mMessageList.size() > MAX_IMAGE_SIZE ? MAX_IMAGE_SIZE + 1 : mMessageList.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every slot except the last shows an image.
        if (position < getItemCount() - 1) {
            viewHolder.thumbnail.setLayoutParams(mParam);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.more.setVisibility(View.GONE);
            String data = mMessageList.get(position).getPath();
            ImageBinder.bind(viewHolder.thumbnail, "file://" + data, R.drawable.default_img);
        } else {
            // The last slot shows the add tile only while there are fewer images than the cap. For
            // example, with 3 of 9 images, position 3 passes both checks, since 3 < 4 and 3 < 9.
            if (position < getItemCount() && position < MAX_IMAGE_SIZE) {
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.more.setLayoutParams(mParam);
                viewHolder.more.setVisibility(View.VISIBLE);
            } else {
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView more;
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
            more = (ImageView)itemView.findViewById(R.id.addmore);
            delete = (ImageView)itemView.findViewById(R.id.delete);
        }
    }

    /**
     * The id equals the position, so ids shift whenever an item is deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
