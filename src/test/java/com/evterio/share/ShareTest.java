/*
 * Opens the share panel through the IShare service on a bare FragmentActivity, taps its WeChat
 * entry, and checks what ShareAction recorded as the last share and which listener callbacks
 * fired. setUp initialises RippleApi as the splash would and fetches IShare from IService before
 * each test. One test follows the listener events for an article. The other turns on the unified
 * title switch in SpManager and expects that title in place of the article's.
 */
package com.evterio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.share.view.ShareNormalDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing through the IShare service (ShareManager, ShareNormalDialog, UMengShareApi) to the Umeng stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private FragmentActivity act;
    private IShare share;

    @Before
    public void setUp() {
        // as the splash screen does
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "SPRING");
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        share = IService.getService(IShare.class);
    }

    /**
     * Builds a new ShareInfo on each call, so changes made during one share never carry into
     * another.
     */
    private static ShareInfo article() {
        ShareInfo info = new ShareInfo();
        info.title = "城市新闻标题";
        info.description = "新闻摘要";
        info.pathUrl = "http://h5.example/pages/details/details.html?id=1001";
        return info;
    }

    @Test
    public void articleSharedToWeChatFromThePanel() throws InterruptedException {
        Thread.sleep(800); // ShareManager drops a share within 750 ms (real time) of the previous one
        List<String> events = new ArrayList<>();
        // Records each callback in order, so the final assertion checks both which callbacks fired
        // and their sequence.
        share.addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                events.add("start " + platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                events.add("success");
            }

            @Override
            public void onError() {
                events.add("error");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        share.share(act, article());
        // getLatestDialog returns the dialog shown most recently, which must be the panel that
        // share() just opened.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(ShareNormalDialog.class, panel.getClass());
        panel.findViewById(R.id.wxLayout).performClick();
        // Waits for both events before anything is asserted; the media and event order are only
        // checked after that.
        Wait.until("the share answered", () -> events.size() == 2);

        // Picking a platform closes the panel.
        assertFalse(panel.isShowing());
        // lastShared is a static field on ShareAction, so it holds the share made most recently in
        // the process.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
        UMWeb web = (UMWeb) ShareAction.lastShared.getMedia();
        assertEquals("城市新闻标题", web.getTitle());
        assertEquals("http://h5.example/pages/details/details.html?id=1001", web.getUrl());
        assertEquals("新闻摘要", web.getDescription());
        // the stand-in has no WeChat client: it answers start, then an error
        assertEquals(List.of("start WECHAT", "error"), events);
    }

    @Test
    public void unifiedTitleFromStartSettingsReplacesArticleTitle() {
        // what SplashActivity stores from the server's share settings
        SpManager.getInstance().set("SHARE_TITLE_SWITCH", "union");
        SpManager.getInstance().set("SHARE_TITLE", "统一分享标题");
        try {
            share.share(act, article());
            ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
            // lastShared may still hold a share from an earlier test, so the wait also checks the
            // title instead of only checking for non-null.
            Wait.until("the share sent", () -> ShareAction.lastShared != null
                    && "统一分享标题".equals(((UMWeb) ShareAction.lastShared.getMedia()).getTitle()));
            assertEquals("http://h5.example/pages/details/details.html?id=1001", ((UMWeb) ShareAction.lastShared.getMedia()).getUrl());
        } finally {
            // SpManager keeps its values across Robolectric's tests
            SpManager.getInstance().set("SHARE_TITLE_SWITCH", "");
        }
    }
}
