/*
 * Sends user submissions to the server: startPublish reads a PublishInfo and uploads any pictures
 * or video through the IUpload service, compressing a video first. The upload status listener it
 * registers then passes the returned URLs to one of five JSON builders, each posting to its own
 * endpoint. One shared instance holds the in-flight state (current PublishInfo, retry counter, UGC
 * media lists), so only one publish is tracked at a time, and a new startPublish overwrites it.
 * Most outcomes reach the ProgressListener through publishComplete, which also clears that state,
 * while feedback reports through an EventBus event instead. Listeners should be set before
 * startPublish, since callbacks read the fields at the moment they fire.
 */
package com.veldetro.wangjie.jntv.service.publish;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.event.FeaceEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.CompressProgress;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.page.baoliao.network.Api;
import com.luck.picture.lib.entity.LocalMedia;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IPublish as a singleton reached through getInstance; the holder below is the only
 * place in this file that creates an instance.
 */
public class PublishImpl implements IPublish {
    /**
     * Set only by the VIDEO and IMAGES branches of startPublish and cleared by publishComplete,
     * createFeedback or cancelPublish; onError retries only while it is true.
     */
    private boolean isPublishing = false;
    private PublishInfo currentPublishInfo;
    /**
     * Counts startPublish calls since the last reset. The first call makes it 1, and onError gives
     * up when it reaches 3, so a publish gets at most three upload attempts.
     */
    private int retryCount = 0;
    /**
     * Passed to ProgressListener.updateProgress during a video upload. The VIDEO branch adds the
     * cover URL, the IMAGES branch replaces it with a copy of the sources, and completion and
     * every upload error clear it.
     */
    private List<String> fileUrls = new ArrayList<>();
    private PublishInfo.PublishType publishType;
    private ProgressListener listener;
    private CompressProgress compressProgress;
    /**
     * Picture count from PublishInfo.getImgSize, forwarded unchanged as the last updateProgress
     * argument.
     */
    private int imageSize = 1;//要发布的图片张数
    /**
     * In the UGC flow with a video, false until the first upload success, which is the video's;
     * the next success is then taken as the pictures. addUploadListener resets it.
     */
    private boolean publishImgSuccess = false;// 发布图片或者视频 完成
    /**
     * Video URLs saved from that first UGC success until the picture upload finishes.
     */
    private List<String> publishVideoUrls = new ArrayList<>();
    /**
     * Holds the first UGC item when its mime type is 2, and is empty otherwise; publishUGC reads
     * size and duration from index 0.
     */
    private List<LocalMedia> videoList;// ugc 选择的视频
    /**
     * Local paths of the UGC items left after the video is taken out, uploaded in this order.
     */
    private List<String> imagePathList;// ugc 选择的图片
    /**
     * The UGC items left after the video is taken out; publishUGC pairs their sizes with the
     * uploaded URLs by index.
     */
    private List<LocalMedia> imageList;// ugc 待上传的图片，不包含视频图


    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, on the first getInstance
     * call, with no explicit locking.
     */
    private static class PublishImplHolder {
        public static final PublishImpl INSTANCE = new PublishImpl();
    }

    public static PublishImpl getInstance() {
        return PublishImplHolder.INSTANCE;
    }

    @Override
    public void startPublish(PublishInfo publishInfo) {
        // Counted before the null check, so even a call with no PublishInfo adds to the retry
        // total.
        retryCount++;
        if (publishInfo == null) {
            Log.d("qqqqq", "上传信息竟然是空的1");
            return;
        }
        Log.d("qqqqq", "上传信息===" + JSON.toJSONString(publishInfo));
        // The PublishInfo passed in becomes the current one. A retry passes this same object
        // back in, and the builders below read their fields from it.
        if (this.currentPublishInfo != publishInfo) {
            this.currentPublishInfo = publishInfo;
        }
        this.publishType = publishInfo.getType();
        imageSize = publishInfo.getImgSize();
        // Registers a fresh upload status listener and resets the UGC video flags on every call,
        // retries included, so onSuccess routes by this publish's state.
        addUploadListener();
        // UGC is chosen by getPublishType, the next two branches by getType. A comment, note,
        // dynamic or feedback whose getType is VIDEO or IMAGES therefore uploads first, and
        // onSuccess later routes its URLs to the right builder by getPublishType.
        if (publishInfo!=null&&publishInfo.getPublishType() == PublishInfo.TYPE_UGC) {
            if (publishInfo.getTotalList() == null || publishInfo.getTotalList().size() == 0) {
                // With no media nothing is uploaded and the post is built straight away.
                publishUGC(null, null);
            } else {
                videoList = new ArrayList<>();
                imageList = publishInfo.getTotalList();
                // 第一项为视频时单独上传
                if (imageList.get(0).getMimeType() == 2) {
                    videoList.add(imageList.get(0));
                    // Taking the video out of imageList leaves only pictures, so index 0 now names
                    // the first picture.
                    imageList.remove(0);
                    // The pictures are not uploaded here; onSuccess starts them after the video
                    // upload succeeds.
                    uploadVideo(videoList.get(0).getPath());
                }
                imagePathList = new ArrayList<>();
                for (LocalMedia media : imageList) {
                    imagePathList.add(media.getPath());
                }
                // 判断是否上传视频图
                if (videoList != null && videoList.size() == 0) {
                    // Without a video the pictures go up at once, and their single success goes
                    // straight to publishUGC.
                    uploadImages(imagePathList);
                }
                // listener.startPublish fires only on this branch, after the uploads are
                // requested; UGC without media and the other types skip it.
                if (isListenerNotNull(listener)) {
                    listener.startPublish();
                }
            }
        }else if (publishInfo.getType() == PublishInfo.PublishType.VIDEO) {
            // Only the VIDEO and IMAGES branches set isPublishing, which is what lets onError
            // retry. The UGC branch never sets it.
            isPublishing = true;
            // The cover URL is kept so progress callbacks can report it; onError clears fileUrls
            // before each retry, so it holds one entry per attempt.
            fileUrls.add(publishInfo.getImgUrl());
            uploadVideo(publishInfo.getVideoLocalPath());
        } else if (publishInfo.getType() == PublishInfo.PublishType.IMAGES) {
            isPublishing = true;
            // fileUrls holds a copy of the caller's source list, so clearing it leaves that list
            // intact.
            fileUrls = new ArrayList<>(publishInfo.getSource());
            uploadImages(publishInfo.getSource());
        } else {
            // Reached with no upload, so each builder gets null images and posts text only. A type
            // matching none of the four does nothing, and the listener is not told.
            int type = publishInfo != null ? publishInfo.getPublishType() : 0;

            if (type == PublishInfo.TYPE_COMMENT) {
                createCommentByApp(null);
            }else if (type == PublishInfo.TYPE_NOTE) {
                createNoteByApp(null);
            }else if (type == PublishInfo.TYPE_DYNAMIC) {
                createDynamic(null);
            }else if (type == PublishInfo.TYPE_FEEDBACK) {
                createFeedback(null);
            }
        }
    }


    /**
     * 用户建议反馈
     * @param images
     */
    private void createFeedback(List<String> images) {
        // Sends the tag, thumbnail, title as the person's name, content and phone; uploaded URLs
        // go under images as plain strings.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", currentPublishInfo.getFeedbackTag());//	投诉/建议/提示的分类
        jsonObject.put("thumbnail", currentPublishInfo.getImgPath());//	头像
        jsonObject.put("cuserName", currentPublishInfo.getTitle());// 申诉人名称
        jsonObject.put("desc", currentPublishInfo.getContent());//反馈内容
        jsonObject.put("phone", currentPublishInfo.getPhone());//	用户手机号码
        //图片
        if (images != null && images.size() > 0) {
            List<String> imageList = new ArrayList<>();
            for (String image : images) {
                imageList.add(image);
            }
            jsonObject.put("images", imageList);
        }
        // State is reset here, after every field has been read and before the request, because
        // this path never calls publishComplete. The ProgressListener gets no complete callback,
        // and the result goes out as a FeaceEvent instead.
        retryCount = 0;
        isPublishing = false;
        fileUrls.clear();
        currentPublishInfo = null;
        String url = Api.createFeedBack();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("qqqqq", "data==" + s);
                // Any response body counts as success and is posted raw; a code inside it is not
                // examined here.
                EventBus.getDefault().post(new FeaceEvent(true,s));
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
                EventBus.getDefault().post(new FeaceEvent(false,t.toString()));
            }
        });
    }

    /**
     * 创建圈子动态
     *
     * @param images
     */
    private void createDynamic(List<String> images) {
        // Media URLs are wrapped as objects with a url key, under videos when getType is VIDEO and
        // under images otherwise.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", currentPublishInfo.getId());
        if (TextUtils.isEmpty(currentPublishInfo.getContent())) {
            jsonObject.put("srcontent", "");
        } else {
            jsonObject.put("srcontent", currentPublishInfo.getContent());
        }
        jsonObject.put("isCache", currentPublishInfo.getIsCache());
        String html = currentPublishInfo.getContentHtml();
        String title = "";
        if(!TextUtils.isEmpty(html)){
            // The title is the first 20 characters of the HTML content: a 35-character string
            // gives characters 0 to 19, a 12-character one is used whole, and empty or null gives
            // an empty title.
            title = html.length() > 20 ? html.substring(0,20):html;
        }
        jsonObject.put("title", title);
        jsonObject.put("src", OnAirConsts.APP_NAME);
        //图片
        if (images != null && images.size() > 0) {
            if(currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO){
                JSONObject urlJson;
                List<JSONObject> imageList = new ArrayList<>();
                for (String image : images) {
                    urlJson = new JSONObject();
                    urlJson.put("url", image);
                    imageList.add(urlJson);
                }
                jsonObject.put("videos", imageList);
            }else{
                JSONObject urlJson;
                List<JSONObject> imageList = new ArrayList<>();
                for (String image : images) {
                    urlJson = new JSONObject();
                    urlJson.put("url", image);
                    imageList.add(urlJson);
                }
                jsonObject.put("images", imageList);
            }
        }
        String url = Api.createActions();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // A missing isRelease counts as yes; only an explicit no shows the
                        // under-review toast.
                        String needAudit = dataObject.containsKey("isRelease") ? dataObject.getString("isRelease"):"yes";
                        if ("no".equals(needAudit)) {
                            ToastUtils.show("发布成功,后台正在审核...");
                        } else {
                            ToastUtils.show("发布成功");
                        }
                        publishComplete(true);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * 发表APP栏目评论
     *
     * @param images
     */
    private void createNoteByApp(List<String> images) {
        // Sends the label id, content, cache flag and the pinyin module name under others; unlike
        // createDynamic, media URLs go in as a plain string list.
        JSONObject json = new JSONObject();
        json.put("labelId", currentPublishInfo.getId());
        if (TextUtils.isEmpty(currentPublishInfo.getContent())) {
            json.put("content", "");
        } else {
            json.put("content", currentPublishInfo.getContent());
        }
        json.put("isCache", currentPublishInfo.getIsCache());
        JSONObject others = new JSONObject();
        others.put("anchorPostType", currentPublishInfo.getModuleNamePinyin());
        json.put("others", others);
        //图片
        if (images != null && images.size() > 0) {
            if(currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO){
                json.put("videos", images);
            }else{
                json.put("images", images);
            }
        }
        String url = Api.createAppPost();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // Reads currentPublishInfo when the answer arrives; publishComplete, which
                        // clears it, runs only after this check.
                        if("yes".equals(currentPublishInfo.getIsCache())){
                            ToastUtils.show("发帖成功");
                        }else{
                            ToastUtils.show("发帖成功,后台正在审核...");
                        }
                        publishComplete(true);
                    } else if (code == 10103) {
                        ToastUtils.show("您输入的内容涉及敏感词");
                        publishComplete(false);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * 发表APP评论
     *
     * @param images
     */
    private void createCommentByApp(List<String> images) {
        // The article id fills sid, pid and beCommentedId, and the comment type fills both stype
        // and ptype; the commenter's id, nickname and avatar come from IUserData at build time.
        JSONObject json = new JSONObject();
        //2.用户类型（该值传固定值"fans"）
        json.put("userType", "fans");
        //3.文章id
        json.put("sid", currentPublishInfo.getId());//文章id
        //4.文章类型-comType
        json.put("stype", currentPublishInfo.getCommentType());//文章类型
        //5.当前评论者id
        json.put("pid", currentPublishInfo.getId());//文章id
        //6.当前评论者类型(文章=post;profiles内容=pcontent)
        json.put("ptype", currentPublishInfo.getCommentType());//文章类型
        //7.被评论人id
        json.put("beCommentedId", currentPublishInfo.getId());
        //8.被评论人昵称
        json.put("beCommentedName", "");
        //9.评论内容
        json.put("content", currentPublishInfo.getContent());
        //图片
        if (images != null && images.size() > 0) {
            json.put("images", images);
        }
        //用户id
        json.put("doCommentId", IService.getService(IUserData.class).getUserId());
        //用户昵称
        json.put("doCommentName", IService.getService(IUserData.class).getNickName());
        //用户头像
        json.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        //评论类型
        json.put("commentType", "post");
        // The endpoint is built from the company id with an empty second argument.
        String url = CommonApi.addComment(currentPublishInfo.getCompanyId(), "");
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The default runs the other way from createDynamic: a missing
                        // publishStatus counts as no, so only an explicit yes shows the plain
                        // success toast.
                        String publishStatus = dataObject.containsKey("publishStatus") ? dataObject.getString("publishStatus"):"no";
                        if ("yes".equals(publishStatus)) {
                            ToastUtils.show("评论成功");
                        } else {
                            ToastUtils.show("评论成功，正在审核中...");
                        }
                        publishComplete(true);
                    } else if (code == 10103) {
                        ToastUtils.show("您输入的内容涉及敏感词");
                        publishComplete(false);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
                publishComplete(false);
            }
        });
    }

    @Override
    public PublishInfo.PublishType getPublishType() {
        return publishType;
    }

    /**
     * Called at the start of every startPublish; the listener it adds reads the shared fields when
     * each upload callback fires.
     */
    private void addUploadListener() {
        Log.d("qqqqq","addUploadListeneraddUploadListeneraddUploadListener");
        publishImgSuccess = false;
        publishVideoUrls.clear();
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> urls) {
                // A success arriving after publishComplete finds no PublishInfo and is routed as
                // UGC, so it reaches publishUGC's early return.
                int publishType = currentPublishInfo != null ? currentPublishInfo.getPublishType() : PublishInfo.TYPE_UGC;
                if (publishType == PublishInfo.TYPE_UGC) {
                    // With a video, successes come in two steps. For a video and two pictures, the
                    // first success carries the video URL, which is stored, and starts the picture
                    // upload; the second carries two picture URLs, and both lists go to
                    // publishUGC. A video alone posts after the first success.
                    if (videoList != null && videoList.size() > 0) {
                        if (!publishImgSuccess) {
                            publishImgSuccess = true;
                            publishVideoUrls = urls;
                            if (imagePathList != null && imagePathList.size() > 0) {
                                uploadImages(imagePathList);
                            } else {
                                publishUGC(publishVideoUrls, null);
                            }
                        } else {
                            publishUGC(publishVideoUrls, urls);
                        }
                    } else {
                        // Without a video, the single success holds the picture URLs.
                        publishUGC(null, urls);
                    }
                } else if (publishType == PublishInfo.TYPE_COMMENT) {
                    createCommentByApp(urls);
                } else if (publishType == PublishInfo.TYPE_NOTE) {
                    createNoteByApp(urls);
                } else if (publishType == PublishInfo.TYPE_DYNAMIC) {
                    createDynamic(urls);
                }else if (publishType == PublishInfo.TYPE_FEEDBACK) {
                    createFeedback(urls);
                }
            }

            @Override
            public void onError(IUpload.SrcType type, String errorMsg) {
                // Cleared before any retry so the VIDEO branch adds the cover URL afresh.
                if (fileUrls != null) {
                    fileUrls.clear();
                }
                if (isPublishing) {
                    // The first startPublish leaves retryCount at 1, and two failed retries raise
                    // it to 2 and 3. The third failure stops here, resets the counter and reports
                    // failure.
                    if (retryCount == 3) {
                        ToastUtils.show("上传失败！");
                        retryCount = 0;
                        publishComplete(false);
                    } else {
                        startPublish(currentPublishInfo);
                    }
                } else {
                    // When isPublishing is unset, as after cancelPublish or in the UGC branch, an
                    // error only shows a toast and reports nothing to the listener.
                    ToastUtils.show("取消上传！" + errorMsg);
                    Log.d("qqqq", "上传失败===" + errorMsg);
                }
            }
        });
    }

    private void uploadImages(List<String> srcPhotoList) {
        // Nothing is returned here; this code handles the outcome only in the status listener
        // added by addUploadListener.
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, srcPhotoList);
    }

    private void uploadVideo(String videoLocalPath) {
        File videoFile = new File(videoLocalPath);
        // A missing path or file shows a toast and returns before compression, without calling
        // publishComplete.
        if (TextUtils.isEmpty(videoLocalPath) || !videoFile.exists()) {
            ToastUtils.show("文件不存在");
            return;
        }
        // The compressed copy goes to the external storage root, named out_VID_ plus a
        // second-precision timestamp and .mp4.
        String outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "out_VID_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";

        // Compression runs first. Only its onSuccess adds a progress listener and uploads the
        // output file, and a compression failure reports failure through publishComplete.
        VideoCompress.compressVideoMedium(videoLocalPath, outPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                List<String> videos = new ArrayList<>();
                videos.add(outPath);
                if (compressProgress != null) {
                    compressProgress.updateProgress(100);
                }
                IService.getService(IUpload.class).addUploadProgressListener(new IUpload.UploadProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, int percent) {
                        if (isListenerNotNull(listener)) {
                            // Percent is recomputed from bytes in long arithmetic before the cast:
                            // 512 of 2048 bytes gives 51200 / 2048 = 25. The second updateProgress
                            // argument is the literal 0.
                            int progress = (int) ((currentBytes * 100) / totalBytes);
                            listener.updateProgress(progress, 0, fileUrls, imageSize);
                        }
                    }
                });
                IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, videos);
            }

            @Override
            public void onFail() {
                ToastUtils.show("压缩视频失败");
                Log.d("qqqqqq", "Compress Failed!");
                publishComplete(false);
            }

            @Override
            public void onProgress(float percent) {
                if (compressProgress != null) {
                    // The float percent is truncated, so 42.9 shows as 42.
                    compressProgress.updateProgress((int) percent);
                }
            }
        });
    }

    /**
     * @param videoUrl 视频存储地址
     *                 imgUrl    视频封面图存储地址
     */
    private void publishUGC(List<String> videoUrl, List<String> imgUrl) {
        // For a video and three pictures, imgUrl holds three URLs. The first becomes the video
        // thumbnail and is removed together with the first imageList entry, so the other two URLs
        // pair by index with the sizes of the second and third pictures. Video size and duration
        // come from the locally picked item.
        JSONObject json = new JSONObject();
        if (videoUrl != null && videoUrl.size() > 0) {
            JSONObject videoJson;
            List<JSONObject> videoJsonlist = new ArrayList<>();
            videoJson = new JSONObject();
            videoJson.put("height", videoList.get(0).getHeight());
            videoJson.put("width", videoList.get(0).getWidth());
            videoJson.put("duration", videoList.get(0).getDuration());
            // 只有视频时没有封面图
            if (imgUrl != null && imgUrl.size() > 0) {
                videoJson.put("thumbnail", imgUrl.get(0));
            }
            videoJson.put("playUrl", videoUrl.get(0));
            videoJsonlist.add(videoJson);
            json.put("videos", videoJsonlist);
            if (imgUrl != null && imgUrl.size() > 0) {
                // Both lists lose their head together, so index i keeps naming the same picture in
                // each.
                imgUrl.remove(0);
                imageList.remove(0);
            }
        }
        if (imgUrl != null && imgUrl.size() > 0) {
            JSONObject imgJson;
            List<JSONObject> imagesJsonlist = new ArrayList<>();
            // Each URL is paired with the imageList entry at the same index, which requires the
            // upload to return URLs in the order the paths were sent.
            for (int i = 0; i < imgUrl.size(); i++) {
                imgJson = new JSONObject();
                imgJson.put("height", imageList.get(i).getHeight());
                imgJson.put("width", imageList.get(i).getWidth());
                imgJson.put("url", imgUrl.get(i));
                imagesJsonlist.add(imgJson);
            }
            json.put("images", imagesJsonlist);
        }

        // An upload answer that comes after the publish ended has nothing left to post.
        if (currentPublishInfo == null) {
            return;
        }
        json.put("title", currentPublishInfo.getTitle());//稿件标题
        json.put("htmlContent", currentPublishInfo.getContent());//文章内容
        // An empty author falls back to the user's nickname; phone and address are sent only when
        // not empty.
        if (TextUtils.isEmpty(currentPublishInfo.getAuthor())) {
            json.put("author", IService.getService(IUserData.class).getNickName());
        } else {
            json.put("author", currentPublishInfo.getAuthor());
        }
        if (!TextUtils.isEmpty(currentPublishInfo.getPhone())) {
            json.put("phone", currentPublishInfo.getPhone());
        }//电话
        if (!TextUtils.isEmpty(currentPublishInfo.getLocationAddress())) {
            json.put("address", currentPublishInfo.getLocationAddress());
        }//爆料地址
        // The PublishInfo id is sent as the UGC category id.
        json.put("ugcClassifyId", currentPublishInfo.getId());
        String url = Api.createUgc();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        ToastUtils.show("已提交");
                    } else {
                        ToastUtils.show("1提交失败1");
                    }
                    // The listener is told of success only when code is zero.
                    publishComplete(code == 0);
                } else {
                    ToastUtils.show("2提交失败：未返回任何数据");
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Logger.e("yzp", t.getMessage());
                ToastUtils.show("3提交失败：" + t.getMessage());
                t.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * Shared exit for every builder but feedback: it tells the listener, then clears the retry
     * count, the publishing flag, fileUrls and currentPublishInfo, so the next startPublish starts
     * from zero and late callbacks find no PublishInfo.
     */
    private void publishComplete(boolean status) {
        if (isListenerNotNull(listener)) {
            listener.complete(status);
        }
        retryCount = 0;
        isPublishing = false;
        fileUrls.clear();
        currentPublishInfo = null;
    }

    @Override
    public boolean isPublishing() {
        return isPublishing;
    }

    @Override
    public void cancelPublish() {
        Log.d("qqqqq","走了吗走了吗cancelPublish");
        // The listener is told about the failure before the upload is cancelled. isPublishing is
        // cleared first, so any onError that follows goes through the non-publishing branch.
        if (isListenerNotNull(listener)) {
            listener.complete(false);
        }
        isPublishing = false;
        // Only the flag and the upload are touched; retryCount, fileUrls and currentPublishInfo
        // keep their values here.
        IService.getService(IUpload.class).cancelUpload();
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        // Read when each callback fires, so a listener set mid-publish receives the remaining
        // callbacks.
        this.listener = listener;
    }

    @Override
    public void setCopressProgressListener(CompressProgress progress) {
        // Receives compression progress from uploadVideo, ending with 100 on success.
        this.compressProgress = progress;
    }

    @Override
    public void setCopressStop() {
        // The toast appears only when stopdTask returns true.
        if (VideoCompress.stopdTask()) {
            ToastUtils.show("已中断压缩视频");
        }
    }

    private boolean isListenerNotNull(ProgressListener listener) {
        return listener != null;
    }
}
