/*
 * Exercises the short video square in its list, search and my-videos modes, the detail pagers, and
 * publishing a clip from the album. Each test builds activities in Robolectric from the intents
 * the app records. setUp initialises RippleApi and installs Streams before each test, and the
 * @After method clears the saved user and main colour. Helpers read list data from the adapters,
 * force a 1080 by 1920 layout so that rows are bound, and find players by position. Publishing
 * reads clips through MediaStoreStandIn, a content provider registered under "media", whose rows
 * map to files that ShadowMediaMetadataRetriever also knows. Backend effects are checked through
 * BackendServer and TvRoutes.
 */
package com.evterio.shortvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.router.Router;
import com.evterio.frequencyroom.Streams;
import com.evterio.medianumber.UserMediaNumberDetailFragment;
import com.evterio.shortvideo.detail.ShortVideoDetailActivity;
import com.evterio.shortvideo.detail.ShortVideoDetailFragment;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.shortvideo.focuslist.ShortVideoListFragment;
import com.evterio.shortvideo.widget.SmallVideoPlayer;
import com.evterio.share.view.ShareNormalDialog;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.TvRoutes;

/**
 * Short videos (com.evterio.shortvideo) against the backend stand-in (TvRoutes: five seed videos sv-3001..3005,
 * newest first, and every video published through createSmallVideo before them), with the test media engine
 * (Streams) playing them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // RippleApi is initialised with the application before any page is built.
        RippleApi.getInstance().init(app, "SPRING");
        // Installed before each test; the tests later read Streams.last() for the address most
        // recently played.
        Streams.install();
    }

    @After
    public void logOut() {
        // An empty user id and nick name are how this class logs out.
        UserInfoManager.saveUserId("");
        UserInfoManager.saveNickName("");
        // SpManager keeps its values across Robolectric's tests
        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", "");
    }

    private static void logIn(String userId, String name) {
        UserInfoManager.saveUserId(userId);
        UserInfoManager.saveNickName(name);
    }

    // ---- helpers ----

    /** Opens the short video square as a news module's "more" does (Router.launchShortVideoActivity). */
    private ShortVideoActivity openList(Bundle bundle) {
        // The launch goes through the application context, so its intent is read from the
        // application's shadow. The class is checked before the activity is built and fully set
        // up.
        Router.launchShortVideoActivity(app, bundle);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ShortVideoActivity.class, open).setup().get();
    }

    /**
     * Returns the first fragment of the type among the activity's own fragments, or null. Child
     * fragments are not searched.
     */
    private static <T extends Fragment> T find(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<MediaNumSmallVideoInfo> items(FragmentActivity a) {
        RecyclerView list = find(a, ShortVideoListFragment.class).getView().findViewById(R.id.recyclerview);
        return ((BaseQuickAdapter<MediaNumSmallVideoInfo, ?>) list.getAdapter()).getData();
    }

    /** The titles the list shows; "搜索" for the search card. */
    private static List<String> titles(FragmentActivity a) {
        List<String> out = new ArrayList<>();
        // Relies on the search card's searchIs flag to label it, rather than on its title.
        for (MediaNumSmallVideoInfo v : items(a)) out.add(v.searchIs ? "搜索" : v.getTitle());
        return out;
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920. Without a layout
     * RecyclerView binds no rows, and findViewHolderForAdapterPosition returns null.
     */
    private static void layOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View row(Activity a, RecyclerView list, int position) {
        layOut(a);
        // Still null for a position outside the laid-out area, which the assert reports with its
        // position.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " on screen", h);
        return h.itemView;
    }

    private static boolean playing(SmallVideoPlayer p) {
        // A null player counts as not playing, so waits can poll rows that are not bound yet.
        return p != null && p.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
    }

    private static String seedUrl(String docId) {
        // For example, sv-3001 gives the base URL followed by tvmedia/sv/sv-3001.wav.
        return BackendServer.get().baseUrl() + "tvmedia/sv/" + docId + ".wav";
    }

    // ---- the list, search and my videos ----

    @Test
    public void squareListsVideosNewestFirstAndSearchFindsByWord() {
        Bundle bundle = new Bundle();
        bundle.putString("lanmuId", "");
        // a main colour without its '#', as SplashActivity may store the config's dominant colour
        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", "FF8800");
        ShortVideoActivity square = openList(bundle);
        assertEquals("小视频", ((TextView) square.findViewById(R.id.title)).getText().toString());
        // The title must still use R.color.maincolor while the stored colour lacks its '#'.
        assertEquals(app.getColor(R.color.maincolor), ((TextView) square.findViewById(R.id.title)).getCurrentTextColor());
        // Six is the search card plus the five seed videos.
        Wait.until("the videos", () -> items(square).size() >= 6);
        // the search card, then any published videos, then the seeds by their order
        List<String> shown = titles(square);
        // Only the last five titles are checked, so videos published by other tests, which come
        // before them, do not matter.
        assertEquals("搜索", shown.get(0));
        assertEquals(List.of("早市的烟火气", "城市夜景航拍", "公园里的广场舞", "市民热线走进社区", "雨后的老街"),
                shown.subList(shown.size() - 5, shown.size()));

        // the search card opens the search page
        RecyclerView list = find(square, ShortVideoListFragment.class).getView().findViewById(R.id.recyclerview);
        // The search card opens the same activity with PageType "search".
        row(square, list, 0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("search", open.getStringExtra("PageType"));
        ShortVideoActivity search = Robolectric.buildActivity(ShortVideoActivity.class, open).setup().get();
        EditText box = search.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The search mode shows nothing until a word is searched.
        assertTrue("nothing before a word", items(search).isEmpty());

        box.setText("老街");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until("the results", () -> !items(search).isEmpty());
        assertEquals(List.of("雨后的老街"), titles(search));

        // a word found in the author
        box.setText("市民热线");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting on the exact list means the earlier result must be replaced, not added to.
        Wait.until("the new results", () -> titles(search).equals(List.of("市民热线走进社区")));
    }

    // ---- the detail pager ----

    @Test
    public void detailPlaysTheTappedVideoSwipesToTheNextLikesCommentsSharesAndFollows() throws Exception {
        // Liking, commenting and following need a user.
        logIn("u-sv-viewer", "看视频的人");
        ShortVideoActivity square = openList(new Bundle());
        Wait.until("the videos", () -> items(square).size() >= 6);
        RecyclerView list = find(square, ShortVideoListFragment.class).getView().findViewById(R.id.recyclerview);
        // Position of the first seed in the square, which counts the search card and any published
        // videos. The detail pager is expected to hold the video at the same position.
        int first = titles(square).indexOf("早市的烟火气");
        row(square, list, first).performClick();
        Intent open = shadowOf(square).getNextStartedActivity();
        assertEquals(ShortVideoDetailTabActivity.class.getName(), open.getComponent().getClassName());
        // FANS_ID carries the author's media number id, which the follow below uses.
        assertEquals("mn-1003", open.getStringExtra("FANS_ID"));

        ShortVideoDetailTabActivity page = Robolectric.buildActivity(ShortVideoDetailTabActivity.class, open).setup().get();
        ShortVideoDetailFragment detail = find(page, ShortVideoDetailFragment.class);
        RecyclerView pager = detail.getView().findViewById(R.id.recyclerview);
        // Both must hold: the tapped row's player is playing, and the last address played is that
        // of sv-3001.
        Wait.until("the tapped video playing", () -> playing(player(page, pager, first))
                && seedUrl("sv-3001").equals(Streams.last()));
        View item = row(page, pager, first);
        // Sixteen likes before the tap; the like must raise the count to 17 and record exactly one
        // like for sv-3001.
        assertEquals("16", ((TextView) item.findViewById(R.id.likeCount)).getText().toString());

        // like
        item.findViewById(R.id.unLikeView).performClick();
        Wait.until("the like counted", () -> "17".equals(((TextView) row(page, pager, first).findViewById(R.id.likeCount)).getText().toString()));
        assertEquals(1, BackendServer.get().count("like", "sv-3001"));
        List<BackendServer.Call> likes = BackendServer.get().logs("addActionLogByLike");
        // The newest addActionLogByLike call must carry the page id shortVideoDetial.
        assertEquals("shortVideoDetial", likes.get(likes.size() - 1).param("pageId"));

        // comments: the icon opens the comment page of the video; the bar below writes one
        row(page, pager, first).findViewById(R.id.commentsIV).performClick();
        // The comment icon must open the comment page with the video's id in ID.
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals("com.evterio.news.page.comment.CommentDetailActivity", comments.getComponent().getClassName());
        assertEquals("sv-3001", comments.getStringExtra("ID"));
        row(page, pager, first).findViewById(R.id.addComment).performClick();
        // The comment box is a child fragment tagged COMMENT. The wait covers both its attach and
        // the creation of its view.
        Wait.until("the comment box", () -> detail.getChildFragmentManager().findFragmentByTag("COMMENT") != null
                && detail.getChildFragmentManager().findFragmentByTag("COMMENT").getView() != null);
        NoPicCommentDialog box = (NoPicCommentDialog) detail.getChildFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) box.getView().findViewById(R.id.editview2)).setText("早市真热闹");
        box.getView().findViewById(R.id.commentSend).performClick();
        Wait.until("the comment kept", () -> BackendServer.get().comments().stream()
                .anyMatch(c -> "sv-3001".equals(c.getString("sid")) && "早市真热闹".equals(c.getString("content"))));

        // share
        ShareAction.lastShared = null;
        // lastShared is cleared just before the tap, so the wait sees only this share.
        row(page, pager, first).findViewById(R.id.shareIV).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // The share button must open a ShareNormalDialog, and wxLayout in it sends the share.
        assertEquals(ShareNormalDialog.class, panel.getClass());
        panel.findViewById(R.id.wxLayout).performClick();
        Wait.until("the share sent", () -> ShareAction.lastShared != null);
        // The shared web media must point at this video and carry its title.
        assertTrue(((UMWeb) ShareAction.lastShared.getMedia()).getUrl().contains("sv-3001"));
        assertEquals("早市的烟火气", ((UMWeb) ShareAction.lastShared.getMedia()).getTitle());

        // follow the author; the author's page beside it shows the follow (it shows 已关注 until its own
        // status query answers, so it is first seen not following)
        UserMediaNumberDetailFragment author = find(page, UserMediaNumberDetailFragment.class);
        Wait.until("the author's page not following yet", () -> author.getView() != null
                && "关注".equals(((TextView) author.getView().findViewById(R.id.focus)).getText().toString()));
        // The follow button is visible on the row while the viewer does not follow the author yet.
        assertEquals(View.VISIBLE, row(page, pager, first).findViewById(R.id.focusButton).getVisibility());
        row(page, pager, first).findViewById(R.id.focusButton).performClick();
        // TvRoutes must record that the viewer follows mn-1003.
        Wait.until("the follow kept", () -> TvRoutes.follows("u-sv-viewer", "mn-1003"));
        Wait.until("the author's page following", () -> author.getView() != null
                && "已关注".equals(((TextView) author.getView().findViewById(R.id.focus)).getText().toString()));

        // swipe up: the finger drags the page a little, then flings
        pager.scrollBy(0, pager.getHeight() / 4);
        // The positive y velocity moves toward the next item, and the pager is expected to settle
        // on position first + 1.
        pager.fling(0, 8000);
        Wait.until("the next video playing", () -> {
            // Each poll advances the main looper by 16 ms, so the fling's frames and the next
            // player's start can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return seedUrl("sv-3002").equals(Streams.last()) && playing(player(page, pager, first + 1));
        });
    }

    private static SmallVideoPlayer player(Activity page, RecyclerView pager, int position) {
        // Null when the position is not bound; no layout is forced here.
        RecyclerView.ViewHolder h = pager.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView.findViewById(R.id.videoPlayer);
    }

    @Test
    public void detailOpenedByItsRoutePathFetchesTheVideosById() {
        // as a news page's short video row does (ItemSmallVideoView)
        ShortVideoSession.getInstance().setPage(5);
        // The session holds the page, play list, ids and current position that the detail page
        // reads. Position 1 of the three ids is sv-3003, which must be the one playing.
        ShortVideoSession.getInstance().setPlayList(new ArrayList<>());
        ShortVideoSession.getInstance().setCurrentPosition(1);
        ShortVideoSession.getInstance().setPageNum(1);
        ShortVideoSession.getInstance().setDocIdList(new ArrayList<>(List.of("sv-3002", "sv-3003", "sv-3004")));
        // The route path alone, with no extras, must resolve to ShortVideoDetailActivity.
        com.evterio.base.arouter.Router.startActivity(AroutePath.SHORTVIDEO_SIMPLEDETAIL_ACTIVITY, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("navigation found the page", open);
        assertEquals(ShortVideoDetailActivity.class.getName(), open.getComponent().getClassName());

        ShortVideoDetailActivity page = Robolectric.buildActivity(ShortVideoDetailActivity.class, open).setup().get();
        ShortVideoDetailFragment detail = find(page, ShortVideoDetailFragment.class);
        RecyclerView pager = detail.getView().findViewById(R.id.recyclerview);
        // The pager must load exactly the three videos named by id.
        Wait.until("the three videos", () -> pager.getAdapter().getItemCount() == 3);
        Wait.until("the second one playing", () -> playing(player(page, pager, 1)) && seedUrl("sv-3003").equals(Streams.last()));
    }

    @Test
    public void squareIsFoundByItsRoutePath() {
        // ARouter must resolve SHORT_VIDEO_ACTIVITY to ShortVideoActivity.
        ARouter.getInstance().build(AroutePath.SHORT_VIDEO_ACTIVITY).navigation();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("navigation found the page", open);
        assertEquals(ShortVideoActivity.class.getName(), open.getComponent().getClassName());
    }

    // ---- publishing ----

    /** The system's media store: rows with a file each (_data), as the album and insertImage use them. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Directory for the files behind the rows. mediaStore sets it before the provider is
         * created.
         */
        static File dir;
        /**
         * Row id to file. Ids start at 1 and only grow, so a deleted id is never handed out again.
         */
        private final Map<Long, File> files = new HashMap<>();
        private long next = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        Uri add(Uri table, File file) {
            long id = next++;
            files.put(id, file);
            return ContentUris.withAppendedId(table, id);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The name uses next before add increments it, so it matches the row id: the first
            // insert writes media-1 for row 1.
            File file = new File(dir, "media-" + next);
            Uri row = add(uri, file);
            // what is written to the row goes to its file
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns a one-row cursor of the id and the file's absolute path, or null for an
            // unknown id. Projection, selection and sort are ignored.
            File f = files.get(ContentUris.parseId(uri));
            if (f == null) return null;
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{ContentUris.parseId(uri), f.getAbsolutePath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File f = files.get(ContentUris.parseId(uri));
            // Opens the row's own file in the requested mode; an unknown id throws
            // FileNotFoundException.
            if (f == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Changes nothing, and reports one row only when the id exists.
            return files.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Forgets the row but leaves its file on disk.
            return files.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** A clip in the album: its file in the media store and what MediaMetadataRetriever reads from it. */
    private Uri albumClip(MediaStoreStandIn store, byte[] bytes, int seconds) throws Exception {
        // nanoTime keeps clip names apart within one directory.
        File clip = new File(MediaStoreStandIn.dir, "clip-" + System.nanoTime() + ".mp4");
        Files.write(clip.toPath(), bytes);
        // Registered under the external video table, so the URI has the form of an album video.
        Uri uri = store.add(Uri.parse("content://media/external/video/media"), clip);
        // The duration is stored in milliseconds: 30 seconds becomes 30000.
        ShadowMediaMetadataRetriever.addMetadata(uri.toString(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(uri.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(uri.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // A 72 by 128 frame at time 1, so a frame can be read from the clip.
        ShadowMediaMetadataRetriever.addFrame(app, uri, 1, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        return uri;
    }

    private MediaStoreStandIn mediaStore() throws Exception {
        // the phone's shared storage
        ShadowEnvironment.addExternalDir("sdcard");
        // A fresh temporary directory for each call, so clips from earlier tests are not mixed in.
        MediaStoreStandIn.dir = Files.createTempDirectory("media").toFile();
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /** Taps publish on the square and picks the clip in the album; returns the intent of what opens next. */
    private Intent pickFromAlbum(ShortVideoActivity square, Uri clip) {
        // Drains intents started earlier for a result, so the next one read comes from this
        // publish tap.
        while (shadowOf(square).getNextStartedActivityForResult() != null) {
            // earlier starts are not what this looks at
        }
        // Every permission the picking path may ask for is granted up front, so no prompt
        // interrupts it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The publish button opens a chooser dialog, and tv_album picks from the album.
        square.findViewById(R.id.publishVideo).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(square).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the clip's URI as the album's result.
        shadowOf(square).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(clip));
        // Null when nothing was started or when something other than PublishSmallVideoActivity
        // was. The refusal tests rely on this null.
        ShadowActivity.IntentForResult next = shadowOf(square).getNextStartedActivityForResult();
        return next == null || !PublishSmallVideoActivity.class.getName().equals(next.intent.getComponent().getClassName())
                ? null : next.intent;
    }

    @Test
    public void publishedVideoIsUploadedAndHeadsTheSquareAndMyVideos() throws Exception {
        logIn("u-sv-author", "拍视频的人");
        MediaStoreStandIn store = mediaStore();
        byte[] bytes = new byte[20_000];
        // Each byte is i*13 truncated; for example i=20 gives 260, stored as 4. This lets the
        // upload comparison notice lost or reordered bytes.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 13);
        // Thirty seconds is within the limit, so the publish page is expected to open.
        Uri clip = albumClip(store, bytes, 30);

        ShortVideoActivity square = openList(new Bundle());
        Wait.until("the videos", () -> items(square).size() >= 6);
        Intent publishIntent = pickFromAlbum(square, clip);
        assertNotNull("the publish page opens", publishIntent);
        assertEquals(PublishSmallVideoActivity.class.getName(), publishIntent.getComponent().getClassName());

        PublishSmallVideoActivity publish = Robolectric.buildActivity(PublishSmallVideoActivity.class, publishIntent).setup().get();
        ((EditText) publish.findViewById(R.id.titleEdit)).setText("我的第一条小视频");
        ((EditText) publish.findViewById(R.id.editContent)).setText("<p>家门口的风景</p>");
        // Number of posts before submitting; exactly one more is expected after it.
        int postsBefore = BackendServer.get().posts().size();
        publish.findViewById(R.id.submitForm).performClick();
        Wait.until("published", publish::isFinishing);
        // Result code 12 is the value handed back to the square below to trigger the reload.
        assertEquals(12, shadowOf(publish).getResultCode());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        BackendServer.Call post = BackendServer.get().posts().get(BackendServer.get().posts().size() - 1);
        // The newest post must be the createSmallVideo call.
        assertTrue(post.path, post.path.endsWith("createSmallVideo"));
        assertEquals(postsBefore + 1, BackendServer.get().posts().size());
        JSONObject body = JSON.parseObject(post.body);
        assertEquals("我的第一条小视频", body.getString("title"));
        assertEquals("拍视频的人", body.getString("author"));
        JSONObject video = body.getJSONArray("videos").getJSONObject(0);
        // The duration is sent in seconds, as text.
        assertEquals("30", video.getString("duration"));
        String playUrl = video.getString("playUrl");
        // The stored file's key is the part of playUrl after its last '/', and its bytes must
        // equal the clip's.
        BackendServer.StoredFile stored = BackendServer.get().files().get(playUrl.substring(playUrl.lastIndexOf('/') + 1));
        assertArrayEquals("the clip went up through the upload service", bytes, stored.bytes);
        String cover = body.getString("thumbnail");
        // The thumbnail URL must also name a file that was uploaded.
        assertNotNull("the first frame went up as the cover",
                BackendServer.get().files().get(cover.substring(cover.lastIndexOf('/') + 1)));

        // back on the square, the list is loaded again with the new video first
        shadowOf(square).receiveResult(publishIntent, 12, null);
        // The new video is expected at index 1, because index 0 is the search card.
        Wait.until("the new video on the square", () -> titles(square).size() > 1 && "我的第一条小视频".equals(titles(square).get(1)));

        // my videos
        Bundle mine = new Bundle();
        // PageType "MyShortVideo" switches the same activity to the user's own videos.
        mine.putString("PageType", "MyShortVideo");
        ShortVideoActivity myVideos = openList(mine);
        assertEquals("我的小视频", ((TextView) myVideos.findViewById(R.id.title)).getText().toString());
        // The publish button is hidden in this mode.
        assertEquals(View.GONE, myVideos.findViewById(R.id.publishVideo).getVisibility());
        Wait.until("my videos", () -> !items(myVideos).isEmpty());
        assertEquals("我的第一条小视频", titles(myVideos).get(0));
        // A seed video by another author must not appear among the user's videos.
        assertFalse(titles(myVideos).contains("早市的烟火气"));
    }

    @Test
    public void clipLongerThanAMinuteIsRefused() throws Exception {
        logIn("u-sv-author", "拍视频的人");
        // Sixty-one seconds is one past the 60-second limit that the toast names.
        Uri clip = albumClip(mediaStore(), new byte[100], 61);
        ShortVideoActivity square = openList(new Bundle());
        assertNull("no publish page", pickFromAlbum(square, clip));
        assertEquals("请选择60s以内的视频上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipWithoutDurationIsRefused() throws Exception {
        logIn("u-sv-author", "拍视频的人");
        // Starts from a valid 30-second clip so that only the missing duration differs.
        Uri clip = albumClip(mediaStore(), new byte[100], 30);
        // the clip's metadata holds no duration
        ShadowMediaMetadataRetriever.addMetadata(clip.toString(), MediaMetadataRetriever.METADATA_KEY_DURATION, null);
        ShortVideoActivity square = openList(new Bundle());
        // The refusal is the same as for a long clip: no publish page, and the same toast.
        assertNull("no publish page", pickFromAlbum(square, clip));
        assertEquals("请选择60s以内的视频上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestTappingPublishIsSentToLogIn() {
        // No user is saved, since the after-method cleared it, so publish must send the guest to
        // LoginActivity.
        ShortVideoActivity square = openList(new Bundle());
        square.findViewById(R.id.publishVideo).performClick();
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals("com.evterio.usercenter.login.LoginActivity", next.getComponent().getClassName());
    }
}
