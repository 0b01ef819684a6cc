/*
 * Exercises the main screen ExcelFx under Robolectric and supplies the static helpers that
 * FxViewTest, ScreensTest and ComFuncTest import. Each test starts from empty app data, so launch
 * runs the first-start load of the function data into the database. The cases cover that load and
 * its reuse, the data file parser, all-or-nothing inserts, drawer and menu navigation, exit
 * confirmation, and how the banner and interstitial ads behave before and after the rewarded video
 * turns them off. Because the main looper only runs when told to, the helpers idle it after each
 * action so posted work runs before an assertion.
 */
package dravarix.com.excelfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExcelFxTest {

    /**
     * Runs every task queued on the main looper now, without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the ads stand-in finish its loads. */
    static void loadAds() {
        // idleFor advances the clock by one second, so tasks posted with a delay up to that long
        // also run, which idle alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Idles first, since a dialog is often shown by posted work and would not yet be the latest
     * one.
     */
    static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int which) {
        // The idle after the click lets the button's handler and any dialog it opens run before
        // the caller looks.
        dialog.getButton(which).performClick();
        idle();
    }

    static ExcelFx launch() {
        return Robolectric.buildActivity(ExcelFx.class).setup().get();
    }

    static ArrayList<String> names(ListView list) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be an ItemData, or the cast fails.
            names.add(((ItemData) list.getAdapter().getItem(i)).fx_name);
        }
        return names;
    }

    private static void drawerRow(ExcelFx activity, int position) {
        ListView drawer = activity.findViewById(R.id.drawer_listview);
        // The position doubles as the id, and no row view is passed.
        drawer.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void firstStartLoadsDataFileAndLaterStartsReuseTheDatabase() {
        ExcelFx first = launch();
        ListView list = first.findViewById(R.id.listView1);
        // Twelve functions come from the data file, in the default order with AVERAGE first and
        // XLOOKUP last.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("AVERAGE", names(list).get(0));
        assertEquals("XLOOKUP", names(list).get(11));
        View row = list.getAdapter().getView(names(list).indexOf("IFS"), null, list);
        assertEquals("複数の条件を順に調べて値を返す", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        // Category and year are joined by two no-break spaces.
        assertEquals("論理\u00a0\u00a02019", ((TextView) row.findViewById(R.id.textView3)).getText().toString());

        // Deleting SUM (idx 1) straight in the database and launching again shows 11 rows without
        // it, so a later start reads the database instead of reloading the file.
        new DBExcelfx(first, 1).execDelete("idx=?", new String[]{"1"});
        ListView again = launch().findViewById(R.id.listView1);
        assertEquals(11, again.getAdapter().getCount());
        assertFalse(names(again).contains("SUM"));
    }

    @Test
    public void dataFileSkipsAShortLineAndKeepsTheLinesAfterIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "data.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/data.txt"));
        zip.write(("('1','0','SUM','合計','NULL','fx_sum.html'),\n('2','0','ROUND'),\n"
                + "('3','1','AVERAGE','平均','NULL','fx_average.html');\n").getBytes("UTF-8"));
        zip.close();
        // An AssetManager over the zip, wrapped into Resources and returned from a ContextWrapper,
        // makes readDataFile read this assets/data.txt in place of the app's own.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        final Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        DataFile data = new DataFile();
        data.readDataFile(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
        ArrayList<String> names = new ArrayList<String>();
        for (ItemData item : data.getItemData()) {
            names.add(item.no + " " + item.fx_name);
        }
        // The ROUND line has three fields instead of six and is skipped; AVERAGE, numbered '3' in
        // the file, comes back as no 2, so no counts the lines kept instead of copying the first
        // field.
        assertEquals(Arrays.asList("1 SUM", "2 AVERAGE"), names);
    }

    @Test
    public void aFailedInsertIsReportedAndStoresNothing() {
        ExcelFx main = launch();
        final DBExcelfx functions = new DBExcelfx(main, 1);
        final ArrayList<ItemData> sum = functions.execSlect("idx=?", new String[]{"1"}, null, null, null, null);
        // Inserting SUM again, whose idx already exists, violates a constraint and throws.
        assertThrows(SQLiteConstraintException.class, () -> functions.insertAllData(sum));

        final DBClipdata clips = new DBClipdata(main, 1);
        // Two rows with idx 5 fail on the second, and the select afterwards finds no row either,
        // so the insert is all or nothing.
        assertThrows(SQLiteConstraintException.class, () -> clips.insertAllData(new ArrayList<String>(Arrays.asList("5", "5"))));
        assertEquals(0, clips.execSlect("idx=?", new String[]{"5"}, null, null, null, null).size());

        final DBFxComment comments = new DBFxComment(main, 1);
        final ArrayList<String[]> twice = new ArrayList<String[]>(Arrays.asList(new String[]{"5", "a", "0", "0"}, new String[]{"5", "b", "0", "0"}));
        // The same holds for comments: neither idx 5 comment is stored.
        assertThrows(SQLiteConstraintException.class, () -> comments.insertAllData(twice));
        assertEquals(0, comments.execSlect("idx=?", new String[]{"5"}, null, null, null, null).size());
    }

    @Test
    public void drawerRowsAndSearchIconStartTheirScreens() {
        ExcelFx activity = launch();
        loadAds();
        // Array index equals drawer position; position 3 is the hide-ads row, which opens a dialog
        // and has its own test.
        Class<?>[] screens = {WordSearch.class, FxFilter.class, SearchResult.class, null, Settings.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            drawerRow(activity, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Gives delayed work a second to run between taps.
            loadAds();
        }
        // Row 6 opens AboutSite, and row 5 a store link to another app, checked by its data
        // string.
        drawerRow(activity, 6);
        assertEquals(AboutSite.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        drawerRow(activity, 5);
        assertEquals("market://details?id=dravarix.com.excelshortcut",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The search icon in the action bar opens the same WordSearch screen as drawer row 0.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_wordsearch_ico));
        assertEquals(WordSearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedAppOpensWebPageWhenNoStoreAppHandlesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // With activity checking on, an intent that nothing resolves cannot start, so the store
        // link fails and only the https link, resolved to the browser entry registered below, is
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=dravarix.com.excelshortcut"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);

        ExcelFx activity = launch();
        drawerRow(activity, 5);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitIsConfirmedFromBackAndFromTheDrawer() {
        ExcelFx activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        loadAds();
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        // With the drawer open, Back closes it and shows no exit dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loadAds();
        drawer.computeScroll(); // the frame that ends the closing slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestDialog());

        // Row 7 asks before exiting, and the negative button keeps the activity running.
        drawerRow(activity, 7);
        AlertDialog dialog = latestDialog();
        assertEquals("終了確認", shadowOf(dialog).getTitle().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // With the drawer closed, Back opens the same confirmation, and the positive button
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = latestDialog();
        assertEquals("終了しますか？", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutMenuItemStartsAboutAppWithItsVersion() {
        ExcelFx activity = launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_aboutapp));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutApp.class.getName(), next.getComponent().getClassName());

        AboutApp about = Robolectric.buildActivity(AboutApp.class, next).setup().get();
        assertEquals("バージョン：1.5.0", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());
    }

    @Test
    public void hidingAdsRunsTheRewardedVideoAndTurnsAdsOff() {
        ExcelFx activity = launch();
        drawerRow(activity, 3);
        // Before the rewarded video has loaded, confirming only shows a loading notice and the
        // activity stays.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("ロード中です", shadowOf(latestDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());

        loadAds();
        drawerRow(activity, 3);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Once loaded, the reward is stored as the current time under rewardInterval in the
        // InitApp preferences, then the activity finishes and starts a new copy of itself.
        long reward = activity.getSharedPreferences("InitApp", Context.MODE_PRIVATE).getLong("rewardInterval", 0);
        assertTrue(System.currentTimeMillis() - reward < 60000);
        assertTrue(activity.isFinishing());

        Intent restart = shadowOf(activity).getNextStartedActivity();
        ExcelFx adsOff = Robolectric.buildActivity(ExcelFx.class, restart).setup().get();
        loadAds();
        FrameLayout banner = adsOff.findViewById(R.id.ad_view_container);
        // In the restarted copy the banner container is gone.
        assertEquals(View.GONE, banner.getVisibility());
        InterstitialAd interstitial = ReflectionHelpers.getField(adsOff, "mInterstitialAd");
        ListView list = adsOff.findViewById(R.id.listView1);
        // Thirty taps each still open a screen while the interstitial stays loaded, so it is never
        // shown while ads are off.
        for (int i = 0; i < 30; i++) {
            list.performItemClick(null, 0, 0);
            assertNotNull(shadowOf(adsOff).getNextStartedActivity());
            assertTrue(interstitial.isLoaded());
        }
    }

    @Test
    public void whileAdsAreOnTheBannerShowsAndNavigationGoesOnAfterAnInterstitial() {
        ExcelFx activity = launch();
        loadAds();
        FrameLayout banner = activity.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With ads on, the banner container holds one ad view.
        assertEquals(1, banner.getChildCount());

        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        ListView list = activity.findViewById(R.id.listView1);
        int shown = 0;
        // The loop stops on the first tap after which the interstitial is no longer loaded, which
        // counts as it being shown; that must happen within 40 taps.
        for (int i = 0; i < 40 && shown == 0; i++) {
            list.performItemClick(null, 0, 0);
            if (!interstitial.isLoaded()) shown++;
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Row 0 is AVERAGE, whose idx is 3, and FxView still starts on the tap that shows the
            // interstitial.
            assertEquals(FxView.class.getName(), next.getComponent().getClassName());
            assertEquals("3", next.getStringExtra("idx"));
            loadAds();
        }
        assertEquals(1, shown);
    }
}
