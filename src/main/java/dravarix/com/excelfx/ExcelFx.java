/*
 * Shows the app's main list of functions. On creation it loads the rows from DBExcelfx, first
 * refilling the database from DataFile when the stored database version differs from the resource
 * one, and sorts them by the saved order setting before binding them through the inner adapter.
 * The side drawer, the action bar and list taps open other screens; most of these store the target
 * in nextIntent and, while ads are enabled, show an interstitial about one time in three, whose
 * close listener then starts that intent. Ads are enabled or disabled by the time of the last
 * earned rewarded-video reward kept in the InitApp preferences; earning a reward saves that time
 * and restarts the activity so the gating is recomputed. The scroll position lives in static
 * fields so the restart done on every onRestart can restore it.
 */
package dravarix.com.excelfx;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;

public class ExcelFx extends AppCompatActivity {

    /**
     * Holds the banner; emptied and refilled by loadBanner.
     */
    private FrameLayout adContainerView;
    /**
     * Stays null until the posted loadBanner runs, which is why the lifecycle methods check it
     * before pause, resume and destroy.
     */
    private AdView mAdView;

    private InterstitialAd mInterstitialAd;
    /**
     * Reused by loadRewardedAd while it is still loaded; replaced with a fresh instance otherwise.
     */
    private RewardedAd rewardedAd;

    //起動到時に必要な変数
    private SharedPreferences pref;
    /**
     * Editor over the InitApp file, which stores the database version and the last reward time;
     * the user's settings are read from the default preferences instead.
     */
    private SharedPreferences.Editor editor;

    private SharedPreferences sharedPreferences;
    private String listOrder;

    /**
     * Static list shared by the adapter and the click handlers; onCreate replaces it wholesale, so
     * positions in the ListView index straight into it.
     */
    public static ArrayList<ItemData> itemdata = new ArrayList<ItemData>();

    private ListView listView;

    private DBExcelfx dbExcelfx;

    private ComFunc cf;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private ActionBar actionBar;
    private String[] drawerTitle;

    private Intent nextIntent;
    private String[] categoryList;

    /**
     * Static so the first visible row and its pixel offset survive the finish-and-restart in
     * refreshActivity and are reapplied in onCreate.
     */
    private static int list_pos;
    private static int list_y;

    /**
     * Updated by the drawer callbacks and read by onKeyDown to decide whether Back closes the
     * drawer or asks to exit.
     */
    private boolean drawerOpen = false;
    /**
     * Pixel offset added to the row text size; the saved setting minus 3, so the default setting 3
     * gives 0 and a setting of 5 gives +2 px.
     */
    private int listFontSize = 0;
    /**
     * Baseline text size in px, captured once from the first bound row so the offset is not added
     * on top of an already enlarged recycled view.
     */
    private float txtviewFontSite = 0;

    /**
     * True while ads are shown; decides both banner loading and whether an interstitial may
     * appear.
     */
    private boolean unit_flag = true;
    /**
     * Set only when the user earns the reward during the current rewarded show; read when that ad
     * closes.
     */
    private boolean rewardedAd_flag;

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Ads are initialised before any ad object is created; the completion callback does
        // nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialUnitID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The close listener both reloads the interstitial for next time and starts nextIntent, so
        // every caller must assign nextIntent before calling show().
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(nextIntent);
            }
        });

        cf = new ComFunc();
        loadRewardedAd();
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);                 //アイコン表示
        actionBar.setIcon(R.mipmap.ic_launcher);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // The layout must be inflated before any findViewById below.
        setContentView(R.layout.excelfx);

        // ドロワー
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle links the action bar home button to the drawer; its callbacks only track
        // whether the drawer is open.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.app_name,
                R.string.app_name) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                drawerOpen = false;
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);

        // メニュー
        drawerTitle = getResources().getStringArray(R.array.drawerTitle);
        drawerList = (ListView) findViewById(R.id.drawer_listview);
        drawerList.setAdapter(new ArrayAdapter(ExcelFx.this, R.layout.drawerlistrow, drawerTitle));

        // カテゴリ名配列
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Preference files: the default one holds user settings, InitApp holds internal state.
        pref = getSharedPreferences("InitApp", MODE_PRIVATE);
        editor = pref.edit();

        categoryList = getResources().getStringArray(R.array.categoryList);

        // Ads stay on when more than unit_blank_time milliseconds have passed since the stored
        // reward time. With no reward stored the default 0 makes the elapsed time the full current
        // epoch milliseconds, so ads are on unless that resource is larger.
        if ((System.currentTimeMillis() - pref.getLong("rewardInterval", 0)) > getResources().getInteger(R.integer.unit_blank_time)) {
            unit_flag = true;
        } else {
            unit_flag = false;
        }

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                drawerLayout.closeDrawers();
                // (int)(Math.random()*3) yields 0, 1 or 2 with equal chance; only 0 triggers the
                // interstitial, so about one drawer navigation in three shows an ad when unit_flag
                // is true.
                int adRoll = (int) (Math.random() * 3);
                switch (position) {
                    case 0:
                        // ワード検索

                        nextIntent = new Intent(ExcelFx.this, WordSearch.class);

                        // If the interstitial isn't loaded yet the screen opens directly, so
                        // navigation never waits on an ad.
                        if (unit_flag && adRoll == 0) {

                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();

                            } else {
                                startActivity(nextIntent);
                            }

                        } else {
                            startActivity(nextIntent);
                        }
                        break;

                    case 1:
                        // 機能別インデックス

                        nextIntent = new Intent(ExcelFx.this, FxFilter.class);

                        if (unit_flag && adRoll == 0) {

                            if (mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                            } else {
                                startActivity(nextIntent);
                            }
                        } else {
                            startActivity(nextIntent);
                        }
                        break;

                    case 2:
                        // クリップ別インデックス
                        nextIntent = new Intent(ExcelFx.this, SearchResult.class);
                        // Tells SearchResult which listing to build.
                        nextIntent.putExtra("searchPat", "ClipFx");

                        if (unit_flag && adRoll == 0) {

                            if (mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                            } else {
                                startActivity(nextIntent);
                            }
                        } else {
                            startActivity(nextIntent);
                        }
                        break;

                    case 3:
                        // 広告を非表示化

                        cf.setOnOkClickListener(new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                showRewardedVideo();
                            }
                        });

                        ComFunc.YesNoDialog.show(ExcelFx.this, "広告を非表示化", "こちらから動画の広告を視聴すると、操作中に表示されるバナー広告などが30時間非表示になります。\n\n広告をご覧になりますか？\n*動画によっては音が鳴りますので、音量にはご注意ください。", "はい", "いいえ");

                        break;

                    case 4:
                        // 設定
                        Intent intent = new Intent(ExcelFx.this, Settings.class);
                        startActivity(intent);
                        break;

                    case 5:
                        // オススメアプリ
                        intent = new Intent(Intent.ACTION_VIEW);
                        // Tries the store app scheme first and falls back to the web page when no
                        // activity can handle it.
                        try {
                            intent.setData(Uri.parse("market://details?id=dravarix.com.excelshortcut"));
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=dravarix.com.excelshortcut"));
                            startActivity(intent);
                        }
                        break;

                    case 6:
                        // アプリについて
                        intent = new Intent(ExcelFx.this, AboutSite.class);
                        startActivity(intent);
                        break;

                    case 7:
                        // 終了
                        exitApp();
                        break;
                }
            }
        });

        // A stored version of 0 (first launch) or any mismatch with the resource version triggers
        // a full reload; the resource string must parse as an int or parseInt throws.
        int excelfx_dbVersion = pref.getInt("excelfx_dbVersion", 0);//データベースのバージョン
        int res_excelfx_dbVersion = Integer.parseInt(getString(R.string.excelfx_dbver));

        if (excelfx_dbVersion != res_excelfx_dbVersion) {

            DataFile data = new DataFile();
            data.readDataFile(ExcelFx.this);
            // The rows read from the data file are inserted into the database; the new version is
            // committed only after that insert, so an interrupted run repeats the reload next
            // launch.
            itemdata = data.getItemData();

            dbExcelfx = new DBExcelfx(ExcelFx.this, res_excelfx_dbVersion);
            dbExcelfx.insertAllData(itemdata);

            editor.putInt("excelfx_dbVersion", res_excelfx_dbVersion);
            editor.commit();
        } else {
            // Versions match, so the existing database is opened without reloading.
            dbExcelfx = new DBExcelfx(ExcelFx.this, excelfx_dbVersion);
        }

        listFontSize = sharedPreferences.getInt("set_listFontSize", 3);
        listFontSize -= 3;

        listOrder = sharedPreferences.getString("set_listOrder", "0");

        // Setting values "0", "1" and "2" map to name ascending, name descending and category
        // order; no other value runs a query here.
        if (listOrder.equals("0")) {
            itemdata = dbExcelfx.execSlect(null, null, null, null, "fx_name ASC", null);
        } else if (listOrder.equals("1")) {
            itemdata = dbExcelfx.execSlect(null, null, null, null, "fx_name DESC", null);
        } else if (listOrder.equals("2")) {
            itemdata = dbExcelfx.execSlect(null, null, null, null, "c_id ASC", null);
        }

        listView = (ListView) findViewById(R.id.listView1);
        // setSelectionFromTop restores the row and pixel offset recorded by the scroll listener,
        // only when the keep-position setting is on (default true).
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(new MyListView());

        if (sharedPreferences.getBoolean("set_listPosition", true)) {
            listView.setSelectionFromTop(list_pos, list_y);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // firstVisible starts at 0 and only receives non-negative positions, so the info
                // header is hidden at the first scroll-state change.
                if (firstVisible >= 0) {
                    TextView txtview = (TextView) findViewById(R.id.listInfo1);
                    txtview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                this.firstVisible = firstVisibleItem;

                // getChildAt(0) returns null when no rows are shown, and the resulting exception
                // resets the saved position to the top.
                try {
                    list_pos = listView.getFirstVisiblePosition();
                    list_y = listView.getChildAt(0).getTop();
                } catch (Exception e) {
                    list_pos = 0;
                    list_y = 0;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // Same one-in-three interstitial rule as the drawer, applied to opening a
                // function's detail screen.
                int adRoll = (int) (Math.random() * 3);

                ItemData data = itemdata.get(position);

                nextIntent = new Intent(ExcelFx.this, FxView.class);
                // FxView receives the row's idx, not the list position, so the detail lookup
                // doesn't depend on the current sort order.
                nextIntent.putExtra("idx", data.idx);

                if (unit_flag && adRoll == 0) {

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(nextIntent);
                    }

                } else {
                    startActivity(nextIntent);
                }
            }

        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adContainerView = findViewById(R.id.ad_view_container);

        // Posting defers loadBanner until after onCreate, when the container has been laid out and
        // its size can be used for the adaptive banner.
        adContainerView.post(new Runnable() {

            @Override
            public void run() {
                loadBanner();
            }
        });

        // Title set last, after the action bar setup above.
        actionBar.setTitle(" 一覧");
    }

    @Override
    public void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {

        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        // Every return to this activity restarts it, so onCreate re-reads the list order, font
        // size and ad state changed elsewhere.
        refreshActivity();
        super.onRestart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle consumes the home button press first; other items fall through to the
        // checks below.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Same one-in-three interstitial roll used for word search from the toolbar icon.
        int adRoll = (int) (Math.random() * 3);

        if (item.getItemId() == R.id.menu_wordsearch_ico) {
            // ワード検索
            nextIntent = new Intent(ExcelFx.this, WordSearch.class);

            if (unit_flag && adRoll == 0) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(nextIntent);
                }

            } else {
                startActivity(nextIntent);
            }
        } else if (item.getItemId() == R.id.menu_aboutapp) {
            // アプリについて
            startActivity(new Intent(ExcelFx.this, AboutApp.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with the drawer closed asks for exit confirmation and consumes the key; with it
        // open the drawers are closed and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!drawerOpen) {
                exitApp();
                return true;
            }
            drawerLayout.closeDrawers();
        }
        return false;
    }

    public void exitApp() {

        // Registers finish() as the OK action just before showing the exit dialog, as drawer item
        // 3 does with its own action.
        cf.setOnOkClickListener(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ExcelFx.this.finish();
            }
        });

        ComFunc.YesNoDialog.show(ExcelFx.this, "終了確認", "終了しますか？", "はい",
                "いいえ");

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate's state restore keeps the drawer indicator matching whether the
        // drawer is actually open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    //----------------------------------------------------------------------------------------
    // Activityをrefreshするmethod
    //----------------------------------------------------------------------------------------

    private void refreshActivity() {

        // Restarts with the same intent and no transition animation on either side, giving an
        // in-place reload; static fields such as list_pos carry over.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    //--------------------------------------------------------------------------------------------
    // 下部AdMoblバナー表示
    //--------------------------------------------------------------------------------------------
    private void loadBanner() {

        // Createa an ad.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.bannerUnitID));

        // Set the adSize to the adaptive banner size.
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);
        // The size is computed from the container after it has been added to, which is why this
        // runs inside the posted Runnable.
        AdSize adSize = cf.getAdSize(this, adContainerView);
        mAdView.setAdSize(adSize);

        // When ads are off the banner is created but never loaded, and both it and its container
        // are hidden so no space is left.
        if (unit_flag) {
            adContainerView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);

            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            adContainerView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
    }

    private void loadRewardedAd() {

        // Only builds and loads a new rewarded ad when none exists or the current one isn't
        // loaded, avoiding duplicate requests.
        if (rewardedAd == null || !rewardedAd.isLoaded()) {

            rewardedAd = new RewardedAd(this, getString(R.string.rewardUnitID));

            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

                @Override
                public void onRewardedAdLoaded() {
                    // Ad successfully loaded.
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    // Ad failed to load.
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }
    }

    private void showRewardedVideo() {

        // When no ad is loaded yet the user gets a loading message instead of a video and can
        // retry later.
        if (rewardedAd.isLoaded()) {

            RewardedAdCallback adCallback = new RewardedAdCallback() {

                // Clears the earned flag at open, so a previous show's reward can't carry over.
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    rewardedAd_flag = false;
                }

                // On close with a reward, the current time is saved as the reward time and the
                // activity restarts, making onCreate compute unit_flag as false and hide the
                // banner. Without a reward a new ad is loaded for the next try.
                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    if (rewardedAd_flag) {

                        editor.putLong("rewardInterval", System.currentTimeMillis());
                        editor.commit();
                        refreshActivity();
                    } else {
                        loadRewardedAd();
                    }

                }

                // Runs before the close callback when the reward is earned, so onRewardedAdClosed
                // sees the flag already set.
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // User earned reward.
                    rewardedAd_flag = true;
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display
                }
            };
            rewardedAd.show(this, adCallback);

        } else {

            ComFunc.MessageDialog.show(ExcelFx.this, "ロード中です", "現在動画をロード中です。\nしばらく時間をおいてから、再度ご利用ください。");
        }
    }

    //--------------------------------------------------------------------------------------------
    // ListViewの設定
    //--------------------------------------------------------------------------------------------
    private class MyListView extends BaseAdapter {

        /**
         * Size and items come straight from the static itemdata, so replacing that list changes
         * what the adapter shows.
         */
        @Override
        public int getCount() {
            return itemdata.size();
        }

        @Override
        public ItemData getItem(int position) {
            return itemdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; click handlers look rows up by position in itemdata.
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemData data = itemdata.get(position);
            String versionTxt = "";

            // Inflates a row only when no recycled view is supplied; recycled rows are rebound
            // fully below.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listrow, null);
            }

            // A version label is appended only when ver is non-empty and not the literal "NULL",
            // formatted as coloured HTML after two spaces.
            if (!data.ver.isEmpty() && !data.ver.equals("NULL")) {
                versionTxt = "&nbsp;&nbsp;<font color=#087fd8>" + data.ver + "</font>";
            }

            TextView txtview = (TextView) convertView.findViewById(R.id.textView1);

            // Captures the layout's size on the first bind only; later binds of recycled views
            // reuse this baseline instead of their already adjusted size.
            if (txtviewFontSite == 0) {
                txtviewFontSite = txtview.getTextSize();
            }

            // Name and description get baseline + offset in px; with offset 0 they keep the layout
            // size.
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtviewFontSite + listFontSize);
            txtview.setText(data.fx_name);

            txtview = (TextView) convertView.findViewById(R.id.textView2);
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtviewFontSite + listFontSize);
            txtview.setText(data.fx_text);

            txtview = (TextView) convertView.findViewById(R.id.textView3);
            // c_id must be a numeric string within the bounds of categoryList; for example "2"
            // shows categoryList[2] followed by any version label.
            txtview.setText(Html.fromHtml(categoryList[Integer.parseInt(data.c_id)] + versionTxt));

            return convertView;
        }
    }
}
