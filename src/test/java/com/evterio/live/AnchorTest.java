/*
 * Exercises the anchor's screens under Robolectric against the backend server and the IM server:
 * going live from a new room, the tools inside a running anchor room, and the anchor area's tabs
 * and forms. The tests log in and open a first screen. They then follow the app's own navigation
 * by popping each intent a screen starts from its shadow and building the next activity from that
 * intent. Backend and IM answers arrive asynchronously, so the tests poll with until and
 * untilShown rather than asserting at once. setUp and tearDown bracket every test with API
 * initialisation, permission grants and closing the IM connection.
 */
package com.evterio.live;

import static com.evterio.live.LiveScreens.closeIm;
import static com.evterio.live.LiveScreens.comment;
import static com.evterio.live.LiveScreens.commentAs;
import static com.evterio.live.LiveScreens.find;
import static com.evterio.live.LiveScreens.http;
import static com.evterio.live.LiveScreens.launched;
import static com.evterio.live.LiveScreens.logIn;
import static com.evterio.live.LiveScreens.texts;
import static com.evterio.live.LiveScreens.until;
import static com.evterio.live.LiveScreens.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.live.fragments.EarnMoneyFragment;
import com.evterio.live.fragments.LiveListFragment;
import com.evterio.live.fragments.MyGoodsFragment;
import com.evterio.live.model.LiveConfig;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.widget.ApplyLiveMoneyActivity;
import com.evterio.live.widget.WithdrawalMoneyActivity;
import com.evterio.news.NewsTesting;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * The anchor side of live rooms against the backend and IM stand-ins: creating a room and going live
 * from the camera preview, the tools of the anchor's room, and the anchor area ("我的直播": data centre,
 * earnings with the withdrawal forms, goods library, past rooms). Nothing in the program starts the
 * anchor area (MyLiveManagerActivity), so it is opened by an explicit intent as Android would open it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorTest {

    /**
     * Runs before every test, so the API layer is initialised against the test application before
     * any screen sends a request.
     */
    @Before
    public void setUp() {
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "SPRING");
        // the camera and the microphone, granted as the system dialog would
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        closeIm();
    }

    /**
     * Builds the anchor area from an explicit intent and runs setup(), which takes it through
     * create, start, resume and visible. It returns the controller rather than the activity so a
     * test can later hand it a new intent with newIntent.
     */
    private static ActivityController<MyLiveManagerActivity> openAnchorArea() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLiveManagerActivity.class);
        return Robolectric.buildActivity(MyLiveManagerActivity.class, intent).setup();
    }

    // ---- create a room, preview, go live, end ----

    @Test
    public void anchorCreatesRoomPreviewsGoesLiveAndEnds() throws Exception {
        logIn("anchor-golive", "夜市主播");
        ActivityController<MyLiveManagerActivity> area = openAnchorArea();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later call
        // returns the next screen started, not this one.
        area.get().findViewById(R.id.startLiveBtn).performClick();
        Intent create = shadowOf(area.get()).getNextStartedActivity();
        assertEquals(CreateLiveRoomActivity.class.getName(), create.getComponent().getClassName());

        // the new room: camera preview behind, a category, a cover picture, a title
        CreateLiveRoomActivity form = Robolectric.buildActivity(CreateLiveRoomActivity.class, create).setup().get();
        // The form's camera preview is already running after setup alone, before any field is
        // filled.
        assertTrue("camera preview", form.mStreamer.isPreviewing());
        TextView category = form.findViewById(R.id.classifySelect);
        category.performClick();
        // getLatestDialog returns the most recently shown dialog, which here is the category
        // picker the click just opened.
        Dialog categories = ShadowDialog.getLatestDialog();
        untilShown("the categories", categories.getWindow().getDecorView(), "时政", "美食");
        // The click helper climbs from the label to the first ancestor with a click listener, so
        // tapping a category row works whether the listener sits on the text or on its row.
        click(categories.getWindow().getDecorView(), "美食");
        assertEquals("美食", category.getText().toString());
        assertFalse(categories.isShowing());

        form.findViewById(R.id.addPic).performClick();
        // The picker is started for a result; receiveResult then hands it a file URI as if the
        // user had chosen a picture.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File cover = File.createTempFile("cover", ".png");
        byte[] bytes = new byte[2048];
        // Fills the cover with a non-constant byte pattern, so the upload can be recognised among
        // all files the server holds by comparing the bytes exactly.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 13);
        Files.write(cover.toPath(), bytes);
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        // The picker's start is also kept in the plain started-activity queue; popping it here
        // makes the later preview lookup return the preview intent rather than the picker.
        assertEquals(picker.intent, shadowOf(form).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.findViewById(R.id.coverImage).getVisibility());
        ((EditText) form.findViewById(R.id.inputTitle)).setText("夜市探店直播");
        TextView next = form.findViewById(R.id.nextStep);
        next.performClick();
        // The next-step label changing to "预览画面" is the visible sign that the room request came
        // back; until polls for it.
        until("the room created", () -> "预览画面".equals(next.getText().toString()));
        assertTrue("the cover uploaded", BackendServer.get().files().values().stream().anyMatch(f -> java.util.Arrays.equals(f.bytes, bytes)));

        // the room is kept: the form shows it again, reviewed
        CreateLiveRoomActivity again = Robolectric.buildActivity(CreateLiveRoomActivity.class, create).setup().get();
        untilShown("the kept room", again.getWindow().getDecorView(), "夜市探店直播", "美食", "预览画面");
        // The second form only checks what was kept and is closed, so the rest of the flow
        // continues on the first form.
        again.finish();

        // the camera preview, with the Moments box ticked as it opens
        next.performClick();
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(LiveCameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
        String roomId = preview.getStringExtra("roomId");
        assertEquals("夜市探店直播", preview.getStringExtra("roomName"));
        // The push URL is the live path followed by the room id the backend returned, so the same
        // id ends both this URL and the anchor room's streamer URL.
        assertEquals("rtmp://127.0.0.1/live/" + roomId, preview.getStringExtra("streamUrl"));
        LiveCameraPreviewActivity camera = Robolectric.buildActivity(LiveCameraPreviewActivity.class, preview).setup().get();
        assertTrue("camera preview", camera.mStreamer.isPreviewing());
        assertTrue(((CheckBox) camera.findViewById(R.id.shareFriendCircle)).isChecked());

        // go live: the anchor area (on top of which the preview was opened) passes on to the room
        camera.findViewById(R.id.startLive).performClick();
        // Starting the live is asynchronous; peekNextStartedActivity looks without removing, so
        // the following getNextStartedActivity still finds the intent.
        until("live started", () -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent live = shadowOf(camera).getNextStartedActivity();
        assertEquals(MyLiveManagerActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("IS_PHONE_LIVE", false));
        // newIntent delivers the intent to the anchor area that already exists, as Android would
        // for an activity already running, and the area reacts by starting the anchor room.
        area.newIntent(live);
        Intent room = shadowOf(area.get()).getNextStartedActivity();
        assertEquals(VerticalAnchorRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(roomId, room.getStringExtra("roomId"));
        ActivityController<VerticalAnchorRoomActivity> anchorRoom = Robolectric.buildActivity(VerticalAnchorRoomActivity.class, room).setup();
        assertTrue("pushing the stream", anchorRoom.get().mStreamer.isStreaming());
        assertEquals("rtmp://127.0.0.1/live/" + roomId, anchorRoom.get().mStreamer.getUrl());
        // The status is read back through the room list screen, so it reflects what the backend
        // reports and not the streamer's own state.
        assertEquals("live", anchorsRoom(roomId).getLiveStatus());

        // end: back closes the room once the backend has ended it
        anchorRoom.get().onBackPressed();
        // Back does not finish the room at once; it finishes only after the backend has ended the
        // room, hence the polling.
        until("the room closed", () -> anchorRoom.get().isFinishing());
        assertFalse(anchorRoom.get().mStreamer.isStreaming());
        assertEquals("end", anchorsRoom(roomId).getLiveStatus());
    }

    /** The room as the anchors' tab of the room list shows it. */
    private static LiveRoomInfo anchorsRoom(String roomId) {
        // Opens a fresh room list, switches its pager to the second page, and picks the list
        // fragment whose "position" argument is 1.
        FragmentActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        LiveListFragment anchors = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveListFragment && f.getArguments().getInt("position") == 1) {
                anchors = (LiveListFragment) f;
            }
        }
        // Relies on the pager having created the position-1 fragment after setCurrentItem;
        // otherwise anchors stays null here.
        RecyclerView rows = anchors.getView().findViewById(R.id.recyclerView);
        // Waits only for the first row, not for this room. If the loaded list lacks the room, the
        // scan below ends in an AssertionError instead of waiting longer.
        until("the anchors' rooms", () -> rows.getAdapter().getItemCount() > 0);
        for (LiveRoomInfo r : ((com.evterio.live.adapter.LiveListAdapter) rows.getAdapter()).getData()) {
            if (roomId.equals(r.getLiveRoomId())) {
                // The list screen is finished only on a match; it is left open when the error is
                // thrown.
                list.finish();
                return r;
            }
        }
        throw new AssertionError("room " + roomId + " not listed");
    }

    /**
     * Finds the first TextView under root whose text matches exactly, in the order find returns
     * them.
     */
    private static void click(View root, String text) {
        for (TextView t : find(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                // the view that takes the tap: the text or the row around it
                View v = t;
                // The climb stops at the first view with a click listener, or at the top of the
                // view tree when the parent is no longer a View. In that case the topmost view is
                // clicked even if it has no listener.
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        // The failure lists every text under root, so a wrong label can be seen in the message.
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    // ---- the anchor's room: chat, muting a viewer, goods ----

    @Test
    public void anchorRoomChatsMutesAViewerAndListsGoods() throws Exception {
        NewsTesting.logIn(); // seed user u1001 (泉城小明), an anchor with seed goods in the backend stand-in
        // The room is created and started through HTTP with the signed-in token, so the test
        // enters the anchor room directly without going through the create screens.
        String roomId = liveRoomOfSignedInAnchor("手作木盒教学");
        LiveConfig config = new LiveConfig();
        config.setFilterOpen(true);
        config.setFilterName("自然");
        // Opens the room with the intent that its own startActivity builds, carrying a config with
        // the "自然" colour filter switched on.
        Intent intent = launched(host -> VerticalAnchorRoomActivity.startActivity(host, roomId, "手作木盒教学",
                "rtmp://127.0.0.1/live/" + roomId, config));
        ActivityController<VerticalAnchorRoomActivity> page = Robolectric.buildActivity(VerticalAnchorRoomActivity.class, intent).setup();
        VerticalAnchorRoomActivity room = page.get();
        View chat = room.findViewById(R.id.simpleChatView);

        // a viewer's comment reaches the anchor over IM; the anchor answers
        until("the room joined over IM", () -> standin.im.ImServer.get() != null && standin.im.ImServer.get().online(roomId) > 0);
        commentAs(roomId, "fan_104", "吃货一枚", "木盒用什么木头？");
        untilShown("the viewer's comment", chat, "吃货一枚：木盒用什么木头？");
        room.findViewById(R.id.commentLayout).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        EditText input = box.findViewById(R.id.commentContent);
        input.setText("松木就可以");
        // Sends as the keyboard's send key would; the comment box is submitted through its editor
        // action.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        untilShown("the anchor's comment", chat, "泉城小明：松木就可以");

        // the viewer's name opens their card; mute them for 30 minutes
        tapName(chat, "吃货一枚：木盒用什么木头？");
        Dialog card = ShadowDialog.getLatestDialog();
        untilShown("the viewer's card", card.getWindow().getDecorView(), "吃货一枚");
        card.findViewById(R.id.forbiddenStatusLayout).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((RadioButton) time.findViewById(R.id.forbidden30M)).setChecked(true);
        // Each poll posts a fresh comment as the viewer and stops once one is answered with code
        // 32003. A request that throws fails the test at once instead of being retried.
        until("the viewer muted", () -> {
            try {
                return comment(roomId, "fan_104", "吃货一枚", "还在吗").getIntValue("code") == 32003;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(time.isShowing());

        // the menu's mute list shows them
        room.findViewById(R.id.anchorMenus).performClick();
        Dialog menus = ShadowDialog.getLatestDialog();
        View grid = menus.findViewById(R.id.mSettins);
        // Lays the menu grid out at 1080 by 1920 so its item views exist and can be found by text
        // before click searches them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        click(grid, "禁言管理");
        Dialog muted = ShadowDialog.getLatestDialog();
        untilShown("the mute list", muted.getWindow().getDecorView(), "吃货一枚");

        // the goods list: the anchor's goods library, its two seed goods (its rows show only their places)
        room.findViewById(R.id.goodsList).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        // The rows show their places "1" and "2" rather than names, so the check reads the count
        // label and those two numbers.
        untilShown("the goods", goods.getWindow().getDecorView(), "共2件商品", "1", "2");

        // beauty on and off again keeps the colour filter chosen at the start
        java.util.List<?> colour = room.mStreamer.getImgTexFilterMgt().getFilter();
        assertEquals(1, colour.size());
        room.findViewById(R.id.anchorMenus).performClick();
        View settings = ShadowDialog.getLatestDialog().findViewById(R.id.mSettins);
        settings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        settings.layout(0, 0, 1080, 1920);
        click(settings, "美颜");
        Dialog beauty = ShadowDialog.getLatestDialog();
        beauty.findViewById(R.id.dermabrasionLayout).performClick();
        // Turning on skin smoothing adds a second filter after the colour filter, which stays
        // first.
        assertEquals(2, room.mStreamer.getImgTexFilterMgt().getFilter().size());
        assertEquals(colour.get(0), room.mStreamer.getImgTexFilterMgt().getFilter().get(0));
        beauty.findViewById(R.id.noneImage).performClick();
        // Choosing none removes the beauty filter and leaves exactly the list present before
        // beauty was touched.
        assertEquals(colour, room.mStreamer.getImgTexFilterMgt().getFilter());

        // a stream error restarts the stream a second later, but not on a room closed meanwhile
        room.onStreamerError(-1010, 0, 0);
        assertFalse(room.mStreamer.isStreaming());
        page.pause().stop().destroy();
        // The page is destroyed first, then the main looper runs two seconds ahead, past the
        // scheduled restart, which must not start streaming on the closed room.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(room.mStreamer.isStreaming());
    }

    /** Creates and starts a room of the signed-in anchor as the create and preview screens do (their requests). */
    private static String liveRoomOfSignedInAnchor(String name) throws Exception {
        // Both requests carry the logged-in user's token, so the room belongs to the signed-in
        // anchor.
        String token = UserInfoManager.getToken();
        JSONObject body = new JSONObject();
        body.put("listImg", BackendServer.get().baseUrl() + "live/img/cover.png");
        body.put("roomName", name);
        body.put("viewType", "portrait");
        body.put("startTime", "2030-01-01 10:00");
        // The new room's id is read from data.liveRoomId of the create response and passed as the
        // roomId query of the start request.
        String roomId = JSON.parseObject(http("api/liveRoom/anchor/v1/createRoom", body.toJSONString(), token))
                .getJSONObject("data").getString("liveRoomId");
        JSONObject started = JSON.parseObject(http("api/liveRoom/anchor/v1/startLive?roomId=" + roomId, null, token));
        // Uses the whole response as the failure message, so a refused start shows the backend's
        // answer.
        assertTrue(started.toString(), started.getBooleanValue("data"));
        return roomId;
    }

    /** Taps the commenter's name in a chat line. */
    private static void tapName(View chat, String line) {
        // Looks for the chat line whose whole text equals line; partial matches are not taken.
        for (TextView t : find(chat, TextView.class)) {
            if (line.equals(t.getText().toString())) {
                // Takes the spans covering the first character, where the commenter's name begins.
                // If no clickable span starts the line, spans is empty and indexing it throws.
                ClickableSpan[] spans = ((Spanned) t.getText()).getSpans(0, 1, ClickableSpan.class);
                spans[0].onClick(t);
                return;
            }
        }
        throw new AssertionError("no line " + line + " in " + texts(chat));
    }

    // ---- the anchor area ----

    @Test
    public void anchorAreaShowsDataCentreEarningsAndPastRooms() {
        NewsTesting.logIn(); // seed user u1001, whose figures, earnings and past rooms the backend stand-in seeds
        MyLiveManagerActivity area = openAnchorArea().get();
        View screen = area.getWindow().getDecorView();
        // The four tabs of the area's pager, in order; the earnings page is at index 1, goods at
        // 2, past rooms at 3.
        untilShown("the tabs", screen, "数据中心", "收益中心", "商品库", "历史直播");

        // data centre: all-time figures, then the last 7 days; the 7-day trend charts
        untilShown("the all-time figures", screen, "5.2W", "1.8W", "640");
        LineChart viewers = area.findViewById(R.id.viewers7Days);
        LineChart newFans = area.findViewById(R.id.newFans7Days);
        until("the trend charts", () -> viewers.getData() != null && newFans.getData() != null);
        // One entry per day of the week, seven in all; the last, at index 6, holds 380 viewers.
        assertEquals(7, viewers.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(380f, viewers.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);
        ((RadioButton) area.findViewById(R.id.last7Days)).setChecked(true);
        untilShown("the 7-day figures", screen, "2250", "781", "51");

        ViewPager pages = area.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        untilShown("the earnings", screen, "1020.80", "265.00", "38.50");
        pages.setCurrentItem(3);
        untilShown("the past rooms", screen, "老城早餐地图", "雨天也能逛的市集");
    }

    @Test
    public void earningsLeadToWithdrawalAndApplyForms() {
        logIn("anchor-money", "老城主播");
        MyLiveManagerActivity area = openAnchorArea().get();
        ((ViewPager) area.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The fragment lookup finds the earnings page among the area's own fragments once the
        // pager has created it.
        EarnMoneyFragment earnings = fragment(area, EarnMoneyFragment.class);
        earnings.getView().findViewById(R.id.gotoGetMoney).performClick();
        Intent withdraw = shadowOf(area).getNextStartedActivity();
        assertEquals(WithdrawalMoneyActivity.class.getName(), withdraw.getComponent().getClassName());

        WithdrawalMoneyActivity form = Robolectric.buildActivity(WithdrawalMoneyActivity.class, withdraw).setup().get();
        TextView unit = form.findViewById(R.id.unitTv);
        EditText amount = form.findViewById(R.id.inputMoney);
        amount.setText("100");
        // The unit label's colour follows the amount field: "#F25454" while an amount is typed,
        // "#403B44" when the field is empty, and back again when it is refilled.
        assertEquals(Color.parseColor("#F25454"), unit.getCurrentTextColor());
        amount.setText("");
        assertEquals(Color.parseColor("#403B44"), unit.getCurrentTextColor());
        amount.setText("100");
        form.findViewById(R.id.applyBtn).performClick();
        Intent apply = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyLiveMoneyActivity.class.getName(), apply.getComponent().getClassName());

        // the application form: applying sends nothing and stays; back closes it
        ApplyLiveMoneyActivity application = Robolectric.buildActivity(ApplyLiveMoneyActivity.class, apply).setup().get();
        // Counts the server's request log beforehand; an equal count afterwards shows that neither
        // the apply button nor back sent a request.
        int calls = BackendServer.get().logs().size();
        application.findViewById(R.id.applyBtn).performClick();
        assertFalse(application.isFinishing());
        // Applying starts no screen and leaves the form open.
        assertNull(shadowOf(application).getNextStartedActivity());
        application.findViewById(R.id.backTv).performClick();
        assertTrue(application.isFinishing());
        assertEquals(calls, BackendServer.get().logs().size());
    }

    @Test
    public void goodsLibraryCreatesGoodsAndRefusesOneWithoutLink() throws Exception {
        logIn("anchor-goods", "老城主播");
        MyLiveManagerActivity area = openAnchorArea().get();
        ((ViewPager) area.findViewById(R.id.viewPager)).setCurrentItem(2);
        View library = fragment(area, MyGoodsFragment.class).getView();
        library.findViewById(R.id.addGoods).performClick();
        ShadowActivity.IntentForResult create = shadowOf(area).getNextStartedActivityForResult();
        assertEquals(CreateGoodActivity.class.getName(), create.intent.getComponent().getClassName());

        CreateGoodActivity form = Robolectric.buildActivity(CreateGoodActivity.class, create.intent).setup().get();
        ((EditText) form.findViewById(R.id.inputTitle)).setText("夜市辣酱");
        // The price is entered in a dialog with its own number keyboard; only the keyboard's OK
        // key confirms both prices.
        form.findViewById(R.id.priceLayout).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.currentCost)).setText("19.9");
        ((EditText) price.findViewById(R.id.originalCost)).setText("29.9");
        okKey(price.findViewById(R.id.keyboard_view));
        // The form shows the current price behind the yuan sign and a space.
        untilShown("the price", form.getWindow().getDecorView(), "\u00a5 19.9");
        form.findViewById(R.id.addPic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        File picture = File.createTempFile("goods", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // As with the cover, the picker's start stays in the plain queue; popping it leaves room
        // for checks that follow.
        assertEquals(picker.intent, shadowOf(form).getNextStartedActivity());

        // no link: refused before anything is sent (the form's messages go to BaseActivity.showToast, which shows none)
        int files = BackendServer.get().files().size();
        // Without a link the form refuses; idling the main looper first runs any posted work, so
        // an unchanged file count shows the picture was not uploaded.
        form.findViewById(R.id.createGood).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(files, BackendServer.get().files().size());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.goodLink)).setText("https://shop.example/lajiang");
        form.findViewById(R.id.createGood).performClick();
        until("the goods created", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Hands the form's result back to the area as the answer to its original request, as
        // Android would, which is what makes the goods library reload.
        shadowOf(area).receiveResult(create.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        untilShown("the new goods listed", library, "夜市辣酱");
    }

    /** The OK key of the price dialog's number keyboard. */
    private static void okKey(android.inputmethodservice.KeyboardView keyboard) throws Exception {
        // getOnKeyboardActionListener is not public, so it is reached by reflection; the listener
        // then receives KEYCODE_DONE as if the OK key had been pressed.
        java.lang.reflect.Method listener = android.inputmethodservice.KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        ((android.inputmethodservice.KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard))
                .onKey(android.inputmethodservice.Keyboard.KEYCODE_DONE, new int[0]);
    }

    /**
     * Searches only the activity's own fragment manager, not child fragments, and returns the
     * first fragment of the type or fails with its simple name.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
