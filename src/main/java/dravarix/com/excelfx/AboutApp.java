/*
 * Shows the app's about screen: a fixed version label, an action bar with an up button, and an
 * adaptive banner ad at the bottom. onCreate reads the "InitApp" preferences to decide whether ads
 * may be shown and stores the answer in unit_flag. It then posts loadBanner so the banner is built
 * only after the container has its width. The lifecycle methods pass pause, resume and destroy on
 * to the ad view once it exists, and both the up button and the back key close the screen.
 */
package dravarix.com.excelfx;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * アプリ情報画面クラス
 */
public class AboutApp extends AppCompatActivity {

    private ComFunc cf;								//共通関数クラス
    private ActionBar actionBar;					//アクションバー

    private SharedPreferences sharedPreferences;	//設定ファイル取得用
    private SharedPreferences pref;					//設定ファイル取得用
    private SharedPreferences.Editor editor;    	//設定ファイル取得用

    private AdView mAdView;
    /**
     * True when enough time has passed since the stored "rewardInterval" moment for the banner to
     * load; set once in onCreate and read only by loadBanner.
     */
    private boolean unit_flag = true;
    private FrameLayout adContainerView;            //広告ビューエリア

    /*
     * 画面起動時の処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //共通関数クラスのインスタンス生成
        cf = new ComFunc();

        /*
         * アクションバー
         */
        actionBar = getSupportActionBar();	//アクションバー取得
        actionBar.setDisplayHomeAsUpEnabled(true);	//ホームボタンを表示

        setContentView(R.layout.aboutapp);	//ビューを設定

        //バージョン名
        TextView inf = (TextView) findViewById(R.id.textVersion);
        // Shown exactly as written here; it is not read from the installed package.
        String vname = "1.5.0"; //バージョン
        inf.setText("バージョン：" + vname);

        //設定ファイル取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        pref = getSharedPreferences("InitApp", MODE_PRIVATE);
        editor = pref.edit();

        // Milliseconds since the stored "rewardInterval" time; with no stored value the default 0
        // makes this the full current epoch time, so ads are shown. The test below is strictly
        // greater, so an elapsed time equal to the resource value keeps the banner hidden.
        long elapsedTimeMillis = System.currentTimeMillis() - pref.getLong("rewardInterval", 0L);

        //判定時間が広告非表示時間より長い場合
        if ( elapsedTimeMillis > getResources().getInteger(R.integer.unit_blank_time)) {
            unit_flag = true;
        } else {
            unit_flag = false;
        }

        //バナー広告設定
        adContainerView = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the container has been laid out, because loadBanner sizes the ad from
                // a container width that is 0 before layout.
                loadBanner();
            }
        });

        actionBar.setTitle(" このアプリについて");	//タイトル

    }


    /*
     * ポーズ
     */
    public void onPause() {

        // mAdView stays null until the posted loadBanner has run, so a pause before that has
        // nothing to forward.
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    /*
     * リジューム
     */
    public void onResume() {

        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

    }

    /*
     * コンテンツ破棄
     */
    @Override
    public void onDestroy() {

        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    //アクションバーの処理メソッド
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:		//戻るボタンがタップ時

                finish();	//画面を閉じる
                break;
        }

        // Reached for every item, including after finish() for the up button.
        return super.onOptionsItemSelected(item);
    }

    /*
     * キーイベント検出時の処理
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ){

        if( keyCode == KeyEvent.KEYCODE_BACK ){
            finish();	//画面を閉じる
            return true;
        }
        // Keys other than back are reported as unhandled and never reach the superclass handler.
        return false;
    }

    /*
     * バーナー広告ロード処理
     */
    private void loadBanner() {
        // Create the ad view.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.bannerUnitID));
        // Clears the container first so only one ad view is ever attached to it.
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);

        AdSize adSize = cf.getAdSize(this, adContainerView);
        mAdView.setAdSize(adSize);

        if (unit_flag) {
            adContainerView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } else {
            // GONE makes the container take no layout space, and no ad request is made on this
            // path.
            adContainerView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }

    }

}
