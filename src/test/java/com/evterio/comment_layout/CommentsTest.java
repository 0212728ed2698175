/*
 * Robolectric tests that drive the comment list and the comment box through their real views and
 * network code against BackendServer, polling with Wait.until for each asynchronous load. showList
 * builds a CommentListFirstLayout that records every requested page number in pages and every
 * reported total in totals; rows reads the adapter's data by reflection. layOut and scrollToEnd
 * measure and lay out the window so RecyclerView creates rows and can reach its end, which is what
 * asks for the next page. Tests that post a comment log in first, and logOut clears the saved user
 * afterwards.
 */
package com.evterio.comment_layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/**
 * A document's comment list (CommentListFirstLayout, CommentTreeApi, CommentListAdapter) and the comment box
 * (add_comment CommentDialog), against the backend stand-in; seed document "1001" has 23 comments, the newest
 * with four pictures, the next with one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * The host activity, built anew before every test.
     */
    private FragmentActivity act;
    /**
     * Page numbers in request order; this list is shared by every comment list shown within one
     * test.
     */
    private final List<Integer> pages = new ArrayList<>();
    /**
     * Every count passed to updateNumStatus, oldest first; the last entry is the newest.
     */
    private final List<Integer> totals = new ArrayList<>();

    @Before
    public void setUp() {
        // as the splash screen does
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "SPRING");
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void logOut() {
        // SpManager keeps its values across Robolectric's tests
        UserInfoManager.saveUserId("");
        // Empty strings are written rather than keys removed, which is what the tests treat as
        // logged out.
        UserInfoManager.saveNickName("");
    }

    /** The list of docId on screen, as a document page shows it; records each page it asks for. */
    private CommentListFirstLayout showList(String docId) {
        // An anonymous subclass, so that requests from the first load and from scrolling both pass
        // through pages before the real request is made.
        CommentListFirstLayout list = new CommentListFirstLayout(act, null) {
            @Override
            public void requestData(int page) {
                pages.add(page);
                super.requestData(page);
            }
        };
        list.setCallBack(new CommentListFirstLayout.CallBack() {
            @Override
            public void showSecondLayout(CommentInfo comment) {
            }

            @Override
            public void updateNumStatus(int num) {
                totals.add(num);
            }
        });
        act.setContentView(list);
        // After this call, page 1 is requested without any further call; the tests only wait for
        // the rows.
        list.setDocData(docId, "doc-owner", false);
        return list;
    }

    private static List<CommentInfo> rows(CommentListFirstLayout list) {
        try {
            // The adapter is a private field read by reflection; renaming it in
            // CommentListFirstLayout makes every test here fail with an AssertionError.
            Field f = CommentListFirstLayout.class.getDeclaredField("adapter");
            f.setAccessible(true);
            return ((CommentListAdapter) f.get(list)).getData();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the screen out at 1080 x height pixels; returns the list's RecyclerView. */
    private RecyclerView layOut(CommentListFirstLayout list, int height) {
        View root = act.getWindow().getDecorView();
        // Exact measure specs give the window a fixed size; without a measure and layout pass,
        // RecyclerView creates no rows and neither view holders nor scrolling would work.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        return list.findViewById(R.id.recycler_view);
    }

    /** The user flings to the end of the list (on a screen shorter than a page of comments). */
    private RecyclerView scrollToEnd(CommentListFirstLayout list) {
        // 800 pixels is shorter than a page of rows, so the list can scroll and its last row can
        // reach the bottom.
        RecyclerView rv = layOut(list, 800);
        // A distance far beyond any content scrolls to the very end in a single call.
        rv.scrollBy(0, 1_000_000);
        return rv;
    }

    private CommentDialog openCommentBox(Bundle args, List<Boolean> results) {
        CommentDialog dialog = CommentDialog.newInstance(args);
        // The listener receives one boolean per send result; the tests wait for this list to
        // become non-empty.
        dialog.setListener(results::add);
        dialog.show(act.getSupportFragmentManager(), "COMMENT");
        // show() commits the fragment asynchronously, so its view is polled for rather than read
        // at once.
        Wait.until("the comment box", () -> dialog.getView() != null);
        return dialog;
    }

    /**
     * Types the text into the dialog's input field, editview2, and clicks its send button,
     * commentSend.
     */
    private static void send(CommentDialog dialog, String text) {
        ((EditText) dialog.getView().findViewById(R.id.editview2)).setText(text);
        dialog.getView().findViewById(R.id.commentSend).performClick();
    }

    private static void logIn() {
        UserInfoManager.saveUserId("u-comments");
        UserInfoManager.saveNickName("评论用户");
    }

    /**
     * Seed document 1001 has 23 comments in pages of ten, so the loads give 10, 20 and then 23
     * rows, and a fourth request comes back empty and sets the footer text. The last scroll after
     * that must not ask for page 5.
     */
    @Test
    public void listLoadsPagesOnScrollUntilTheEnd() {
        CommentListFirstLayout list = showList("1001");
        Wait.until("page 1", () -> rows(list).size() == 10);
        assertEquals(Integer.valueOf(23), totals.get(totals.size() - 1));
        scrollToEnd(list);
        Wait.until("page 2", () -> rows(list).size() == 20);
        scrollToEnd(list);
        Wait.until("page 3", () -> rows(list).size() == 23);
        TextView footer = scrollToEnd(list).findViewById(R.id.next_page_text);
        Wait.until("the empty page 4", () -> "没有更多了".equals(footer.getText().toString()));
        scrollToEnd(list);
        // Exactly one request per page: scrolling again after the end must not add entries.
        assertEquals(List.of(1, 2, 3, 4), pages);

        // each page continues after the previous one: all 23, newest first
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < rows(list).size(); i++) {
            ids.add(rows(list).get(i).getCommentId());
            // Strictly decreasing creation times prove newest-first order, and together with the
            // 23 distinct ids they show no row repeats across page boundaries.
            if (i > 0) assertTrue(rows(list).get(i - 1).getCtimeLong() > rows(list).get(i).getCtimeLong());
        }
        assertEquals(23, ids.size());
    }

    /**
     * An empty document shows the sofa view and asks only for page 1, even when scrolled.
     * updateNumStatus is never called for it.
     */
    @Test
    public void documentWithoutCommentsShowsSofaAndAsksNoMore() {
        CommentListFirstLayout list = showList("doc-without-comments");
        View sofa = list.findViewById(R.id.tv_empty_sofa);
        Wait.until("the sofa", () -> sofa.getVisibility() == View.VISIBLE);
        scrollToEnd(list);
        assertEquals(List.of(1), pages);
        assertTrue(rows(list).isEmpty());
        assertTrue("no count reported", totals.isEmpty());
    }

    @Test
    public void commentWithPictureAppearsInTheList() throws Exception {
        logIn();
        String doc = "doc-picture-comment";
        Bundle args = new Bundle();
        args.putString("sid", doc);
        args.putString("stype", "mthContent");
        args.putString("companyId", OnAirConsts.COMPANY_ID);
        args.putString("sourceType", "0");
        List<Boolean> results = new ArrayList<>();
        CommentDialog dialog = openCommentBox(args, results);

        // the picture button opens the system picker; the picked file comes back as its result
        dialog.getView().findViewById(R.id.picsSelect).performClick();
        // Robolectric records the picker intent instead of starting it; receiveResult below
        // delivers the picked file back to the activity.
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File pic = File.createTempFile("pic", ".jpg");
        // 3000 bytes in a varying pattern, so the uploaded copy can be compared byte for byte.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        Files.write(pic.toPath(), bytes);
        // A file URI comes back as the picked content, after which the dialog must show picLayout.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.picLayout).getVisibility());

        send(dialog, "带图评论");
        Wait.until("the comment published", () -> !results.isEmpty());
        // A single true means exactly one publish, and that it succeeded.
        assertEquals(List.of(true), results);

        CommentListFirstLayout list = showList(doc);
        Wait.until("the list", () -> rows(list).size() == 1);
        CommentInfo c = rows(list).get(0);
        assertEquals("带图评论", c.getContent());
        assertEquals("评论用户", c.getDoCommentName());
        assertEquals(1, c.getImages().size());
        String url = c.getImages().get(0);
        // The stored file is looked up by the last path segment of the comment's image URL, which
        // is the key BackendServer files it under.
        BackendServer.StoredFile stored = BackendServer.get().files().get(url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals("the picture went up through the upload service", bytes, stored.bytes);
    }

    /**
     * The box is dismissed right after send, before the answer arrives. The listener must still be
     * called, and the comment must still reach the server.
     */
    @Test
    public void commentSentThenBoxClosedBeforeTheAnswerIsStored() {
        logIn();
        Bundle args = new Bundle();
        args.putString("sid", "doc-closed-box");
        args.putString("stype", "mthContent");
        args.putString("companyId", OnAirConsts.COMPANY_ID);
        args.putString("sourceType", "0");
        List<Boolean> results = new ArrayList<>();
        CommentDialog dialog = openCommentBox(args, results);
        send(dialog, "发完就关");
        dialog.dismiss();
        Wait.until("the answer handled", () -> !results.isEmpty());
        assertTrue(BackendServer.get().comments().stream()
                .anyMatch(c -> "doc-closed-box".equals(c.getString("sid")) && "发完就关".equals(c.getString("content"))));
    }

    @Test
    public void replyAppearsUnderItsParent() {
        logIn();
        CommentListFirstLayout list = showList("1001");
        Wait.until("page 1", () -> rows(list).size() == 10);
        CommentInfo parent = null;
        for (CommentInfo c : rows(list)) {
            // A comment without replies is chosen so that, after one reply, its count must be
            // exactly 1. Page 1 has to contain such a comment; otherwise parent stays null and the
            // test fails with a NullPointerException.
            if (c.getSubordinateNum() == 0) {
                parent = c;
                break;
            }
        }
        // as HotCommentList builds a reply's arguments
        Bundle args = new Bundle();
        args.putString("sid", "1001");
        args.putString("stype", "comment");
        args.putBoolean("secondComment", true);
        args.putString("commentId", parent.getCommentId());
        args.putString("beCommentedId", parent.getDoCommentId());
        args.putString("beCommentedName", parent.getDoCommentName());
        args.putString("companyId", OnAirConsts.COMPANY_ID);
        args.putString("sourceType", "0");
        List<Boolean> results = new ArrayList<>();
        send(openCommentBox(args, results), "一条回复");
        Wait.until("the reply published", () -> !results.isEmpty());

        // totals is cleared so the wait below ends only when the reloaded page reports its count.
        totals.clear();
        // The reload brings back the parent with its updated reply count and its list of
        // sub-comments.
        list.startRefresh();
        Wait.until("the reloaded page", () -> !totals.isEmpty());
        String parentId = parent.getCommentId();
        CommentInfo reloaded = rows(list).stream().filter(c -> parentId.equals(c.getCommentId())).findFirst().get();
        assertEquals(1, reloaded.getSubordinateNum());
        assertEquals("一条回复", reloaded.getSubCommentList().get(0).getContent());
        assertEquals("评论用户", reloaded.getSubCommentList().get(0).getDoCommentName());
        assertEquals(parent.getDoCommentName(), reloaded.getSubCommentList().get(0).getBeCommentedName());
    }

    @Test
    public void tappedPictureOfNineGridOpensPreviewAtIt() {
        CommentListFirstLayout list = showList("1001");
        Wait.until("page 1", () -> rows(list).size() == 10);
        CommentInfo first = rows(list).get(0);
        // A layout 5000 pixels tall keeps the first rows on screen, so their view holders exist.
        View row = layOut(list, 5000).findViewHolderForAdapterPosition(0).itemView;
        NineGridView grid = row.findViewById(R.id.nineGrid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The newest seeded comment has four pictures, so the grid holds four child views.
        assertEquals(4, grid.getChildCount());

        // Tapping the third picture must open the preview at index 2, with all four images passed
        // and each one keeping its own URL.
        grid.getChildAt(2).performClick();
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra(ImagePreviewActivity.CURRENT_ITEM, -1));
        @SuppressWarnings("unchecked")
        List<ImageInfo> infos = (List<ImageInfo>) preview.getSerializableExtra(ImagePreviewActivity.IMAGE_INFO);
        assertEquals(4, infos.size());
        assertEquals(first.getImages().get(2), infos.get(2).bigImageUrl);
    }

    @Test
    public void onePictureShowsAloneAndNoPictureShowsNeither() {
        CommentListFirstLayout list = showList("1001");
        Wait.until("page 1", () -> rows(list).size() == 10);
        RecyclerView rv = layOut(list, 5000);
        // Row 1 has exactly one picture, shown in oneImage with the grid hidden; row 2 has no
        // picture and hides both views.
        assertEquals(1, rows(list).get(1).getImages().size());
        ViewGroup one = (ViewGroup) rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, one.findViewById(R.id.oneImage).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.nineGrid).getVisibility());
        ViewGroup none = (ViewGroup) rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, none.findViewById(R.id.oneImage).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.nineGrid).getVisibility());
    }
}
