/*
 * Shows a bundled HTML filter page in a WebView and turns taps on links that carry both an
 * alphabet and a category query parameter into a launch of SearchResult with those values.
 * onCreate decides once, from a stored timestamp, whether ads may run (unit_flag). The banner
 * loader and the link handler both read that flag. nextIntent is shared state between the link
 * handler and the interstitial's close listener: the handler assigns it before calling show(), and
 * onAdClosed later starts it, so the tapped search still opens after the ad.
 */
package dravarix.com.excelfx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FxFilter extends AppCompatActivity {

    /**
     * Base location of the bundled asset pages; onCreate appends the filter page name to it.
     */
    static private final String SURL = "file:///android_asset/html_app/contents/";

    private static final int MENU_REFRESH = 0;

    private ComFunc cf;

    private SharedPreferences sharedPreferences;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ActionBar actionBar;
    private WebView webView;
    private FrameLayout adContainerView;

    /**
     * Assigned in shouldOverrideUrlLoading just before the interstitial may be shown, so
     * onAdClosed starts the search that the ad interrupted.
     */
    private Intent nextIntent;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * True when ads may be shown. onCreate recomputes it before the banner is posted and before
     * any link can be tapped.
     */
    private boolean unit_flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Loading starts at creation so isLoaded() can already be true by the first tap. The close
        // listener reloads the ad, so each later show has a fresh one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialUnitID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            // 広告が閉じられたときに呼ばれます
            @Override
            public void onAdClosed() {
                // 広告を再読み込み
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(nextIntent);
            }
        });

        cf = new ComFunc();

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.fxfilter);

        webView = findViewById(R.id.webView1);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {

                Uri uri = Uri.parse(url);

                String alphabet = uri.getQueryParameter("alphabet");
                String category = uri.getQueryParameter("category");

                // Returning false lets the WebView load the URL itself, so links that lack either
                // parameter navigate inside the page as usual.
                if (alphabet == null || category == null) return false;

                webView.stopLoading();

                // Gives 0, 1 or 2 with equal chance, so when ads are allowed about one tap in
                // three tries the interstitial. For example, Math.random() = 0.5 gives 1, and the
                // search opens directly.
                int adRoll = (int)(Math.random() * 3);
                nextIntent = new Intent(FxFilter.this, SearchResult.class);
                nextIntent.putExtra("searchPat", "FxFilter");
                nextIntent.putExtra("alphabet", alphabet);
                nextIntent.putExtra("category", category);

                if(unit_flag && adRoll == 0) {
                    // If no ad has finished loading, the search starts at once instead of waiting,
                    // so the tap is never lost.
                    if(mInterstitialAd.isLoaded()) mInterstitialAd.show();
                    else startActivity(nextIntent);
                }else{
                    startActivity(nextIntent);
                }
                // Tells the WebView the URL was handled here, so it does not load it.
                return true;
            }

            public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl) {
                cf.toast(FxFilter.this, "通信エラーが発生しました", Toast.LENGTH_SHORT);
            }
        });

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        pref = getSharedPreferences("InitApp", MODE_PRIVATE);
        editor = pref.edit();

        long currentTime = System.currentTimeMillis();
        long rewardTime = pref.getLong("rewardInterval", 0);
        // currentTimeMillis is in milliseconds, so unit_blank_time is compared as milliseconds.
        // With no stored rewardInterval the default 0 makes the difference the whole epoch time,
        // so ads are on. A timestamp stored less than unit_blank_time ago turns the banner and
        // interstitial off.
        if (currentTime - rewardTime > getResources().getInteger(R.integer.unit_blank_time)) unit_flag = true;
        else unit_flag = false;

        adContainerView = findViewById(R.id.ad_view_container);
        // Defers banner creation to the container's message queue, after the layout set above, so
        // cf.getAdSize receives a container that is already in the view hierarchy.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });



        actionBar.setTitle(" フィルター");
        webView.loadUrl(SURL + "viewfilter1.html");

    }

    /**
     * The banner is paused before the activity pauses and is resumed after it resumes.
     */
    public void onPause() {
        if (mAdView!= null) {
            mAdView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu (Menu menu) {
        // MENU_REFRESH is the id that onOptionsItemSelected matches to restart the screen.
        MenuItem action_refresh = menu.add(0, MENU_REFRESH, 0, "表示を更新");
        action_refresh.setIcon(R.drawable.ic_action_refresh);
        action_refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in onCreate simply closes this screen.
                finish();
                break;
            case MENU_REFRESH:
                refreshActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // The back key finishes and is consumed. Any other key returns false without
                // calling super, so no default key handling runs here.
                finish();
                return true;
            default:
                break;
        }
        return false;
    }


    /**
     * Restarts this activity with its own launch intent, without transition animations, which
     * reloads the page and recomputes unit_flag from the preferences.
     */
    private void refreshActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void loadBanner() {
        // バナー広告の作成
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.bannerUnitID));

        // Clearing the container first keeps a repeated call from stacking a second banner.
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);

        AdSize adSize = cf.getAdSize(this, adContainerView);
        mAdView.setAdSize(adSize);

        // バナー広告の読み込みを行う
        if(unit_flag) {
            adContainerView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            adContainerView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
    }
}
