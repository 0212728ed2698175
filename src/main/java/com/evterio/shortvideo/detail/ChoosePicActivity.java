/*
 * Reads frames from the video on a background thread, then on the main thread fills frames and
 * shows the first one as the preview. The thumbnail strip and the preview both read frames and
 * selected, and tapping a thumbnail calls select, which updates both. Tapping the right title text
 * writes the selected frame to the cache folder and returns its path.
 */
package com.evterio.shortvideo.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.shortvideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择小视频封面: 从视频(extra videoPath)里均匀取几帧, 选中一帧后点"完成",
 * 这一帧存成jpg, 文件路径作为结果 extra path 返回(RESULT_OK)。
 */
public class ChoosePicActivity extends BaseActivity {

    /**
     * 取帧的数量
     */
    private static final int FRAME_COUNT = 8;

    private ImageView coverPreview;
    private RecyclerView frameList;
    private final List<Bitmap> frames = new ArrayList<>();
    /**
     * Index into frames of the chosen cover; it stays 0 until the user taps another thumbnail.
     */
    private int selected = 0;
    private FrameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_choose_pic_layout);
        initTitle("选择封面");
        showRightTextView(0, "完成", 0);

        coverPreview = findViewById(R.id.coverPreview);
        frameList = findViewById(R.id.frameList);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FrameAdapter();
        frameList.setAdapter(adapter);

        final String videoPath = getIntent().getStringExtra("videoPath");
        // Without a path, the screen closes at once with a toast.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.show("无法读取视频");
            finish();
            return;
        }
        // 取帧比较慢, 放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> result = loadFrames(videoPath);
                // Results are handed back to the main thread because views and frames are only
                // touched there.
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while frames were loading; in that case the
                        // results are dropped.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // When no frame could be read, the screen stays open with an empty strip,
                        // and tapping the right text shows a prompt instead of saving.
                        if (result.isEmpty()) {
                            ToastUtils.show("无法读取视频");
                            return;
                        }
                        frames.clear();
                        frames.addAll(result);
                        select(0);
                    }
                });
            }
        }).start();
    }

    /**
     * 在视频时长里均匀取FRAME_COUNT帧; 读不出的帧跳过
     */
    private static List<Bitmap> loadFrames(String videoPath) {
        List<Bitmap> list = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long durationMs = 0;
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                durationMs = Long.parseLong(duration);
            }
            for (int i = 0; i < FRAME_COUNT; i++) {
                // Start times are evenly spaced and never reach the very end: for a 10,000ms
                // video, i=1 is 1,250,000µs and i=7 is 8,750,000µs. A missing duration makes every
                // time 0.
                long timeUs = durationMs * 1000L * i / FRAME_COUNT;
                // CLOSEST_SYNC takes the nearest key frame, so neighbouring times can return the
                // same picture.
                Bitmap bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    list.add(bitmap);
                }
            }
        } catch (RuntimeException e) {
            // A bad path or an unparsable duration ends the loop, but frames read before that are
            // kept.
            e.printStackTrace();
        } finally {
            try {
                // Always released, with errors from release ignored, so an exception here cannot
                // hide the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    private void select(int position) {
        selected = position;
        coverPreview.setImageBitmap(frames.get(position));
        // Rebinds the whole strip so the red border moves from the old frame to the new one.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickRight(View v) {
        if (frames.isEmpty()) {
            ToastUtils.show("请选择封面");
            return;
        }
        // Prefers external cache storage and falls back to the internal cache when it is not
        // available.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both success and failure; a failed write stays
        // on this screen with a toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frames.get(selected).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("封面保存失败");
            return;
        }
        Intent data = new Intent();
        // The caller reads the cover file from the extra named path.
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    private class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            int size = DPUtils.dp2px(72);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            lp.rightMargin = DPUtils.dp2px(4);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnails are 72dp squares with 4dp between them. The 3dp padding leaves a ring of
            // background visible, which onBindViewHolder colours to mark the selection.
            int padding = DPUtils.dp2px(3);
            imageView.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setImageBitmap(frames.get(position));
            // 选中的一帧加红框
            imageView.setBackgroundColor(position == selected ? Color.parseColor("#F14744") : Color.TRANSPARENT);
            // The bound position is captured for the click; the strip never changes order after
            // loading, so it stays valid.
            final int index = position;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }
}
