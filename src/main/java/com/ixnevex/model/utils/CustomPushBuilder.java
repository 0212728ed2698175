/*
 * Turns a custom push message into a system notification that opens the matching detail screen.
 * build parses the JSON payload, logs it to a cache file, and drops it when its unique_key is
 * already in the private file kept by read and write. Otherwise it fills an Intent with catalog
 * and article extras and picks the target activity by category and type. isRunFrontApp decides
 * whether a home activity is running, and createNativeNote posts the notification using the shared
 * counter. An exception while handling the payload falls back to a notification that only opens
 * the app.
 */
package com.ixnevex.model.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.R;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.ixnevex.reslib.util.JiNanTenant;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CustomPushBuilder {

    /**
     * Shared counter for PendingIntent request codes and notification ids; it starts at 0 each
     * time the class is loaded.
     */
    static AtomicInteger atomicInteger = new AtomicInteger(0);


    final static String PushlogFileName = "pushdata.txt";

    static{
        // Runs once when the class is loaded and creates the push log file that build appends to.
        FileUtil.createFile(FileUtil.CACHE + "/" + PushlogFileName);
    }


    /**
     * True when any of up to 30 running tasks has a base activity listed in
     * HomePageEntrance.HomeActivityClasses; the loop stops at the first match.
     */
    public static boolean isRunFrontApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(30);
        boolean isRun = false;
        for (ActivityManager.RunningTaskInfo info : taskInfos) {
            String activityName = info.baseActivity.getClassName();
            if (HomePageEntrance.HomeActivityClasses.contains(activityName)) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    /**
     * 构建自定义消息通知
     */
    public static void build(String title, String content, String customContent, Context context) {
        Boolean ISPUSH = false;
        try {
            // When no home activity is running, the global config is initialised from local data
            // before the payload is handled.
            if (!isRunFrontApp(context)) {
                // 应用未在前台时先初始化全局配置
                AppFactoryGlobalConfig.initilizeAppGlobalConfig4Local(context);
            }

            // Every payload is logged with a trailing comma before parsing, including ones later
            // rejected as duplicates or as invalid JSON.
            FileUtil.appendSaveDataDaemon(customContent + ",", FileUtil.CACHE + "/", PushlogFileName);

            // Concatenating with "" turns a null payload into the text "null", which is not a JSON
            // object, so parsing throws and the fallback notification is shown.
            JSONObject data = new JSONObject("" + customContent);
            String navigate_id = data.optString("navigate_id");
            int type = data.optInt("type");
            String url = data.optString("url");
            String ReferSourceID = data.optString("ReferSourceID");
            String summary = data.optString("summary", title);
            String article_id = data.optString("article_id");

            // A missing unique_key reads as the empty string, which is still checked and recorded
            // like any other key.
            String unique_key = data.optString("unique_key");

            // read returns null when the key file does not exist yet, as on the first push, and
            // TextUtils.isEmpty then skips filtering.
            String buffer = read(context);

            if (!TextUtils.isEmpty(buffer)) {
                // Keys are stored as "key." entries, so splitting on a literal dot recovers them.
                // With file "a1.b2." and unique_key "b2" the loop matches and build returns with
                // no notification. A key that itself contains a dot is split apart and never
                // matches.
                String[] keys = buffer.split("\\.");
                for (int i = 0; keys != null && i < keys.length; i++) {
                    ISPUSH = unique_key.equals(keys[i]) ? true : false;
                    if (ISPUSH) break;
                }
            }
            // 如果过滤掉了推送信息，将不生成通知
            if (ISPUSH) return;

            String isComment = data.optString("isComment", "0");
            int isAdvertisement = data.optInt("isAdvertisement", 0);
            int isBarrage = data.optInt("isBarrage", 0);

            // save.
            write(unique_key + ".", context);

            // By this point the key is already appended to the key file. A payload that throws
            // below, or whose type matches no route, is therefore still skipped if it is sent
            // again.
            String category = data.optString("category");
            CatalogItem catalog = new CatalogItem();
            catalog.setCatid(navigate_id);
            catalog.setCatalog_type(category);

            Intent intent = new Intent();
            intent.putExtra("catalog", catalog);

            ArticleItem item = new ArticleItem();
            // article_id comes from optString, so a missing or non-numeric id makes
            // Integer.valueOf throw. This happens even for categories that never use the
            // ArticleItem, and it ends in the fallback notification.
            item.setId(Integer.valueOf("" + article_id));
            item.setSummary(summary);
            item.setTitle(title);
            item.setUrl(url);
            item.setIsAdvertisement(isAdvertisement);
            item.setIsBarrage(isBarrage);
            item.setReferSourceID(ReferSourceID);

            item.setIsComment(isComment);
            intent.putExtra("data", item);
            intent.putExtra("title", title);
            intent.putExtra("content", content);

            // Flags are set once here and carried by every route below, since each branch only
            // adds extras and a target class to this same Intent.
            setIntentFlag(context, intent);

            // Category is checked first: "7" and "16" are routed whatever the type, then type
            // TOPIC, then the per-type switch.
            if ("7".equals(category)) {// externalLinks
                intent.putExtra("url", url);
                intent.putExtra("share", true);
                int tag = data.optInt("tag", 1);
                intent.putExtra("tag", tag);
                item.setType(NewsType.ACTIVITY);
                item.setLinkNews(false);


                intent.setClassName(context, "com.ixnevex.newsmodule.activity.ActivityDetailPage");
                createNativeNote(context, title, content, intent);
            } else if ("16".equals(category)) {//图集 , 内容直接转换成catalog内容
                String catname = data.optString("catname", "");
                String catid = data.optString("catid", "");

                catalog.setCatname(catname);

                CatalogItem article = new CatalogItem();
                article.setCatname(title);
                article.setCatid(catid);
                // Only type 11 selects ALBUM_AUDIO; every other type falls to ALBUM_VIDEO.
                if (type == 11)
                    article.setCatalogStyle(NewsType.ALBUM_AUDIO);
                else
                    article.setCatalogStyle(NewsType.ALBUM_VIDEO);
                // The "data" and "catalog" extras are replaced, so this screen receives
                // CatalogItems instead of the ArticleItem put earlier.
                intent.putExtra("data", article);

                intent.putExtra("catalog", catalog);

                intent.setClassName(context, "com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity");
                createNativeNote(context, title, content, intent);
            } else if (NewsType.TOPIC == type) {
                item.setType(NewsType.TOPIC);
                intent.putExtra("url", url);
                intent.putExtra("collection", true);
                intent.putExtra("share", true);

                intent.setClassName(context, "com.ixnevex.newsmodule.activity.WebViewPageActivity");
                createNativeNote(context, title, content, intent);
            } else {
                String tenantid = context.getResources().getString(R.string.tenantid);
                item.setType(type);
                // Types without a case post no notification, although the key was already
                // recorded.
                switch (type) {
                    case NewsType.NEWS: // 图文
                        intent.setClassName(context, "com.ixnevex.newsmodule.activity.ImageTextDetailActivity");
                        createNativeNote(context, title, content, intent);
                        break;
                    case NewsType.PHOTOS: // 图文组图
                        intent.setClassName(context, "com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity");
                        createNativeNote(context, title, content, intent);
                        break;
                    case NewsType.LIVE: // 视频直播
                        // The tenant check picks a tenant-specific live activity class; other
                        // tenants use the standard one.
                        if (JiNanTenant.isJiNanQunCheng(context)) {
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity4JiNan");
                        } else {
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity");
                        }
                        createNativeNote(context, title, content, intent);
                        break;
                    case NewsType.LINK:// 纯文本
                    case NewsType.MICRO_LIVE:
                    case NewsType.LINK_AFTER:
                        intent.putExtra("url", url);
                        intent.putExtra("share", true);
                        // MICRO_LIVE gets no collection option; MICRO_LIVE and LINK_AFTER both get tag 2.
                        if (type != NewsType.MICRO_LIVE)
                            intent.putExtra("collection", true);
                        if (type == NewsType.LINK_AFTER || type == NewsType.MICRO_LIVE)
                            intent.putExtra("tag", 2);
                        intent.setClassName(context, "com.ixnevex.newsmodule.activity.WebViewPageActivity");
                        createNativeNote(context, title, content, intent);
                        break;
                    case NewsType.VIDEO: // 视频点播
                        // When the tenantid resource equals a second tenant resource, an alternate
                        // video activity is used.
                        if (tenantid.equals(context.getResources().getString(R.string.tenant_qingdao_lanjing)))
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoVodDetail4LangJing");
                        else
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoVodDetailActivity");
                        createNativeNote(context, title, content, intent);
                        break;
                    case NewsType.FM: // 音频直播
                        intent.setClassName(context, "com.ixnevex.newsmodule.activity.AudioLiveDetailActivity");
                        createNativeNote(context, title, content, intent);
                        break;
                    case NewsType.AUDIO: // 音频点播
                        intent.setClassName(context, "com.ixnevex.newsmodule.activity.AudioVodDetailActivity");
                        createNativeNote(context, title, content, intent);
                        break;
                    case NewsType.Drama: // 栏目剧
                        // Drama screens also receive the catalog under "cdata", besides "catalog".
                        intent.putExtra("cdata", catalog);
                        intent.setClassName(context, "com.ixnevex.newsmodule.drama.DramaPlayActivity");
                        createNativeNote(context, title, content, intent);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Fallback: with no home activity running, the notification launches the app's
            // launcher entry. Otherwise the intent only carries the package name as its action.
            Intent intent = null;
            if (!isRunFrontApp(context)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                createNativeNote(context, title, content, intent);
            } else {
                intent = new Intent();
                intent.setAction(context.getPackageName());
                createNativeNote(context, title, content, intent);
            }
        }
    }

    /**
     * 设置标识
     */
    protected static void setIntentFlag(Context context, Intent intent) {
        // Every routed Intent is marked as coming from a push. FLAG_ACTIVITY_NEW_TASK is added
        // only when a home activity is running.
        intent.putExtra("ISPUSH_TAG", true);
        if (isRunFrontApp(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 构建用于通知的Notification
     */
    protected static void createNativeNote(Context context, String title, String content, Intent intent) {
        // The PendingIntent takes the counter's current value as its request code; the counter is
        // then incremented and the new value becomes the notification id. The first call uses
        // request code 0 and id 1, the second 1 and 2, so each notification is kept rather than
        // replaced. A null intent gets an empty broadcast PendingIntent instead.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = null;
        if (intent != null) {
            pendingIntent = PendingIntent.getActivity(context, atomicInteger.get(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            Intent pIntent = new Intent();
            pendingIntent = PendingIntent.getBroadcast(context, atomicInteger.get(), pIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher) // 设置状态栏中的小图标
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent).setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis()).build();

        atomicInteger.getAndAdd(1);

        nm.notify(atomicInteger.get(), notification);
    }

    // region Read And Write .

    public static String read(Context mContext) {
        // Reads the whole key file in 1024-byte chunks; any failure, including a missing file,
        // returns null.
        String res = null;
        try {
            FileInputStream inStream = mContext.openFileInput("unique_key.txt");
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            StringBuilder sb = new StringBuilder();
            while ((hasRead = inStream.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, hasRead));
            }
            inStream.close();
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Appends to the app-private key file, which MODE_APPEND creates if needed. A null msg writes
     * nothing, and I/O errors are only printed.
     */
    public static void write(String msg, Context mContext) {
        if (msg == null) return;
        try {
            FileOutputStream fos = mContext.openFileOutput("unique_key.txt", Context.MODE_APPEND);
            fos.write((msg).getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion
}
