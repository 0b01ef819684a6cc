/*
 * Tests the function detail screen FxView, always reached as a user would reach it: by tapping a
 * row in a freshly launched ExcelFx whose first start fills the database. open keeps the
 * ActivityController so a test can pause and resume the screen, while typeComment and
 * storedComment let tests edit the comment page and read what DBFxComment holds. The cases cover
 * the shown fields and page, related-function links, saving and updating comments, the prompts for
 * unsaved edits, clipping with its effect on the clip list, and sharing.
 */
package dravarix.com.excelfx;

import static dravarix.com.excelfx.ExcelFxTest.click;
import static dravarix.com.excelfx.ExcelFxTest.idle;
import static dravarix.com.excelfx.ExcelFxTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FxViewTest {

    /**
     * Menu item ids that FxView uses for save, clip and unclip; RoboMenuItem clicks are matched on
     * them.
     */
    private static final int MENU_SAVE = 0;
    private static final int MENU_CLIP = 1;
    private static final int MENU_CLIP_CHECK = 2;

    private ExcelFx main;
    private ActivityController<FxView> controller;

    @Before
    public void loadData() {
        main = ExcelFxTest.launch();
    }

    /** Opens a function's detail screen by tapping its row in the main list. */
    private FxView open(String name) {
        ListView list = main.findViewById(R.id.listView1);
        // indexOf gives -1 for a name that is not in the list, so only names from the data can be
        // opened.
        int position = ExcelFxTest.names(list).indexOf(name);
        list.performItemClick(null, position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Each call replaces controller, so pause and resume act on the latest detail screen.
        controller = Robolectric.buildActivity(FxView.class, next).setup();
        idle();
        return controller.get();
    }

    private static String text(FxView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(FxView view) {
        return shadowOf((WebView) view.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    private static void typeComment(FxView view, String comment) {
        ((ViewPager) view.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Page 1 holds the comment editor; idling after the jump lets the page settle before its
        // EditText is looked up.
        idle();
        ((EditText) view.findViewById(R.id.edittext)).setText(comment);
    }

    private static String storedComment(FxView view, String idx) {
        DBFxComment db = new DBFxComment(view, 1);
        java.util.ArrayList<String[]> rows = db.execSlect("idx=?", new String[]{idx}, null, null, null, null);
        // No row means no comment was ever saved for that idx; column 1 holds the text.
        return rows.isEmpty() ? null : rows.get(0)[1];
    }

    @Test
    public void detailShowsTheFunctionAndItsPage() {
        FxView view = open("IFS");
        assertEquals("IFS", view.getSupportActionBar().getTitle().toString());
        assertEquals("複数の条件を順に調べて値を返す", text(view, R.id.textView1));
        assertEquals("論理\u00a0\u00a02019", text(view, R.id.textView2));
        // The page is the function's HTML file under the app's html_app assets.
        assertEquals("file:///android_asset/html_app/fx_ifs.html", loadedUrl(view));
    }

    @Test
    public void relatedFunctionLinkSwitchesTheDetail() {
        FxView view = open("IFS");
        WebView page = view.findViewById(R.id.webView1);
        // Feeding the link straight to the WebViewClient switches the screen to IF, and the page
        // is then loaded without the skey query.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/html_app/fx_if.html?skey=5");
        idle();
        assertEquals("IF", view.getSupportActionBar().getTitle().toString());
        assertEquals("条件によって返す値を切り替える", text(view, R.id.textView1));
        assertEquals("file:///android_asset/html_app/fx_if.html", loadedUrl(view));
    }

    @Test
    public void commentIsSavedThenUpdatedAndShownAgain() {
        FxView view = open("SUM");
        typeComment(view, "範囲はドラッグで選ぶ");
        // The first save of SUM, idx 1, adds the comment.
        view.onOptionsItemSelected(new RoboMenuItem(MENU_SAVE));
        assertEquals("コメントを保存しました", ShadowToast.getTextOfLatestToast());
        assertEquals("範囲はドラッグで選ぶ", storedComment(view, "1"));
        typeComment(view, "Alt+Shift+= でも入る");
        // A second save overwrites the same idx instead of adding a row, since storedComment reads
        // the first row.
        view.onOptionsItemSelected(new RoboMenuItem(MENU_SAVE));
        assertEquals("Alt+Shift+= でも入る", storedComment(view, "1"));

        // A new detail screen for SUM loads the stored text into the editor.
        FxView again = open("SUM");
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        idle();
        assertEquals("Alt+Shift+= でも入る", ((EditText) again.findViewById(R.id.edittext)).getText().toString());
    }

    @Test
    public void editedCommentSurvivesPauseAndResume() {
        FxView view = open("SUM");
        typeComment(view, "書きかけのメモ");
        // Pausing and resuming keeps the unsaved text, and it is still the text that gets saved.
        controller.pause().resume();
        idle();
        assertEquals("書きかけのメモ", ((EditText) view.findViewById(R.id.edittext)).getText().toString());
        view.onOptionsItemSelected(new RoboMenuItem(MENU_SAVE));
        assertEquals("書きかけのメモ", storedComment(view, "1"));
    }

    @Test
    public void unsavedCommentIsAskedAboutOnBackAndUpAndWarnedOnTabSwitch() {
        FxView view = open("SUM");
        typeComment(view, "未保存のメモ");
        ((ViewPager) view.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        // Returning to page 0 with an unsaved edit raises a warning dialog.
        AlertDialog warning = latestDialog();
        assertEquals("ご注意", shadowOf(warning).getTitle().toString());
        warning.dismiss();

        // Back with an unsaved edit asks first, and Yes saves the text and closes.
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = latestDialog();
        assertEquals("コメントを保存しますか？", shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        assertEquals("未保存のメモ", storedComment(view, "1"));

        FxView other = open("ROUND");
        typeComment(other, "捨てるメモ");
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up asks the same question; No closes without storing, so ROUND (idx 2) keeps no comment.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
        assertNull(storedComment(other, "2"));

        FxView unchanged = open("DATE");
        // With nothing edited, Up closes at once with no dialog.
        unchanged.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void clipFlipsTheMenuAndFillsTheClipList() {
        Intent clipList = new Intent(main, SearchResult.class).putExtra("searchPat", "ClipFx");
        SearchResult empty = Robolectric.buildActivity(SearchResult.class, clipList).setup().get();
        // The clip list opens with an empty-list message before anything is clipped.
        assertEquals("クリップされたExcel関数はありません。", ((TextView) empty.findViewById(R.id.listInfo1)).getText().toString());

        FxView view = open("COUNTIF");
        Menu menu = new RoboMenu(view);
        // The menu is rebuilt into a fresh RoboMenu after each change to see which clip entry it
        // offers.
        view.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(MENU_CLIP));
        view.onOptionsItemSelected(new RoboMenuItem(MENU_CLIP));
        assertEquals("この関数をクリップしました。", ShadowToast.getTextOfLatestToast());
        menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(MENU_CLIP));
        assertNotNull(menu.findItem(MENU_CLIP_CHECK));

        SearchResult clips = Robolectric.buildActivity(SearchResult.class, clipList).setup().get();
        assertEquals("クリップされたExcel関数が 1 件あります。", ((TextView) clips.findViewById(R.id.listInfo1)).getText().toString());
        ListView list = clips.findViewById(R.id.listView1);
        assertEquals("COUNTIF", ExcelFxTest.names(list).get(0));
        // Item 0 on the clip list finishes it and starts SearchResult again.
        clips.onOptionsItemSelected(new RoboMenuItem(0));
        assertTrue(clips.isFinishing());
        assertEquals(clipList.getComponent(), shadowOf(clips).getNextStartedActivity().getComponent());

        // Unclipping empties the list shown by a new SearchResult.
        view.onOptionsItemSelected(new RoboMenuItem(MENU_CLIP_CHECK));
        assertEquals("この関数のクリップを外しました。", ShadowToast.getTextOfLatestToast());
        clips = Robolectric.buildActivity(SearchResult.class, clipList).setup().get();
        assertEquals(0, ((ListView) clips.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void shareSendsNameAndSummaryThroughAChooser() {
        FxView view = open("LEFT");
        view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text starts with the bracketed name and then the summary.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("[LEFT] 文字列の先頭から指定した数の文字を取り出す"));
    }
}
