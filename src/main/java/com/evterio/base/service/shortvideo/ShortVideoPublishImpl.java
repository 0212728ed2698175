/*
 * Publishes short-video tasks one at a time from a queue. A background thread started by the
 * constructor polls the queue whenever no task is running, and posts startPublish to the main
 * thread through HandlerUtils. Each task uploads its cover image, compresses its video into a
 * time-named file under external storage, uploads that file, and then posts the video's details to
 * the create-video endpoint. The isPublishing flag, mCurrentPublish and the two retry counters are
 * shared by the polling thread and the callbacks, and reset clears them so the next task can be
 * taken. After repeated upload failures the task is saved and put back on the queue through
 * publish.
 */
package com.evterio.base.service.shortvideo;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.event.PublishEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.CompressProgress;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 *ShortVideo 实现类
 **/
public class ShortVideoPublishImpl implements IShortVideoPublish {
    /**
     * Set true by the polling thread when it takes a task, and false by reset or by startPublish
     * for an already finished task. It is volatile so the polling thread sees writes made on the
     * main thread and in callbacks.
     */
    private volatile boolean  isPublishing    = false;
    /**
     * Every callback reads this task, so it must stay non-null from the time it is polled until
     * reset sets it to null.
     */
    private ShortVideoPublishInfo             mCurrentPublish;
    
    private CompressProgress  compressProgress;
    /**
     * Retries of the cover upload. Because the check is count<3, the first attempt plus three
     * retries give four uploads before the task is re-queued.
     */
    private int  imageUploadCount   = 0;
    /**
     * Retries of the video step. Each retry runs uploadVideo again, so the video is compressed
     * again before it is uploaded.
     */
    private int  videoUploadCount   = 0;
    /**
     * Output of the latest compression. Each uploadVideo call overwrites it, and the compression
     * success callback reads it.
     */
    private String  destPath;
    
    //轮询发布队列，空闲时取出下一个任务在主线程开始发布
    private Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop has no exit, so the thread runs for as long as the process does.
            while (true) {
                if(!isPublishing) {
                    // When the queue is empty, poll returns null, isPublishing stays false, and
                    // the loop checks again.
                    synchronized (publishQeque) {
                        mCurrentPublish = publishQeque.poll();
                        if (mCurrentPublish != null) {
                            // This is set before the post so the loop cannot take a second task
                            // while startPublish is still waiting on the main thread.
                            isPublishing = true;
                            HandlerUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    startPublish();
                                }
                            });
                        } else {
                            isPublishing = false;
                        }
                    }

                }
            }
        }
    };
    //用于存储发布视频任务的队列
    private LinkedBlockingQueue<ShortVideoPublishInfo> publishQeque = new LinkedBlockingQueue<ShortVideoPublishInfo>();
    
    /**
     * Field initializers, including publishQeque, run before the constructor body, so the queue
     * exists when the thread starts.
     */
    public ShortVideoPublishImpl(){
        new Thread(looperRunnable).start();
    }
    
    private void startPublish(){
        // A task that is already marked complete is deleted from storage and cleared without any
        // upload, which frees the loop for the next task.
        if (!mCurrentPublish.isHasPublishComplete()) {
            Logger.d("TAG", "开始上传：" + mCurrentPublish.getTitle());
            // A task re-queued after its video failed already holds its cover's URL.
            if (mCurrentPublish.isCoverUploaded()) {
                uploadVideo();
            } else {
                uploadImage();
            }
        } else {
            //删除已发布完成的记录
            mCurrentPublish.delete();
            reset();
            isPublishing = false;
            return;
        }
    }
    
   /**
    * 上传封面图片
    */
    private void uploadImage() {
        // Only the cover's current value is sent; on the first attempt this is the local path.
        List<String> coverList = new ArrayList<>();
        coverList.add(mCurrentPublish.getCover());
        //上传图片
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> pathlist) {
                String cover = "";
                if (pathlist!=null&&pathlist.size()>0){
                    cover = pathlist.get(0);
                }
                if (!TextUtils.isEmpty(cover)) {
                    Log.d("qqq","上传完成"+cover);
                    // The local path is replaced by the uploaded URL and the flag is set, so if
                    // this task is re-queued, startPublish goes straight to uploadVideo.
                    mCurrentPublish.setCover(cover);
                    mCurrentPublish.setCoverUploaded(true);
                    uploadVideo();
                }else{
                    // The failed state is saved before the retry or the re-queue.
                    mCurrentPublish.setCoverUploaded(false);
                    mCurrentPublish.save();
                    // Example: failures with count 0, 1 and 2 retry and raise it to 3. The next
                    // failure shows the toast, re-queues the task and clears the counters.
                    if (imageUploadCount<3){//上传失败,最多失败3次
                        imageUploadCount++;
                        uploadImage();
                    }else{
                        imageUploadCount = 0;
                        ToastUtils.show("发布失败，请检查网络～");
                        //重新加入发布队列
                        publish(mCurrentPublish);
                        // reset clears mCurrentPublish and isPublishing. The re-queued task goes
                        // to the back of the queue, so tasks already waiting go first.
                        reset();
                    }

                }
                    
    
            }
            
            @Override
            public void onError(IUpload.SrcType type, String path) {
                // An upload error is handled the same way as an empty result list.
                mCurrentPublish.setCoverUploaded(false);
                mCurrentPublish.save();
                if (imageUploadCount<3){
                    imageUploadCount++;
                    uploadImage();
                }else{
                    imageUploadCount = 0;
                    ToastUtils.show("发布失败，请检查网络～");
                    //重新加入发布队列
                    publish(mCurrentPublish);
                    reset();
                }
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, coverList);
    }

    private void uploadVideo(){
        // The file goes into the root of external storage and is named from the current time. A
        // retry builds a new path.
        destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        VideoCompress.compressVideoMedium(mCurrentPublish.getVideoPath(), destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {//开始压缩
                Log.d("qqqqqqqq","开始压缩-start");
            }

            @Override
            public void onSuccess() {//压缩完成
                List<String> videoList = new ArrayList<>();
                videoList.add(destPath);
                if (compressProgress != null){
                    // Progress is set to 100 once compression ends, before the upload starts.
                    compressProgress.updateProgress(100);
                    Log.d("qqqqqqqq","开始压缩-完成");
                }
                
                Log.d("qqqq", "上传视频"+destPath);
                //上传视频
                IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
                    @Override
                    public void onSuccess(IUpload.SrcType type, List<String> pathlist) {
                        String video = "";
                        if (pathlist!=null&&pathlist.size()>0){
                            video = pathlist.get(0);
                        }
                        Log.d("qqqq", "开始压缩-上传视频完成"+video);
                        if (!TextUtils.isEmpty(video)) {
                            // The stored record now holds the uploaded URL instead of the local
                            // file.
                            mCurrentPublish.setVideoPath(video);
                            mCurrentPublish.setVideoUploaded(true);
                            mCurrentPublish.save();
                            createVideoClips(video);
                        }else{
                            mCurrentPublish.setVideoUploaded(false);
                            mCurrentPublish.save();
                            if (videoUploadCount<3){//上传失败,最多失败3次
                                videoUploadCount++;
                                // Unlike the cover retry, this compresses the source video again
                                // to a new file before uploading.
                                uploadVideo();
                            }else{
                                videoUploadCount = 0;
                                ToastUtils.show("发布失败，请检查网络～");
                                //重新加入发布队列
                                publish(mCurrentPublish);
                                reset();
                            }
                        }


                    }

                    @Override
                    public void onError(IUpload.SrcType type, String path) {
                        Log.d("qqqq", "上传视频error"+path);
                        mCurrentPublish.setVideoUploaded(false);
                        mCurrentPublish.save();
                        if (videoUploadCount<3){//上传失败,最多失败3次
                            videoUploadCount++;
                            uploadVideo();
                        }else{
                            videoUploadCount = 0;
                            ToastUtils.show("发布失败，请检查网络～");
                            //重新加入发布队列
                            publish(mCurrentPublish);
                            reset();
                        }
                      
                    }
                });
                Log.d("qqqqqqqq","开始压缩-开始上传");
                IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, videoList);
            }

            @Override
            public void onFail() {//压缩失败
                // A compression failure drops the task: it is neither retried nor re-queued, and
                // reset frees the loop.
                ToastUtils.show("压缩视频失败");
                Log.d("qqqqqq","Compress Failed!");
                reset();
            }

            @Override
            public void onProgress(float percent) {//压缩进度
                if (compressProgress != null){
                    // The percent is truncated, so 42.7 is reported as 42.
                    compressProgress.updateProgress((int) percent);
                }
            }
        });
    }
    
    /**
     * 创建视频视频接口
     */
    private void createVideoClips(final String videoPath) {
        String url = Api.createSmallVideo();
        JSONObject params = new JSONObject();
        // An empty title is replaced by "暂无标题". Content and address are sent only when they are
        // non-empty.
        params.put("title",TextUtils.isEmpty(mCurrentPublish.getTitle()) ? "暂无标题" : mCurrentPublish.getTitle());
        if(!TextUtils.isEmpty(mCurrentPublish.getContent())) {
            params.put("htmlContent", mCurrentPublish.getContent());
        }
        if (!TextUtils.isEmpty(mCurrentPublish.getAddress())){
            params.put("address", mCurrentPublish.getAddress());
        }
        params.put("author", IService.getService(IUserData.class).getNickName());
        // The cover URL is sent both as the top-level thumbnail and inside the single entry of the
        // videos list.
        params.put("thumbnail",mCurrentPublish.getCover());

        List<JSONObject> videos = new ArrayList<>();
        JSONObject videoMap = new JSONObject();
        videoMap.put("playUrl",videoPath);
        videoMap.put("duration",mCurrentPublish.getDuration());
        videoMap.put("width",mCurrentPublish.getWidth());
        videoMap.put("height",mCurrentPublish.getHeight());
        videoMap.put("thumbnail",mCurrentPublish.getCover());
        videos.add(videoMap);

        params.put("videos",videos);

        Logger.d("http", "url:" + url);
        Logger.d("http", "params:" + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("qqqq", "上传返回==" + response);
                JSONObject json = JSON.parseObject(response);
                // A response that is not JSON or has no code ends the task silently: no event is
                // posted and nothing is re-queued.
                if(json == null || !json.containsKey("code")) {
                    reset();
                    return;
                }
                if(json.getInteger("code") == 0) {
                    // publishStatus defaults to 5 when data or the field is missing. A status of 5
                    // shows plain success; any other value, for example 3, shows the under-review
                    // message.
                    int status = 5;
                    if(json.containsKey("data") && json.getJSONObject("data") != null && json.getJSONObject("data").containsKey("publishStatus")) {
                        status = json.getJSONObject("data").getInteger("publishStatus");
                    }
                    if (status == 5) {
                        ToastUtils.show("发布成功");
                    }else{
                        ToastUtils.show("发布成功, 正在审核中...");
                    }
                    EventBus.getDefault().post(new PublishEvent(PublishEvent.TYPE_SEND,true));

                }else if(json.getInteger("code") == 10103){
                    ToastUtils.show("标题包含敏感词");
                    EventBus.getDefault().post(new PublishEvent(PublishEvent.TYPE_SEND,false));
                }else if(json.getInteger("code") == 10000 || json.getInteger("code") == 1003) {
                    ToastUtils.show("登录过期，请重新登录");
                    EventBus.getDefault().post(new PublishEvent(PublishEvent.TYPE_SEND, false, true));
                }else {
                    ToastUtils.show(json.getString("message"));
                    EventBus.getDefault().post(new PublishEvent(PublishEvent.TYPE_SEND,false));
                }
                // Every branch above reaches this reset, so the polling loop can move on.
                reset();
            }

            @Override
            public void onResponseError(Throwable ex) {
                // A request failure posts a failure event and drops the task without re-queueing
                // it.
                Log.d("qqqq", "发布失败==="+ex.toString());
                ToastUtils.show("发布失败");
                EventBus.getDefault().post(new PublishEvent(PublishEvent.TYPE_SEND,false));
                ex.printStackTrace();
                reset();
            }
        });
    }
    
    /**
     * 重置标志位
     */
    private void reset(){
        // isPublishing is written last. The polling thread reads that volatile flag, so when it
        // sees false it also sees the cleared task and counters.
        mCurrentPublish = null;
        imageUploadCount = 0;
        videoUploadCount = 0;
        isPublishing = false;
    }
    
    @Override
    public void publish(ShortVideoPublishInfo shortVideoPublishInfo) {
        // The task is saved before it is queued. The queue has no capacity limit, so add does not
        // block or reject the task.
        shortVideoPublishInfo.save();
        publishQeque.add(shortVideoPublishInfo);
    }
    
    /**
     * 设置进度监听
     */
    @Override
    public void setCopressProgressListener(CompressProgress compressProgress_l){
        // A single listener is kept; a new call replaces the previous one, and null turns off
        // progress reporting.
        compressProgress = compressProgress_l;
    }
    
   /**
    * 取消压缩
    */
    @Override
    public void setCopressStop(){
        // This only calls the compression library; the publish flags in this class are not changed
        // here.
        VideoCompress.stopdTask();
    }
}
