/*
 * Lists camera channels with a thumbnail and a name. Whenever the first row binds, the listener
 * receives that row's view and position 0, so the caller hears about the first channel each time
 * it is drawn.
 */
package com.evterio.live.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.model.MultiCamera;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LiveChannelAdapter extends BaseQuickAdapter<MultiCamera, BaseViewHolder> {

    private SelectedChannelListener listener;

    public LiveChannelAdapter(int layoutResId, List<MultiCamera> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiCamera item) {

        int position = helper.getAdapterPosition();
        // Only position 0 reports; binding it again, such as after a notify or scrolling back,
        // repeats the call.
        if (position == 0) {
            if (null != listener) {
                listener.onSelect(helper.itemView, position);
            }
        }

        ImageView channel = helper.getView(R.id.channelThumb);
        ImageBinder.bind(channel, item.getThumbnail(), R.drawable.base_oblong_default_img);

        helper.setText(R.id.multicameraName, item.getName());
    }

    /**
     * The listener is read only inside convert, so a listener set after the first row has bound
     * misses that call until the row rebinds.
     */
    public void setListener(SelectedChannelListener listener) {
        this.listener = listener;
    }

    public interface SelectedChannelListener {
        void onSelect(View View, int position);
    }
}
