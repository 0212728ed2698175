/*
 * Drives the news module's secondary pages in Robolectric against BackendServer. The NewsTesting
 * helpers start pages, wait for asynchronous answers with until or settle, and read the texts on
 * screen. Each page is either an activity launched from the host act, whose recorded intent is
 * then opened, or a fragment attached to act's content view by show. Tests that write posts,
 * reports or shields call logIn first, and tearDown logs out again. Effects on the backend are
 * checked through the calls, reports, posts and stored files that BackendServer records.
 */
package com.evterio.news.page;

import static com.evterio.news.NewsTesting.all;
import static com.evterio.news.NewsTesting.logIn;
import static com.evterio.news.NewsTesting.logOut;
import static com.evterio.news.NewsTesting.open;
import static com.evterio.news.NewsTesting.row;
import static com.evterio.news.NewsTesting.screen;
import static com.evterio.news.NewsTesting.settle;
import static com.evterio.news.NewsTesting.started;
import static com.evterio.news.NewsTesting.texts;
import static com.evterio.news.NewsTesting.until;
import static com.evterio.news.NewsTesting.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.router.Router;
import com.evterio.news.NewsTesting;
import com.evterio.news.R;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.baoliao.createugc.UgcCreateActivity;
import com.evterio.news.page.baoliao.ugcdetail.BaoLiaoDetailActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.huodong.HuoDongFragment;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.news.page.netcourse.NetCourseActivity;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.search.SearchActivity;
import com.evterio.news.page.secondview.SecondViewActivity;
import com.evterio.news.widget.ReportDialogFragment;
import com.veldetro.wangjie.jntv.ui.adapter.NewHomePagerAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * The news part's other pages against the backend stand-in: search, activities, web pages (web view,
 * the ask-politics tab, second-level page), online courses and user reports (爆料: list, categories,
 * detail, a new report with a picture through the publish service, shielding and reporting a post).
 * Seeds: standin/backend/news/*.json (ugc.json: types ugc-type-1..3 and the published posts).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {

    /**
     * Host activity, built fresh for each test. Pages launched from it are read back with
     * started(act), and show attaches fragments to its content view.
     */
    private FragmentActivity act;

    @Before
    public void setUp() {
        NewsTesting.started();
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the login that several tests set, so the next test starts as a guest.
        logOut();
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when the caller reads
     * getView() right after. The same fragment is returned so a call can both show it and keep it.
     */
    private <T extends Fragment> T show(T fragment) {
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    // ---- search ----

    @Test
    public void searchShowsHotWordsAndFindsDocumentsThatOpenByType() {
        // as the splash screen keeps the config's hot words
        SpManager.getInstance().set("SEARCH_HOT_NET", String.join("&&&&&&", NewsTesting.config().getData().getConfig().getDocSearchHotWords()));
        // The launch is only recorded on act; open then builds the search page from that intent,
        // after the hot words are stored.
        SearchActivity.launch(act);
        Activity search = open(started(act));
        until("the hot words and top news", () -> texts(search.getWindow().getDecorView())
                .containsAll(List.of("城市早报", "天气预报", "交通出行", "便民服务", "热门新闻")));

        // a hot word is searched for as it is (nothing matches it)
        EditText box = search.findViewById(R.id.editText);
        // The first RecyclerView inside the results frame is the list whose adapter count is
        // checked below.
        RecyclerView results = all(search.findViewById(R.id.baseRecyclerViewFrameLayout), RecyclerView.class).get(0);
        // Tapping a hot word must copy it into the search box as well as search for it.
        withText(search.getWindow().getDecorView(), "天气预报").performClick();
        assertEquals("天气预报", box.getText().toString());
        // the results show at once (loading, and an empty list); the answer shows the empty page
        until("the search answered", () -> search.findViewById(R.id.baseRecyclerViewFrameLayout)
                .findViewById(R.id.state_empty_view).isShown());
        // Zero rows confirms that nothing matched the hot word.
        assertEquals(0, results.getAdapter().getItemCount());

        box.setText("滨江");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This word is expected to match exactly two documents.
        until("the results", () -> results.getAdapter().getItemCount() == 2);
        // newest first
        List<String> found = screen(search);
        int article = found.indexOf("滨江公园改造完工 市民周末可免费游览");
        int pictures = found.indexOf("图集：滨江公园春色");
        // indexOf returns -1 for a missing title. So article >= 0 together with pictures > article
        // proves both titles are shown, and in this order.
        assertTrue(found.toString(), article >= 0 && pictures > article);
        // Tapping the first row must start the news detail page with that document's id in DOC_ID.
        row(results, 0).performClick();
        Intent detail = started(search);
        assertEquals(CommonNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("DOC_ID"));
    }

    // ---- activities ----

    @Test
    public void activitiesListOpensTheActivityPage() {
        // The fragment loads its own first page once it is shown; until polls until ten rows are
        // present.
        HuoDongFragment list = show(HuoDongFragment.newInstance());
        RecyclerView rv = all(list.getView(), RecyclerView.class).get(0);
        until("the first activities", () -> rv.getAdapter().getItemCount() == 10);
        assertTrue(screen(act).contains("夏日读书会 第1场"));
        row(rv, 0).performClick();
        Intent page = started(act);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The activity row opens WebViewActivity with a page address built from the backend's base
        // URL.
        assertEquals(BackendServer.get().baseUrl() + "h5/news/activity-1.html", page.getStringExtra("WEB_URL"));
    }

    // ---- web pages ----

    @Test
    public void webPageLoadsItsAddressAndAPdfGoesThroughTheViewerPage() {
        String url = BackendServer.get().baseUrl() + "h5/news/service-1.html";
        // The title passed here is expected among the texts of the page.
        WebViewActivity.launch(act, url, "便民服务", "");
        Activity web = open(started(act));
        // settle gives the web view time to issue its load before the last loaded URL is read.
        settle(300);
        assertTrue(texts(web.getWindow().getDecorView()).contains("便民服务"));
        assertEquals(url, lastUrl(web.getWindow().getDecorView()));


        // a channel page of a link to a PDF shows it in the app's viewer page
        String pdf = BackendServer.get().baseUrl() + "h5/news/guide.pdf";
        // A PDF address is not loaded as it is: the fragment loads the asset viewer page with the
        // PDF address appended after '?'.
        Fragment page = show(com.evterio.news.page.htmlcontent.WebViewFragment.newInstance(pdf, ""));
        settle(300);
        assertEquals("file:///android_asset/pdf.html?" + pdf, lastUrl(page.getView()));
    }

    /**
     * The app's web view is the com.tencent.smtt.sdk.WebView wrapper. Robolectric's shadow records
     * loads on the platform android.webkit.WebView inside it, so the first of each found under
     * root is used, and getLastLoadedUrl gives the most recent load.
     */
    private static String lastUrl(View root) {
        com.tencent.smtt.sdk.WebView x5 = all(root, com.tencent.smtt.sdk.WebView.class).get(0);
        return shadowOf(all(x5, android.webkit.WebView.class).get(0)).getLastLoadedUrl();
    }

    @Test
    public void askPoliticsTabLoadsItsPage() {
        // The home pager adapter is built from the test menus, so the tab fragment is created the
        // way the home page creates it.
        NewHomePagerAdapter pages = new NewHomePagerAdapter(act.getSupportFragmentManager());
        List<BottomMenuInfo> all = NewsTesting.menus();
        pages.setMenus(all);
        int ask = 0;
        // Linear scan for the first menu whose style is askPolitics. If there is none, get throws
        // IndexOutOfBoundsException and the test fails.
        while (!"askPolitics".equals(all.get(ask).getStyle())) {
            ask++;
        }
        Fragment tab = show(pages.getItem(ask));
        settle(300);
        String url = lastUrl(tab.getView());
        assertTrue(url, url.contains("wenzheng/index.html"));
        assertTrue(texts(tab.getView()).contains("问政"));
    }

    @Test
    public void secondLevelPageShowsItsConfiguredList() {
        // launch only records the start on act. Building from that intent through an
        // ActivityController keeps the controller, so the page can be recreated below.
        SecondViewActivity.launch(act, "page_second");
        org.robolectric.android.controller.ActivityController<SecondViewActivity> page =
                Robolectric.buildActivity(SecondViewActivity.class, started(act)).setup();
        until("the page's list", () -> screen(page.get()).containsAll(List.of("城市服务", "新能源公交全面上线", "地铁三号线开通试运营")));

        // turned: the page asks again and still shows one list
        page.recreate();
        // The same texts must return after recreation.
        until("the page's list again", () -> screen(page.get()).containsAll(List.of("城市服务", "新能源公交全面上线")));
        // Counts CommonListFragment instances among the recreated page's fragments. One means
        // recreation did not leave a restored list beside a newly added one.
        long lists = page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommonListFragment).count();
        assertEquals(1, lists);
    }

    // ---- online courses ----

    @Test
    public void onlineCourseTabsListTheirCourses() {
        // the 本地 page's entry of the online classroom (a "menu" item, as JumpUtils2 opens it)
        com.evterio.news.model.MenuPropertyInfo course = JSON.parseObject(
                "{\"name\":\"网上课堂\",\"pages\":[{\"pageId\":\"page_course_1\",\"name\":\"课程一\",\"type\":\"page\"},"
                        + "{\"pageId\":\"page_course_2\",\"name\":\"课程二\",\"type\":\"page\"}]}",
                com.evterio.news.model.MenuPropertyInfo.class);
        // The parsed MenuPropertyInfo lists two pages, and both page names plus the first page's
        // lessons are expected on screen.
        NetCourseActivity.Launch(act, "menu", course);
        Activity courses = open(started(act));
        until("the first course's lessons", () -> screen(courses).containsAll(List.of("课程一", "课程二", "非遗展在博物馆开幕", "图书馆夜读活动受欢迎")));
        androidx.viewpager.widget.ViewPager pager = all(courses.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).get(0);
        // Selecting the second tab must make its page load its own lessons.
        pager.setCurrentItem(1);
        until("the second course's lessons", () -> screen(courses).contains("全民健身月活动启动"));
    }

    // ---- user reports ----

    /** The 爆料 channel as the home pager makes a "ugc" page. */
    private CommonListFragment ugcChannel() {
        // The bean carries what a home pager entry would: page id, name and type "ugc".
        // setIsBaoLiao(true) marks the list as the 爆料 list.
        HomePageBean bean = new HomePageBean();
        bean.setPageId("page_ugc");
        bean.setName("爆料");
        bean.setType("ugc");
        CommonListFragment list = CommonListFragment.newInstance(bean, 0);
        list.setIsBaoLiao(true);
        show(list);
        // Returns only after at least one row has loaded, so callers can tap row 0 at once.
        until("the reports", () -> rows(list) > 0);
        return list;
    }

    /**
     * Looked up afresh on each call, so checks made after a reload read the current adapter.
     */
    private static RecyclerView rv(CommonListFragment list) {
        return list.getView().findViewById(R.id.recyclerview);
    }

    private static int rows(CommonListFragment list) {
        return rv(list).getAdapter().getItemCount();
    }

    @Test
    public void reportsListOpensAReportWithMoreOfItsCategory() {
        CommonListFragment list = ugcChannel();
        // The title is read before the tap so the detail page can be checked for the same text.
        View first = row(rv(list), 0);
        String title = ((TextView) first.findViewById(R.id.baoniaobiaoti)).getText().toString();
        first.findViewById(R.id.baoniaobiaoti).performClick();
        Intent detail = started(act);
        assertEquals(BaoLiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page must show the report together with a 更多爆料 section.
        Activity page = open(detail);
        until("the report and more of its kind", () -> screen(page).containsAll(List.of(title, "更多爆料")));
    }

    @Test
    public void categoryPageListsOnlyThatCategory() {
        // The category is identified by sourceId. Its page must list a post of ugc-type-1 and
        // leave out a post that is not in it.
        UgcTypeInfo type = new UgcTypeInfo();
        type.setSourceId("ugc-type-1");
        type.setName("城市建设");
        Router.launchUgcDetailActivity(act, type);
        Activity category = open(started(act));
        until("the category's reports", () -> screen(category).contains("爆料 1：公交站牌更新"));
        List<String> shown = screen(category);
        assertFalse(shown.toString(), shown.contains("爆料 2：小区门口积水"));
    }

    /**
     * Reads the adapter's models rather than the screen. It returns each post's creator id when
     * authors is true, and its document id otherwise, so ids that rows do not display can still be
     * compared.
     */
    private static List<String> listed(CommonListFragment list, boolean authors) {
        List<String> out = new ArrayList<>();
        for (com.evterio.news.model.MixAreaData m : ((com.evterio.news.page.list.CommonListAdapter) rv(list).getAdapter()).getModels()) {
            out.add(authors ? m.getUgcData().getCreateUserId() : m.getUgcData().getDocId());
        }
        return out;
    }

    @Test
    public void shieldedReportAndAuthorLeaveTheList() {
        // Shielding and reporting are done as a user, so the test logs in before the list loads.
        logIn();
        CommonListFragment list = ugcChannel();
        String post = listed(list, false).get(0);
        // The more icon opens a dialog, and tv_unread_text in it is expected to hide this post.
        row(rv(list), 0).findViewById(R.id.moreIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unread_text).performClick();
        // The wait also needs rows > 0, so a list that is empty or still reloading does not pass
        // by accident.
        until("the report hidden", () -> !listed(list, false).contains(post) && rows(list) > 0);

        String author = listed(list, true).get(0);
        row(rv(list), 0).findViewById(R.id.moreIcon).performClick();
        // tv_screen_text is expected to hide every post by the first row's author.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_screen_text).performClick();
        until("the author's reports hidden", () -> !listed(list, true).contains(author) && rows(list) > 0);
    }

    @Test
    public void reportOfAPostReachesTheReportService() {
        logIn();
        CommonListFragment list = ugcChannel();
        // Number of reports recorded before the tap. New reports are then found by index from
        // here, so reports from earlier tests do not matter.
        int reports = BackendServer.get().reports().size();
        row(rv(list), 0).findViewById(R.id.moreIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_text).performClick();
        settle(200);
        // The report sheet is a child fragment of the list. The loop keeps the last
        // ReportDialogFragment it finds, and null fails the assert below.
        ReportDialogFragment report = null;
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f instanceof ReportDialogFragment) {
                report = (ReportDialogFragment) f;
            }
        }
        assertNotNull("the report sheet", report);
        RecyclerView reasons = report.getDialog().findViewById(R.id.sheetRecyclerView);
        // Picks the first reason and submits. That reason's text is expected as desc, with
        // contentType "ugc".
        row(reasons, 0).performClick();
        report.getDialog().findViewById(R.id.reportSubmit).performClick();
        until("the report sent", () -> BackendServer.get().reports().size() == reports + 1);
        BackendServer.Call sent = BackendServer.get().reports().get(reports);
        assertEquals("ugc", sent.param("contentType"));
        assertEquals("低俗色情", sent.param("desc"));

        // a complaint typed in the input panel is what the report says
        report.show(list.getChildFragmentManager(), "report");
        // The sheet is shown again on the same fragment manager for a second report.
        settle(200);
        // With the second reason chosen, the typed text is expected as desc and "ad" as type.
        row(report.getDialog().findViewById(R.id.sheetRecyclerView), 1).performClick();
        ((EditText) report.getDialog().findViewById(R.id.reportInputBox)).setText("标题与内容不符");
        report.getDialog().findViewById(R.id.reportSend).performClick();
        until("the complaint sent", () -> BackendServer.get().reports().size() == reports + 2);
        // Index reports + 1 is the second report made in this test.
        assertEquals("标题与内容不符", BackendServer.get().reports().get(reports + 1).param("desc"));
        assertEquals("ad", BackendServer.get().reports().get(reports + 1).param("type"));
    }

    @Test
    public void newReportWithAPictureGoesThroughThePublishService() throws Exception {
        logIn();
        CommonListFragment list = ugcChannel();
        // The list's create button must start UgcCreateActivity, which is then opened to fill in
        // the form.
        list.getView().findViewById(R.id.createUgc).performClick();
        Intent create = started(act);
        assertEquals(UgcCreateActivity.class.getName(), create.getComponent().getClassName());
        FragmentActivity form = open(create);
        until("the categories", () -> screen(form).contains("交通出行"));
        // LanMuAdapter draws the other rows in white on no background, the selected one on its own light background
        RecyclerView categories = form.findViewById(R.id.list_container);
        // Only colours are compared. Text in the other rows must differ from the list background,
        // and the selected row's own background must differ from it too.
        assertTrue("the category list's background", categories.getBackground() instanceof ColorDrawable);
        int listColor = ((ColorDrawable) categories.getBackground()).getColor();
        TextView other = row(categories, 1).findViewById(R.id.tv_bao_liao_lan_mu_text);
        TextView selected = row(categories, 0).findViewById(R.id.tv_bao_liao_lan_mu_text);
        assertNotEquals(other.getCurrentTextColor(), listColor);
        assertNotEquals(((ColorDrawable) selected.getBackground()).getColor(), listColor);
        withText(categories, "交通出行").performClick();
        ((EditText) form.findViewById(R.id.content)).setText("路口红绿灯坏了，请尽快维修");
        ((EditText) form.findViewById(R.id.b_phone)).setText("13800000001");

        // a picture: the permission note, then the system picker
        form.findViewById(R.id.addImage).performClick();
        // The first dialog after tapping add image is the permission note; its positive button
        // leads on to the picker.
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(200);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A temporary file of 2048 pattern bytes. Each byte is i*13 truncated, so i=20 gives 260,
        // stored as 4, and the upload comparison notices lost or reordered bytes.
        File pic = File.createTempFile("ugc", ".jpg");
        byte[] bytes = new byte[2048];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 13);
        }
        Files.write(pic.toPath(), bytes);
        // Delivers the file URI as if the system picker had returned it.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));

        // Number of posts before publishing; the publish call is expected at this index.
        int posts = BackendServer.get().posts().size();
        // The title bar's right text submits the form, and the form is expected to finish once
        // publishing succeeds.
        form.findViewById(com.evterio.base.R.id.rightText).performClick();
        until("published", () -> form.isFinishing());
        BackendServer.Call sent = BackendServer.get().posts().get(posts);
        JSONObject body = JSON.parseObject(sent.body);
        // The regex strips HTML tags from htmlContent, so only the typed text is compared.
        assertEquals("路口红绿灯坏了，请尽快维修", body.getString("htmlContent").replaceAll("<[^>]+>", ""));
        String image = body.getJSONArray("images").getJSONObject(0).getString("url");
        // The stored file's key is the part of the image URL after its last '/'.
        BackendServer.StoredFile stored = BackendServer.get().files().get(image.substring(image.lastIndexOf('/') + 1));
        assertArrayEquals("the picture went up through the upload service", bytes, stored.bytes);
    }
}
