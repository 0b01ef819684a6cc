/*
 * Checks how other screens reach back into the main list and how they close. Changes to list order
 * and font size, and the setting that keeps the list position, are read when ExcelFx starts again.
 * Every secondary screen must close on Back and on Up. AboutSite must send listed links out to
 * another app while letting in-page links load in its own WebView.
 */
package dravarix.com.excelfx;

import static dravarix.com.excelfx.ExcelFxTest.idle;
import static dravarix.com.excelfx.ExcelFxTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Text size in pixels of the name in the first row, taken from a freshly made row view.
     */
    private static float nameTextSize(ExcelFx activity) {
        ListView list = activity.findViewById(R.id.listView1);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.textView1)).getTextSize();
    }

    @Test
    public void settingsChangeTheMainListOnReturn() {
        ActivityController<ExcelFx> main = Robolectric.buildActivity(ExcelFx.class).setup();
        float defaultSize = nameTextSize(main.get());
        ((ListView) main.get().findViewById(R.id.drawer_listview)).performItemClick(null, 4, 4);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // Stopping main as the user leaves lets restart below run the path taken on returning from
        // settings.
        main.pause().stop();

        Settings settings = Robolectric.buildActivity(Settings.class, next).setup().get();
        idle();
        // Order value 1 reverses the list, and font size 6 makes names 3 larger than the default
        // size, as the asserts below check.
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) screen.findPreference("set_listOrder")).setValue("1");
        ((SeekBarPreference) screen.findPreference("set_listFontSize")).setValue(6);
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());

        // On restart ExcelFx finishes and starts a new copy of itself, which is built here from
        // the intent it sent.
        main.restart();
        assertTrue(main.get().isFinishing());
        ExcelFx rebuilt = Robolectric.buildActivity(ExcelFx.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView list = rebuilt.findViewById(R.id.listView1);
        assertEquals("XLOOKUP", names(list).get(0));
        assertEquals("AVERAGE", names(list).get(11));
        assertEquals(defaultSize + 3, nameTextSize(rebuilt), 0.01);
    }

    @Test
    public void listPositionIsKeptOnReturnUnlessTurnedOff() {
        ExcelFx first = ExcelFxTest.launch();
        ListView list = first.findViewById(R.id.listView1);
        list.setSelectionFromTop(4, 0);
        // Lets delayed work run before the position is read.
        ExcelFxTest.loadAds();
        assertEquals(4, list.getFirstVisiblePosition());

        // A second instance opens at row 4, so the position outlives the activity that set it.
        ListView kept = ExcelFxTest.launch().findViewById(R.id.listView1);
        ExcelFxTest.loadAds();
        assertEquals(4, kept.getFirstVisiblePosition());

        // With set_listPosition false in the default preferences, a new instance starts at the
        // top.
        PreferenceManager.getDefaultSharedPreferences(first).edit().putBoolean("set_listPosition", false).commit();
        ListView top = ExcelFxTest.launch().findViewById(R.id.listView1);
        ExcelFxTest.loadAds();
        assertEquals(0, top.getFirstVisiblePosition());
    }

    @Test
    public void backAndUpCloseTheOtherScreens() {
        // Launching ExcelFx first fills the database that the list screens read.
        ExcelFxTest.launch();
        // One intent carrying the ClipFx extra serves all six screens; SearchResult needs it to
        // pick its mode.
        Intent clips = new Intent().putExtra("searchPat", "ClipFx");
        Class<?>[] screens = {WordSearch.class, FxFilter.class, SearchResult.class, Settings.class, AboutSite.class, AboutApp.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(clips).setClassName("dravarix.com.excelfx", screen.getName());
            Activity back = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // Back must both report the key as handled and finish; Up is checked on a fresh
            // instance.
            assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(screen.getName(), back.isFinishing());
            Activity up = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(screen.getName(), up.isFinishing());
        }
    }

    @Test
    public void aboutSiteSendsListedHostsOutAndKeepsOtherLinks() {
        AboutSite site = Robolectric.buildActivity(AboutSite.class).setup().get();
        WebView page = site.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/html_app/contents/aboutsite1.html", shadowOf(page).getLastLoadedUrl());

        // Returning true means the WebView does not load the link; AboutSite starts an ACTION_VIEW
        // intent for it instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://instagram.com/learnsite_example"));
        Intent out = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://instagram.com/learnsite_example", out.getDataString());

        // A link within the same asset page returns false, so the WebView loads it and nothing is
        // started.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/html_app/contents/aboutsite1.html#contact"));
        assertNull(shadowOf(site).getNextStartedActivity());

        site.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent send = shadowOf(site).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps a text intent in a chooser whose text includes the site's address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.learnsite.example/"));
    }
}
