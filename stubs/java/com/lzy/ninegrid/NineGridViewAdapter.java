// Stand-in for NineGridView (com.lzy.ninegrid.NineGridViewAdapter): no registry serves it. Holds
// the cells of one grid, makes each cell's ImageView and is told which cell was tapped.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.List;

public abstract class NineGridViewAdapter implements Serializable {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /** 点击第 index 个格子 */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    /** 生成一个格子的 ImageView，超出最大数时最后一格显示 "+N" */
    protected ImageView generateImageView(Context context) {
        NineGridViewWrapper imageView = new NineGridViewWrapper(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }
}
