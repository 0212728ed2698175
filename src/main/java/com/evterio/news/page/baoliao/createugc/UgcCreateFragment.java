/*
 * Runs a form for creating a user submission with text, phone, nickname, an optional category and
 * attached media picked through PictureSelector. Picker results arrive in onActivityResult and are
 * kept in imageList, videoList and totalList. The media grid adapter shows totalList, and
 * totalList is what gets published; onDelete rebuilds the two typed lists from the adapter after a
 * removal. submitUgc checks the text fields. When the first item is a video, it first saves a
 * frame as a cover image on a background task. startSubmit then hands a PublishInfo to the
 * IPublish service, whose ProgressListener callbacks drive two loading dialogs and finish the
 * activity on success.
 */
package com.evterio.news.page.baoliao.createugc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.CompressProgress;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.news.R;
import com.evterio.news.page.baoliao.model.UgcTypeResult;
import com.evterio.news.page.baoliao.network.Api;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDeleteListener so the media adapter can report removals, and ProgressListener so
 * the publish service can report start and completion back to this form.
 */
public class UgcCreateFragment extends Fragment implements OnDeleteListener, ProgressListener {
    private LinearLayout columnLayout;
    private TextView tvCatalogTitle;
    private RecyclerView lanMuRecyclerView;
    private LanMuAdapter lanMuAdapter;
    /**
     * Created only when no category id was passed in; otherwise it stays null and the category
     * panel is never filled.
     */
    private List<UgcTypeInfo> catalogItemList;
    private FrameLayout frame_lan_mu_root;
    private View viewLine1;
    private LinearLayout appfacLayout;
    private RecyclerView photoRecyclerView;
    private BaoLiaoMediaAdapter adapter;
    private EditText etContent, etPhone, etNickName;
    private LinearLayout llLocation;
    private TextView tvLocation;
    /**
     * Starts as the argument value. If that is empty, it is replaced by the first loaded
     * category's id, then by any category the user clicks. It is finally sent as the PublishInfo
     * id.
     */
    private String ugcClassifyId;
    private CommonLoadingDialog loadingDialog;
    /**
     * Separate dialog for compression progress, shown while the main loading dialog is hidden.
     */
    private CommonLoadingDialog loadingDialogCompress;
    private static final String LABEL_DETAIL = "LABEL_DETAIL";
    /**
     * Request code whose result clears the location text instead of touching the media lists.
     */
    private static final int LOCATION_REQUEST_CODE = 12359;
    private List<LocalMedia> imageList;//图片
    private List<LocalMedia> videoList;//视频
    /**
     * Mirrors what the grid adapter shows. After picker results it is rebuilt with videos first,
     * then images.
     */
    private List<LocalMedia> totalList;//视频和图片
    private String address;
    private String content;
    private LinearLayout linearCatalogParent;
    private ImageView addImage;
    private ImageView addVideo;
    /**
     * Caps the combined count of images and videos, and also sets the grid span: 9 / 3 gives 3
     * columns.
     */
    private final int MAX = 9;
    /**
     * Set when the user dismisses the compression dialog, so later progress updates do not reopen
     * it; startPublish clears it for the next attempt.
     */
    private boolean isStoped = false;
    /**
     * Built on the first video submission and reused afterwards.
     */
    private CommonLoadingDialog lazyImgDialog;
    /**
     * Stores the category id under LABEL_DETAIL for onCreateView. A null or empty id makes the
     * form show its own category picker.
     */
    public static UgcCreateFragment newInstance(String ugcClassifyId) {
        Bundle args = new Bundle();
        args.putString(LABEL_DETAIL, ugcClassifyId);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ugc_create_layout, container, false);
        // Reads arguments without a null check, so the fragment must be created through
        // newInstance.
        ugcClassifyId = getArguments().getString(LABEL_DETAIL);
        intViews(view);
        return view;
    }

    private void intViews(View view) {
        columnLayout = view.findViewById(R.id.columnLayout);
        linearCatalogParent = view.findViewById(R.id.linear_catalogText_parent);
        tvCatalogTitle = view.findViewById(R.id.catalogText);
        viewLine1 = view.findViewById(R.id.viewLine1);
        frame_lan_mu_root = view.findViewById(R.id.frame_lan_mu_root);
        lanMuRecyclerView = view.findViewById(R.id.list_container);
        appfacLayout = view.findViewById(R.id.appfacLayout);
        etContent = view.findViewById(R.id.content);
        photoRecyclerView = view.findViewById(R.id.recyclerView);
        addImage = view.findViewById(R.id.addImage);
        addVideo = view.findViewById(R.id.addVideo);
        etPhone = view.findViewById(R.id.b_phone);
        llLocation = view.findViewById(R.id.linear_location);
        tvLocation = view.findViewById(R.id.b_location);
        etNickName = view.findViewById(R.id.b_name);
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        totalList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), MAX / 3);
        photoRecyclerView.setLayoutManager(layoutManager);
        adapter = new BaoLiaoMediaAdapter(getActivity(), this);
        photoRecyclerView.setAdapter(adapter);

        // With a non-empty id, the picker stays hidden and setLanMuData never runs, so
        // lanMuAdapter stays null and setListen skips the category click handler.
        if (ugcClassifyId != null && ugcClassifyId.length() >= 1) {
            columnLayout.setVisibility(View.GONE);
            frame_lan_mu_root.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
        } else {
            columnLayout.setVisibility(View.VISIBLE);
            frame_lan_mu_root.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            setLanMuData();
        }
        // Must follow setLanMuData, because setListen attaches the item click listener only when
        // lanMuAdapter already exists; the adapter is created synchronously before the network
        // request.
        setListen();
    }

    /**
     * Binds an empty list to the category RecyclerView first, then fills it from the server
     * response, so the adapter and its listener are ready before any data arrives.
     */
    private void setLanMuData() {
        catalogItemList = new ArrayList<>();
        lanMuAdapter = new LanMuAdapter(R.layout.item_lan_mu_layout, catalogItemList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        lanMuRecyclerView.setLayoutManager(manager);
        lanMuRecyclerView.setAdapter(lanMuAdapter);
        String targetUrl = Api.queryUgcType();
        DefaultHttpManager.getInstance().callForStringData(1, targetUrl, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The response may arrive after the fragment has detached; without a context, the
                // drawable lookups below cannot run.
                if (getContext() == null) {
                    return;
                }
                UgcTypeResult ret = JSON.parseObject(response, UgcTypeResult.class);
                if (ret != null) {
                    if (ret.getData() != null && ret.getData().size() > 0) {
                        catalogItemList.addAll(ret.getData());
                        // Six or more categories fix the list height at 204dp so it scrolls inside
                        // the panel; fewer let it wrap. For example, 8 categories give a 204dp
                        // list, while 3 categories take only their own height.
                        if (catalogItemList.size() >= 6) {
                            lanMuRecyclerView.getLayoutParams().height = DPUtils.dp2px(204);
                        } else {
                            lanMuRecyclerView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                        lanMuRecyclerView.requestLayout();
                        // Marks the first category as selected and shows its name in the title.
                        lanMuAdapter.setSelectPosition(0);
                        lanMuAdapter.notifyDataSetChanged();
                        UgcTypeInfo dInfo = catalogItemList.get(0);
                        tvCatalogTitle.setText(dInfo.getName());
                        // Keeps an id that setDefaultSelect may have set before the response
                        // arrived; only an id that is still empty takes the first category's id.
                        if (ugcClassifyId == null || ugcClassifyId.length() < 1) {
                            ugcClassifyId = dInfo.getId();
                        }
                        Drawable topupDrawable = ContextCompat.getDrawable(getContext(), R.drawable.up_sanjiao);
                        topupDrawable = Utility.tintDrawable(getActivity().getResources().getColor(R.color.maincolor), topupDrawable);
                        tvCatalogTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, topupDrawable, null);
                    }
                }
            }

            // Errors are ignored, so the panel stays empty and the title keeps its layout text.
            @Override
            public void onResponseError(Throwable ex) {

            }
        });
    }

    /**
     * Touches tvCatalogTitle, so it must be called after onCreateView has bound the views.
     */
    public void setDefaultSelect(UgcTypeInfo item) {
        this.ugcClassifyId = item.getId();
        this.tvCatalogTitle.setText(item.getName());
    }


    private void setListen() {

        // Toggles the category panel and swaps the arrow icon to match. The keyboard is hidden
        // only when the panel opens, so the list is not covered.
        linearCatalogParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bgVisable;
                int topdrawable;
                if (frame_lan_mu_root.getVisibility() == View.VISIBLE) {
                    bgVisable = View.GONE;
                    topdrawable = R.drawable.b_chose;
                } else {
                    hideKeyBroad();
                    bgVisable = View.VISIBLE;
                    topdrawable = R.drawable.up_sanjiao;
                }
                Drawable topupDrawable = ContextCompat.getDrawable(getContext(), topdrawable);
                topupDrawable = Utility.tintDrawable(getActivity().getResources().getColor(R.color.maincolor), topupDrawable);
                tvCatalogTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, topupDrawable, null);
                frame_lan_mu_root.setVisibility(bgVisable);
            }
        });
        // Shows a consent dialog first. Only the positive button opens the image picker; the
        // refuse button just closes the dialog.
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("权限申请");
                builder.setMessage("为了选择爆料图片，需要获取您的相册、相机、存储权限。");
                builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectMedia(1);
                    }
                });
                builder.setNeutralButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        // Same consent flow as for images, leading to the single-video picker.
        addVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("权限申请");
                builder.setMessage("为了选择爆料视频，需要获取您的相册、相机、存储权限。");
                builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectMedia(2);
                    }
                });
                builder.setNeutralButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        // Any touch on this area closes the category panel and resets the arrow. Returning false
        // lets the touch continue to the child views, so the text fields still get focus.
        appfacLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                frame_lan_mu_root.setVisibility(View.GONE);
                Drawable topupDrawable = ContextCompat.getDrawable(getContext(), R.drawable.b_chose);
                topupDrawable = Utility.tintDrawable(getActivity().getResources().getColor(R.color.maincolor), topupDrawable);
                tvCatalogTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, topupDrawable, null);
                return false;
            }
        });
        if (lanMuAdapter != null) {
            // Selecting a category updates the highlight, title and ugcClassifyId, then closes the
            // panel.
            lanMuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    lanMuAdapter.setSelectPosition(position);
                    lanMuAdapter.notifyDataSetChanged();
                    UgcTypeInfo dInfo = catalogItemList.get(position);
                    tvCatalogTitle.setText(dInfo.getName());
                    ugcClassifyId = dInfo.getId();
                    frame_lan_mu_root.setVisibility(View.GONE);
                    Drawable topupDrawable = ContextCompat.getDrawable(getContext(), R.drawable.b_chose);
                    topupDrawable = Utility.tintDrawable(getActivity().getResources().getColor(R.color.maincolor), topupDrawable);
                    tvCatalogTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, topupDrawable, null);
                }
            });
        }
    }

    /**
     * chooseType doubles as the request code, so onActivityResult can tell which picker returned.
     */
    private void selectMedia(int chooseType) {
        if (chooseType == 1) {
            // Counts images and videos together. For example, 1 video and 8 images reach 9, and
            // the picker is not opened.
            if ((imageList.size() + videoList.size()) >= MAX) {
                ToastUtils.show(R.string.max_baoliao_plused);
                return;
            }
            // Passes the current images as preselected, so the picker reopens with them checked.
            // Its result can then replace imageList as a whole.
            List<LocalMedia> usedList = new ArrayList<>();
            for (LocalMedia localMedia : imageList) {
                usedList.add(localMedia);
            }
            // The selection limit leaves room for a held video: with one video, at most 8 images
            // can be picked.
            PictureSelector.create(UgcCreateFragment.this.requireActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(MAX - videoList.size())
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(true)
                    .previewImage(false)
                    .isCamera(true)
                    .selectionMedia(usedList)
                    .forResult(1);
        } else if (chooseType == 2) {
            if ((imageList.size() + videoList.size()) >= MAX) {
                ToastUtils.show(R.string.max_baoliao_plused);
                return;
            }
            // Only one video is allowed, and it can only be swapped after deleting the current
            // one.
            if (videoList.size() > 0) {
                ToastUtils.show(getActivity(), R.string.max_baoliao_max_video);
                return;
            }
            // Single-selection mode, so the result list holds at most one video.
            PictureSelector.create(UgcCreateFragment.this.requireActivity())
                    .openGallery(PictureMimeType.ofVideo())
                    .imageSpanCount(3)
                    .isCamera(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewVideo(false)
                    .forResult(2);
        } else if (chooseType == 0) {
            if (totalList.size() >= MAX) {
                ToastUtils.show(R.string.max_baoliao_plused);
                return;
            }
            // When a video is already held, the result comes back under request code 2, which
            // replaces videoList with the picks.
            if (videoList.size() > 0) {
                chooseType = 2;
            }
            // The limit is what remains of MAX. For example, 4 held items allow 5 more.
            PictureSelector.create(UgcCreateFragment.this.requireActivity())
                    .openGallery(PictureMimeType.ofAll())
                    .maxSelectNum(MAX - totalList.size())
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(false)
                    .enablePreviewAudio(false)
                    .previewImage(false)
                    .isCamera(true)
                    .previewVideo(false)
                    .forResult(chooseType);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A location result blanks the address and its label, then returns before any media
        // handling.
        if (requestCode == LOCATION_REQUEST_CODE && data != null) {
            address = "";
            tvLocation.setText(address);
            return;
        }
        if (data != null) {
            // Code 1 replaces imageList completely, which works because the picker was seeded with
            // the previous images.
            if (requestCode == 1) {
                imageList.clear();
                buildLocalMediaList(PictureSelector.obtainMultipleResult(data), imageList);
            } else if (requestCode == 2) {
                videoList.clear();
                buildLocalMediaList(PictureSelector.obtainMultipleResult(data), videoList);
            } else if (requestCode == 0) {
                // The local list shadows the field. Picked videos are tagged with mime type 2,
                // which onDelete and submitUgc use to recognise videos.
                List<LocalMedia> totalList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia item : totalList) {
                    if (isVideo(item)) {
                        item.setMimeType(2);
                    }
                }
                imageList.clear();
                videoList.clear();
                // Mixed results are appended to the field totalList, and both typed lists are
                // emptied.
                buildLocalMediaList(totalList, this.totalList);
                adapter.setSelectList(this.totalList);
                return;
            }
            // Videos go first, so a video always sits at index 0, which submitUgc relies on. For
            // example, 1 video and 3 images give [video, image, image, image].
            this.totalList.clear();
            this.totalList.addAll(videoList);
            this.totalList.addAll(imageList);
            adapter.setSelectList(this.totalList);
        }
    }

    /**
     * Appends in order and does not clear the target; a null or empty source leaves the target
     * unchanged, so callers clear first when they want a replacement.
     */
    private void buildLocalMediaList(List<LocalMedia> src, List<LocalMedia> target) {
        if (src != null && src.size() != 0) {
            for (LocalMedia item : src) {
                target.add(item);
            }
        }
    }

    /**
     * Compares the picture type case-insensitively with a "video/" prefix. For example,
     * "Video/MP4" counts as a video and "image/jpeg" does not.
     */
    boolean isVideo(LocalMedia localMedia) {
        String mimeType = localMedia.getPictureType().toLowerCase();
        if (mimeType.startsWith("video/")) {
            return true;
        }
        return false;
    }

    /**
     * peekDecorView does not create a decor view, so nothing happens if the window has none yet or
     * is not attached.
     */
    protected void hideKeyBroad() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Ignores the argument and treats the adapter's current list as the truth. Items are sorted by
     * mime type, 1 into images and 2 into videos; items with other values stay only in totalList.
     */
    @Override
    public void onDelete(LocalMedia localMedia) {
        totalList.clear();
        imageList.clear();
        videoList.clear();
        totalList.addAll(adapter.getSelectList());
        for (LocalMedia l : totalList) {
            if (l.getMimeType() == 1) {
                imageList.add(l);
            } else if (l.getMimeType() == 2) {
                videoList.add(l);
            }
        }
    }

    /**
     * Checks content before phone; the nickname is optional.
     */
    public void submitUgc() {
        content = etContent.getText().toString();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (totalList != null && totalList.size() > 0) {
            // Checks only the first item, relying on onActivityResult placing the video first.
            if (totalList.get(0).getMimeType() == 2) {
                // Not cancelable, so the user cannot leave the dialog while frame extraction is
                // still running.
                if (lazyImgDialog == null) {
                    lazyImgDialog = new CommonLoadingDialog(getActivity());
                    lazyImgDialog.setCanceledOnTouchOutside(false);
                    lazyImgDialog.setCancelable(false);
                    lazyImgDialog.setMessage("初始化...");
                }
                lazyImgDialog.show();
                // The data source is set on the main thread so that a failure can stop submission
                // at once; the retriever is released on that failure path, or later in the
                // background task.
                MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
                try {
                    if (totalList.get(0).getPath() != null) {
                        mediaMetadata.setDataSource(getActivity(), Uri.parse(totalList.get(0).getPath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("qqq", "上传异常=" + totalList.get(0).getPath());
                    lazyImgDialog.dismiss();
                    try {
                        mediaMetadata.release();
                    } catch (java.io.IOException ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                // Does the slow steps off the main thread. It reads the rotation, grabs a frame,
                // saves it with MediaStore and resolves that image's file path. With rotation
                // "90", a recorded width 1920 and height 1080 become width 1080 and height 1920.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        String widthdegree = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        //0旋转90 获取的宽度是反的，需要更换高度和宽度
                        if ("0".equals(widthdegree) || "90".equals(widthdegree)) {
                            int width = totalList.get(0).getWidth();
                            int height = totalList.get(0).getHeight();
                            totalList.get(0).setWidth(height);
                            totalList.get(0).setHeight(width);
                        }
                        //1.取视频帧作为缩略图
                        Bitmap bitmap = mediaMetadata.getFrameAtTime();
                        //2.通过ContentProvider保存图到相册
                        String mPath = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "ugcvideo" + TimeUtils.getCurrentTimeForLong(), "description");
                        // Stays null if insertImage or the path lookup fails; the cover item then
                        // carries a null path.
                        String imgPath = null;
                        if (mPath != null) {
                            Uri uri = Uri.parse(mPath);
                            imgPath = getRealPathFromURI(uri, MediaStore.Images.Media.DATA);
                        }
                        try {
                            mediaMetadata.release();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                        return imgPath;
                    }

                    // Runs on the main thread. The cover is inserted at index 1, right after the
                    // video and before the images. For example, [video, image1] becomes [video,
                    // cover, image1].
                    @Override
                    protected void onPostExecute(String path) {
                        lazyImgDialog.dismiss();
                        LocalMedia media = new LocalMedia();
                        media.setMimeType(2);
                        media.setPath(path);
                        totalList.add(1, media);
                        startSubmit();
                    }
                }.execute();
            } else {
                startSubmit();
            }
        } else {
            startSubmit();
        }
    }

    /**
     * Builds the PublishInfo from the current form state. For a video, it runs only after the
     * cover has been added.
     */
    private void startSubmit() {
        PublishInfo info = new PublishInfo();
        info.setContent(content);
        // Content longer than 15 characters gives a title of its first 16 characters. For example,
        // 20 characters give a 16-character title, and 12 characters are used whole.
        if (content.length() > 15) {
            info.setTitle(content.substring(0, 16));
        } else {
            info.setTitle(content);
        }
        info.setAuthor(etNickName.getText().toString());
        info.setPhone(etPhone.getText().toString());
        info.setLocationAddress(address);
        // Can still be null if no id was passed in and the category list never loaded.
        info.setId(ugcClassifyId);
        // Includes any cover image that submitUgc inserted.
        info.setTotalList(totalList);
        info.setPublishType(5);
        Log.d("qqqq", "提交的数据==" + JSON.toJSONString(info));
        // Registers this fragment before startPublish, so the startPublish and complete callbacks
        // reach it.
        IService.getService(IPublish.class).setProgressListener(this);
        IService.getService(IPublish.class).setCopressProgressListener(new CompressProgress() {
            @Override
            public void updateProgress(int progress) {
                // Uses hide rather than dismiss, so the main dialog's dismiss listener does not
                // cancel the publish when compression begins.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        Log.d("qqqqq", "这里，啊");
                        loadingDialog.hide();
                    }
                }
                // Dismissing the compression dialog marks the attempt as stopped and tells the
                // service to stop compressing.
                if (loadingDialogCompress == null) {
                    loadingDialogCompress = new CommonLoadingDialog(getActivity());
                    loadingDialogCompress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isStoped = true;
                            IService.getService(IPublish.class).setCopressStop();
                        }
                    });
                }
                // 100 switches the message to the upload stage; any other value shows a
                // percentage, for example 42 gives the compression text followed by 42%.
                if (progress == 100) {
                    loadingDialogCompress.setMessage("正在上传");
                } else {
                    loadingDialogCompress.setMessage("压缩视频:" + progress + "%");
                }
                // Once stopped, further progress calls dismiss the dialog instead of reopening it.
                if (!loadingDialogCompress.isShowing()) {
                    if (isStoped) {
                        loadingDialogCompress.dismiss();
                    } else {
                        loadingDialogCompress.show();
                    }
                }
            }
        });
        IService.getService(IPublish.class).startPublish(info);
    }

    /**
     * Per-item upload progress is not shown.
     */
    @Override
    public void updateProgress(int progress, int max, List<String> msg, int id) {

    }

    /**
     * Resets isStoped for the new attempt and shows the main dialog, which is created once and
     * reused.
     */
    @Override
    public void startPublish() {
        isStoped = false;
        if (loadingDialog == null) {
            loadingDialog = new CommonLoadingDialog(getActivity());
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On any dismissal, totalList is rebuilt from the typed lists, which drops an
                    // inserted cover; then the publish is cancelled. This listener also runs when
                    // complete dismisses the dialog.
                    if (totalList != null) {
                        totalList.clear();
                        totalList.addAll(videoList);
                        totalList.addAll(imageList);
                    }
                    IService.getService(IPublish.class).cancelPublish();
                }
            });
        }
        loadingDialog.setMessage("初始化...");
        loadingDialog.show();
    }

    /**
     * Closes both dialogs. Only success closes the activity; on failure the form stays, with its
     * media restored by the dismiss listener.
     */
    @Override
    public void complete(boolean success) {
        if (loadingDialog != null) {
            Log.d("qqqqq", "这里，啊222" + success);
            loadingDialog.dismiss();
        }
        if (loadingDialogCompress != null) {
            loadingDialogCompress.dismiss();
        }
        if (success) {
            getActivity().finish();
        }
    }

    /**
     * A null projection returns all columns; the requested column is then read from the first row.
     * Any exception, including a missing column or a null or empty cursor, yields null, and the
     * cursor is closed whenever one was returned.
     */
    public String getRealPathFromURI(Uri contentUri, String propertyName) {
        String path = null;
        Cursor cursor = null;
        try {
            String[] proj = null;
            cursor = getContext().getContentResolver().query(contentUri, proj, null, null, null);
            int index = cursor.getColumnIndexOrThrow(propertyName);
            cursor.moveToFirst();
            path = cursor.getString(index);
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
