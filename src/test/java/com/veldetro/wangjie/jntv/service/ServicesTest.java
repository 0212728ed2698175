/*
 * Runs with the manifest's Application, MaAnShanApplication, and checks the IService registry it
 * fills together with several services working end to end against BackendServer. One test maps
 * every service interface to its expected implementation; the others call IUserData, IReport and
 * IUpload and collect their callback results into lists polled with Wait.until, then compare them
 * with what the backend recorded or serves. The guest test relies on the token kept in SpManager
 * under "TOKEN", and the last test resets AppStateDetector's static counter so the foreground and
 * background reports it sends are counted from zero.
 */
package com.veldetro.wangjie.jntv.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.deleteugc.IDeleteUgc;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.shortvideo.IShortVideoPublish;
import com.evterio.base.service.shortvideo.ShortVideoPublishImpl;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.veldetro.wangjie.jntv.MaAnShanApplication;
import com.veldetro.wangjie.jntv.service.deleteugc.DeleteUgcImp;
import com.veldetro.wangjie.jntv.service.log.LogImpl;
import com.veldetro.wangjie.jntv.service.log.channel.ChannelReport;
import com.veldetro.wangjie.jntv.service.market.MarketImpl;
import com.veldetro.wangjie.jntv.service.publish.PublishImpl;
import com.veldetro.wangjie.jntv.service.pv.InteractImpl;
import com.veldetro.wangjie.jntv.service.report.ReportImpl;
import com.veldetro.wangjie.jntv.service.upload.UploadImpl;
import com.veldetro.wangjie.jntv.service.userdata.UserDataImpl;
import com.veldetro.wangjie.jntv.testing.Wait;
import com.veldetro.wangjie.jntv.wxapi.AppStateDetector;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

/** The manifest's Application with the services ServiceImp registers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void applicationRegistersEveryService() {
        // Robolectric creates the manifest's application before each test, so its service
        // registration has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MaAnShanApplication);
        // Each pair is an interface and the implementation class expected for it; IShare and
        // IThirdLogin both map to ShareManager.
        Object[][] pairs = {
                {IShare.class, ShareManager.class}, {IThirdLogin.class, ShareManager.class},
                {IUserData.class, UserDataImpl.class}, {IUpload.class, UploadImpl.class},
                {IPublish.class, PublishImpl.class}, {IPush.class, JPushManager.class},
                {IInteract.class, InteractImpl.class}, {IComment.class, CommentImpl.class},
                {ILog.class, LogImpl.class}, {IMarket.class, MarketImpl.class},
                {IReport.class, ReportImpl.class}, {IChannelReport.class, ChannelReport.class},
                {IDeleteUgc.class, DeleteUgcImp.class}, {IShortVideoPublish.class, ShortVideoPublishImpl.class}};
        for (Object[] p : pairs) {
            Object impl = IService.getService((Class<?>) p[0]);
            // The message names the interface, and a missing service is compared as null, so the
            // failure says which one is absent instead of throwing.
            assertEquals(((Class<?>) p[0]).getSimpleName(), p[1], impl == null ? null : impl.getClass());
        }
    }

    @Test
    public void guestGetsTokenAndRefusedTokenIsRefreshedAndRetried() {
        BackendServer server = BackendServer.get();
        IUserData user = IService.getService(IUserData.class);
        List<Boolean> answers = new ArrayList<>();
        // The callback's second argument flags failure; it is stored negated, so true means the
        // query succeeded.
        user.querySpeakStatus((status, failed) -> answers.add(!failed));
        Wait.until("the guest's first answer", () -> answers.size() == 1);
        // The first query, made with no stored token, must leave a token in SpManager that the
        // backend issued.
        String first = SpManager.getInstance().get("TOKEN", "");
        assertTrue("a token was issued and stored", server.tokens().contains(first));
        assertTrue(answers.get(0));

        // Revoking the stored token makes the backend refuse the next query with it.
        server.revokeToken(first);
        user.querySpeakStatus((status, failed) -> answers.add(!failed));
        Wait.until("the answer after the refused token", () -> answers.size() == 2);
        String second = SpManager.getInstance().get("TOKEN", "");
        // A new token must replace the refused one, and the query must succeed, so it was sent
        // again after the refresh.
        assertNotEquals(first, second);
        assertTrue(server.tokens().contains(second));
        assertTrue("the query was retried with the new token", answers.get(1));
    }

    @Test
    public void reportReachesTheServerAndIsKept() {
        ReportInfo info = new ReportInfo();
        info.contentId = "doc-42";
        info.contentType = ReportInfo.REPORT_ACTIONS;
        info.type = "lifeAttack";
        info.desc = "人身攻击";
        List<Boolean> done = new ArrayList<>();
        // done::add receives the report's boolean result.
        IService.getService(IReport.class).startReport(info, done::add);
        Wait.until("the report callback", () -> !done.isEmpty());
        assertTrue(done.get(0));
        // The newest report the backend recorded is the one just sent; its parameters echo the
        // ReportInfo fields.
        BackendServer.Call kept = BackendServer.get().reports().get(BackendServer.get().reports().size() - 1);
        assertEquals("doc-42", kept.param("contentId"));
        assertEquals("lifeAttack", kept.param("type"));
    }

    @Test
    public void uploadReturnsUrlServingTheBytes() throws Exception {
        File f = File.createTempFile("pic", ".jpg");
        byte[] bytes = new byte[5000];
        // Fills 5000 bytes with i × 31 cut to a byte, for example i = 9 gives 279, stored as 23,
        // so the later comparison can detect altered or missing bytes.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        Files.write(f.toPath(), bytes);
        List<String> urls = new ArrayList<>();
        IUpload upload = IService.getService(IUpload.class);
        // The listener is added before the upload starts so the result cannot be missed.
        upload.addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> result) {
                urls.addAll(result);
            }

            @Override
            public void onError(IUpload.SrcType type, String errorMsg) {
                // An error is stored as text so the wait ends and the URL step below fails instead
                // of polling forever.
                urls.add("error: " + errorMsg);
            }
        });
        upload.upload(IUpload.SrcType.IMAGE, new ArrayList<>(Collections.singletonList(f.getPath())));
        Wait.until("the upload result", () -> !urls.isEmpty());
        // Downloads the returned URL and compares every byte with the file that was uploaded.
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void appStateDetectorPostsForegroundThenBackground() throws Exception {
        // a new process: no activity of earlier tests counts as started
        java.lang.reflect.Field count = AppStateDetector.class.getDeclaredField("activityCount");
        count.setAccessible(true);
        // activityCount is static, so the field is set with a null target.
        count.setInt(null, 0);
        SpManager.getInstance().setCommit("FIRST_OPEN", false);
        BackendServer server = BackendServer.get();
        // Messages from earlier tests are counted first and skipped, so only the two sent by this
        // activity are read.
        int before = server.pushMessages().size();
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        // setup() brings the activity to resumed; pause and stop then move the app to the
        // background.
        c.pause().stop();
        Wait.until("start and end reports", () -> server.pushMessages().size() >= before + 2);
        List<BackendServer.Call> sent = server.pushMessages().subList(before, before + 2);
        // The first message sent carries callType "0", for the app starting, and the second "1",
        // for it going to the background.
        assertEquals("0", sent.get(0).param("callType"));
        assertEquals("1", sent.get(1).param("callType"));
        // Ends the activity's lifecycle once both reports have been checked.
        c.destroy();
    }
}
