/*
 * Robolectric tests that open news screens the way the app starts them (from a notification that
 * CustomPushBuilder posts, from comment-list rows, or through NewsItemClickUtils), then wait for
 * content that BackendServer serves. push must run before open, because open reads the intent that
 * push saved. open checks that the intent names the expected activity. started takes the next
 * activity a screen launched. Wait.until polls for data that arrives asynchronously. Tests that
 * comment or like call logIn first, so a user is stored through UserInfo.
 */
package com.ixnevex.newsmodule;

import static com.evterio.news.NewsTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.CustomPushBuilder;
import com.ixnevex.newsmodule.activity.AlbumPlayActivity;
import com.ixnevex.newsmodule.activity.ComentReplyListActivity;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.ixnevex.newsmodule.activity.UserDownloadIngActivity;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.drama.DramaDownloadActivity;
import com.ixnevex.newsmodule.drama.DramaHelper;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.TransferTools;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;
import standin.backend.OtherVersionRoutes;

/**
 * The other version's news screens (com.ixnevex.newsmodule), each opened as that version starts it (its push
 * notifications, its comment rows, its item-click helper), against the backend stand-in (seeds ixnevex/content.json,
 * ixnevex/news-comments.json: article 1001 with one comment, 1002 with a comment with two replies).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherNewsTest {

    /**
     * The Robolectric application, used as the context for every call into app code below.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The seed user u1, stored as a login stores it. */
    private static void logIn() throws Exception {
        // Written as org.json.JSONObject in full because the short name JSONObject is imported
        // from fastjson, and UserInfo.saveUserInfo is given the org.json type.
        org.json.JSONObject meta = new org.json.JSONObject();
        meta.put("userid", "u1");
        meta.put("nickname", "测试用户");
        UserInfo.saveUserInfo(meta, app());
    }

    /** The intent of the notification CustomPushBuilder makes for this push payload. */
    private static Intent push(String payload, String title) {
        // Posts a notification with an empty second argument. When a test builds several pushes,
        // the newest is the last entry of getAllNotifications.
        CustomPushBuilder.build(title, "", payload, app());
        List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Reads the intent saved inside the notification's PendingIntent, so the test gets what a
        // tap would start without tapping.
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if a push or click targets a different screen. An intent with no component
        // would throw here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the launch after it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        return next;
    }

    private static String text(View root, int id) {
        // The id must name a TextView in this view tree. Otherwise the lookup or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (direct child of the list) holding this view. */
    private static View rowOf(View view) {
        // Climbs one parent at a time until the parent is a ListView. The view must therefore sit
        // inside a ListView row.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void release(View view) {
        long now = SystemClock.uptimeMillis();
        // Dispatches only an ACTION_UP, with no ACTION_DOWN before it, at local point (1,1), with
        // down time and event time both set to the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A type-1 push opens the image-text article: title, source and body from the stand-in, its comment block; the
     * comment button opens the comment list, where a posted comment shows. */
    @Test
    public void imageTextArticleShowsItsBodyAndCommentsAndTakesAComment() throws Exception {
        // Stores the user before the push, so the comment posted later is sent on behalf of u1.
        logIn();
        ImageTextDetailActivity page = open(ImageTextDetailActivity.class, push(
                "{\"navigate_id\":\"101\",\"type\":1,\"article_id\":\"1001\",\"isComment\":\"1\",\"unique_key\":\"p1001\"}",
                "公园新增健身步道"));
        // The article body lives in the fragment hosted in detailContentContainer. Its view tree,
        // not the activity's, holds the title and source fields.
        View body = page.getSupportFragmentManager().findFragmentById(R.id.detailContentContainer).getView();
        // The title is empty until the backend answer arrives, so the assertions below wait for
        // any text first.
        Wait.until("the article", () -> text(body, R.id.mNewsTitle).length() > 0);
        assertEquals("城市公园新增三处健身步道", text(body, R.id.mNewsTitle));
        assertEquals("城市日报", text(body, R.id.mNewsSource));
        android.webkit.WebView content = body.findViewById(R.id.mNewsContentView);
        // The body HTML goes in through loadDataWithBaseURL rather than a URL, so the check reads
        // the shadow's last call of that kind.
        Wait.until("the body", () -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("全长约四公里"));
        Wait.until("the comment block", () -> withText(body, "步道修得很好，晚上散步很方便。") != null);

        // Clicking letmeSaybtn launches CommentActivity. started(page) picks up that launch.
        page.findViewById(R.id.letmeSaybtn).performClick();
        CommentActivity comments = open(CommentActivity.class, started(page));
        View list = comments.findViewById(R.id.commentListView);
        Wait.until("the comment list", () -> withText(list, "步道修得很好，晚上散步很方便。") != null);
        // The controls are used in this order: lemesaylinly is clicked, then commentEdit is
        // filled, then submitComment is clicked. The new comment must then appear in the same list
        // view.
        comments.findViewById(R.id.lemesaylinly).performClick();
        ((EditText) comments.findViewById(R.id.commentEdit)).setText("夜跑的人多了");
        comments.findViewById(R.id.submitComment).performClick();
        Wait.until("the new comment", () -> withText(list, "夜跑的人多了") != null);

        // the body handed an article without a catalog loads it all the same
        ArticleItem article = new ArticleItem();
        // The article carries only id 1001 and no catalog. The fragment must still load the same
        // title from that id.
        article.setId(1001);
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("data", article);
        com.ixnevex.newsmodule.fragment.imagetext.ImageTextDetailFragment bare = new com.ixnevex.newsmodule.fragment.imagetext.ImageTextDetailFragment();
        bare.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so bare.getView() exists before the Wait
        // polls it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        Wait.until("the article without a catalog", () -> text(bare.getView(), R.id.mNewsTitle).length() > 0);
        assertEquals("城市公园新增三处健身步道", text(bare.getView(), R.id.mNewsTitle));
    }

    /** A type-4 push opens the web page screen; its web view loads the link, signed. */
    @Test
    public void linkPushOpensItsPageSigned() throws Exception {
        // The link is built from BackendServer's base URL, so the loaded page is served locally.
        WebViewPageActivity page = open(WebViewPageActivity.class, push(
                "{\"navigate_id\":\"101\",\"type\":4,\"article_id\":\"1003\",\"unique_key\":\"p1003\","
                        + "\"url\":\"" + BackendServer.get().baseUrl() + "ixnevex/h5/guide.html\"}",
                "便民服务指南"));
        android.webkit.WebView web = page.findViewById(R.id.mWebBrowser);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The trailing "?" proves a query string was appended to the unchanged link.
        assertTrue(loaded, loaded.startsWith(BackendServer.get().baseUrl() + "ixnevex/h5/guide.html?"));
        // Both the tenant parameter and the mfSign signature must be present in the query.
        assertTrue(loaded, loaded.contains("TenantID=ixnevex") && loaded.contains("mfSign="));

        // a page for signed-in users carries the user; a nickname with "&" stays one value
        org.json.JSONObject meta = new org.json.JSONObject();
        // Saving a nickname that contains "&" checks the query encoding. A raw "&" would split the
        // nickname into two parameters.
        meta.put("userid", "u1");
        meta.put("nickname", "小明&小红");
        UserInfo.saveUserInfo(meta, app());
        WebViewPageActivity signed = open(WebViewPageActivity.class, push(
                "{\"navigate_id\":\"101\",\"type\":16,\"article_id\":\"1003\",\"unique_key\":\"p1004\","
                        + "\"url\":\"" + BackendServer.get().baseUrl() + "ixnevex/h5/guide.html\"}",
                "便民服务指南"));
        // getUrlParms splits the loaded URL's query into a map of names and values.
        Map<String, String> query = com.ixnevex.model.utils.WebViewUtils.getUrlParms(
                shadowOf((android.webkit.WebView) signed.findViewById(R.id.mWebBrowser)).getLastLoadedUrl());
        // The ampersand arrives percent-encoded as %26, so it stays inside the one nickname value.
        assertEquals("小明%26小红", query.get("nickname"));
        // If the nickname had been split, the part after the ampersand would show up as a key of
        // its own.
        assertFalse(query.toString(), query.containsKey("小红"));
    }

    /** "All replies" of a comment row (CommentItemHolder) opens its replies; a like of one is kept by the stand-in. */
    @Test
    @Config(qualifiers = "h900dp")
    public void replyListOfACommentAndALikeTheServerKeeps() throws Exception {
        logIn();
        ArticleItem article = new ArticleItem();
        article.setId(1002);
        article.setIsComment("1");
        // Opened directly with the article in the "data" extra: id 1002, with comments switched on
        // by isComment "1".
        CommentActivity comments = open(CommentActivity.class, new Intent(app(), CommentActivity.class).putExtra("data", article));
        View decor = comments.getWindow().getDecorView();
        Wait.until("the comment", () -> withText(decor, "末班车推迟太及时了。") != null);
        // The row's show-all control gets the raw up event rather than performClick.
        release(rowOf(withText(decor, "末班车推迟太及时了。")).findViewById(R.id.tx_showAll_recoment));

        ComentReplyListActivity replies = open(ComentReplyListActivity.class, started(comments));
        View list = replies.findViewById(R.id.list_container);
        Wait.until("the replies", () -> withText(list, "希望周末也延长。") != null);
        // Likes the reply whose text is found in the reply list, using that row's likeAction.
        rowOf(withText(list, "加班回家不用再打车了。")).findViewById(R.id.likeAction).performClick();
        // Polls the backend's stored reply until its supports count reaches 1. This proves the
        // like reached the server, not just the row.
        Wait.until("the like kept", () -> replyOf("seed-c2", "seed-r1").getIntValue("supports") == 1);
        // Reloads the list, so the like count shown next comes back from the server.
        replies.onRefresh();
        Wait.until("the liked reply", () -> withText(list, "加班回家不用再打车了。") != null
                && "1".equals(text(rowOf(withText(list, "加班回家不用再打车了。")), R.id.likeNum)));
    }

    /**
     * Searches the comments the backend routes hold: first by commentid, then through that
     * comment's replies array by reply_id. Returns null if either id is absent.
     */
    private static JSONObject replyOf(String commentId, String replyId) {
        for (JSONObject c : OtherVersionRoutes.comments()) {
            if (commentId.equals(c.getString("commentid"))) {
                for (Object r : c.getJSONArray("replies")) {
                    if (replyId.equals(((JSONObject) r).getString("reply_id"))) {
                        return (JSONObject) r;
                    }
                }
            }
        }
        return null;
    }

    /** An album catalog (style 10010, NewsItemClickUtils) opens the album player; its list holds the topic's items. */
    @Test
    public void albumListsItsTopicsItems() {
        // A plain FragmentActivity serves as the launching context. Its next started activity is
        // the album screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CatalogItem album = new CatalogItem();
        album.setCatid("501");
        album.setCatname("城市生活专辑");
        // The first CatalogItem names catalog 501 and its title. The second is passed empty.
        NewsItemClickUtils.OpenItemNewsHandle(host, 10010, album, new CatalogItem());
        AlbumPlayActivity page = open(AlbumPlayActivity.class, started(host));
        View list = page.findViewById(R.id.albumListView);
        Wait.until("the album's items", () -> withText(list, "地铁三号线本周末起延长运营时间") != null);
        assertNotNull(withText(list, "城市公园新增三处健身步道"));
        assertEquals("城市生活专辑", text(page.getWindow().getDecorView(), R.id.albumTitle));
    }

    /** Nothing here starts the episode screen: opened as Android would, with the episodes handed over in TransferTools as
     * the drama player does; the bit rates come from drama-info, a chosen episode is queued with the download service,
     * the downloads screen lists it and shows it done, and the episode's video (ixnevex/media/1004.mp4) is on disk. */
    @Test
    public void dramaEpisodesQueueADownload() {
        // The episode list and drama name are set in TransferTools' static fields before the
        // screen opens, where the screen picks them up.
        DramaHelper.DramaRelatedInfos episode = new DramaHelper.DramaRelatedInfos();
        episode.articleid = "1004";
        episode.catalogid = "102";
        episode.tag = DramaHelper.TAG_ZP;
        TransferTools.PositiveInfos = new ArrayList<>(List.of(episode));
        TransferTools.DramaNames = "垃圾分类";
        // Binds every bindService call for this intent to this service instance's binder, so the
        // screen's queued download reaches the service the test created.
        DownloadManagers service = Robolectric.setupService(DownloadManagers.class);
        Intent bind = new Intent(app(), DownloadManagers.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app(), DownloadManagers.class), service.onBind(bind));

        DramaDownloadActivity page = open(DramaDownloadActivity.class, new Intent(app(), DramaDownloadActivity.class));
        Wait.until("the bit rates", () -> "标清".equals(text(page.getWindow().getDecorView(), R.id.tx_selectrate)));
        View grid = page.findViewById(R.id.download_list);
        // Selects the grid cell labelled "1", the first episode, before the bottoms control starts
        // the downloads screen.
        withText(grid, "1").performClick();
        page.findViewById(R.id.bottoms).performClick();
        UserDownloadIngActivity downloads = open(UserDownloadIngActivity.class, started(page));
        View list = downloads.findViewById(R.id.downloadList);
        // The row title is the drama name followed by the episode label.
        assertNotNull(withText(list, "垃圾分类第1集"));
        // The download key is articleid followed by catalogid: "1004" + "102" gives "1004102". The
        // stored URL is the article id, "1004".
        assertEquals("1004", new DownloadDB(app()).getDownLoad("1004102").getUrl());
        Wait.until("the download finished",
                () -> "已缓存 100%".equals(text(rowOf(withText(list, "垃圾分类第1集")), R.id.downloadState)));
        // The file is named by that same key plus ".mp4", under the app's external "drama"
        // directory.
        File video = new File(app().getExternalFilesDir("drama"), "1004102.mp4");
        assertEquals(video.getAbsolutePath(), new DownloadDB(app()).getDownLoad("1004102").getPath());
        // A non-empty file shows that the bytes were written, not just that the row reports the
        // download as complete.
        assertTrue("the video on disk", video.length() > 0);
    }
}
