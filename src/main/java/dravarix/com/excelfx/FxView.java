/*
 * Shows a single function record, chosen by the idx extra, in a tabbed ViewPager. It also manages
 * the user's comment on that function and the function's clip state. setRecordData reads the
 * master row from DBExcelfx and any saved comment from DBFxComment into fields, and
 * setAdapterParam packs those fields into the adapter's parameter list. The comment tab reports
 * edits through setEditComment into edit_comment, while comment holds the last saved text;
 * whenever the two differ there are unsaved changes, which trigger a warning on returning to the
 * first page and a save prompt on back or up. The options menu is rebuilt per page: a clip toggle
 * backed by DBClipdata on page 0, and a save action elsewhere.
 */
package dravarix.com.excelfx;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FxView extends AppCompatActivity {

    // SharedPreferencesキー
    private SharedPreferences sharedPreferences;
    /**
     * The "InitApp" private preferences supply the ad timestamp and the schema version passed to
     * each database helper.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    // ActionBar
    private ActionBar actionBar;
    private FrameLayout adContainerView;
    // OptionsMenuキー
    private static final int MENU_SAVE = 0;
    /**
     * The clip item uses MENU_CLIP when the function is not clipped and MENU_CLIP_CHECK when it
     * is, so the selected id tells whether to insert or delete.
     */
    private static final int MENU_CLIP = 1;
    private static final int MENU_CLIP_CHECK = 2;
    // 関数一覧プロパティ
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FxViewPagerAdapter adapter;
    // コメントプロパティ
    String comment = "";
    /**
     * The text currently being edited in the comment tab. When it equals comment, there is nothing
     * unsaved.
     */
    private String edit_comment = "";
    /**
     * Whether DBFxComment already has a row for idx; saveComment uses it to choose between update
     * and insert.
     */
    private Boolean comment_record = false;
    // ViewPagerプロパティ
    private int viewPager_position = 0;
    // DBプロパティ
    private DBExcelfx dbExcelfx;
    private DBFxComment dbFxcomment;
    private DBClipdata dbClipdata;
    // 共通プロパティ
    private ComFunc cf;
    private AdView mAdView;

    /**
     * True when ads may be shown, computed in onCreate from the stored rewardInterval and
     * unit_blank_time, the same way as on the filter screen.
     */
    private boolean unit_flag = true;

    /**
     * Key of the displayed function, used in every database query and passed first to the adapter.
     * If the intent carries no extras, it stays empty.
     */
    String idx = "";
    String c_id = "";
    String fx_name = "";
    String fx_text = "";
    String ver = "";
    String file_name = "";

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        cf = new ComFunc();

        // ActionBarの設定
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // 呼び元Activityから受け取った値
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            idx = extras.getString("idx");
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        pref = getSharedPreferences("InitApp", MODE_PRIVATE);
        editor = pref.edit();

        long currentTime = System.currentTimeMillis();
        long rewardTime = pref.getLong("rewardInterval", 0);
        if (currentTime - rewardTime > getResources().getInteger(R.integer.unit_blank_time)) unit_flag = true;
        else unit_flag = false;

        // Each helper gets the version stored under its own key, defaulting to 1 when none is
        // stored.
        int dbVersion = pref.getInt("excelfx_dbVersion", 1);
        dbExcelfx = new DBExcelfx(this, dbVersion);

        dbVersion = pref.getInt("clipdata_dbVersion", 1);
        dbClipdata = new DBClipdata(this, dbVersion);

        dbVersion = pref.getInt("fxcomment_dbVersion", 1);
        dbFxcomment = new DBFxComment(this, dbVersion);

        // 選択された関数の情報などを取得
        setRecordData();

        setContentView(R.layout.fxview);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        adapter = new FxViewPagerAdapter(getSupportFragmentManager());
        // The adapter receives six strings by position: idx, c_id, fx_text, ver, file_name, then
        // the saved comment.
        ArrayList<String> arrayList = setAdapterParam();
        adapter.setParam(arrayList);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // TabPager Comment 保存忘れ警告
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                viewPager_position = i;
                // Returning to the first page hides any keyboard left open by the comment editor
                // and warns when the edited text differs from the saved text.
                if(i == 0) {
                    hideKeyboard();
                    if(!comment.equals(edit_comment))
                        ComFunc.MessageDialog.show(FxView.this, "ご注意", "保存されていないコメントは、画面更新時に編集内容が破棄されます。");
                }
                // Forces onCreateOptionsMenu to run again, so the menu switches between the clip
                // toggle and save for the new page.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

    }

    //--------------------

    // 選択されたExcelFxのチェック
    public void setRecordData() {
        ArrayList<String[]> comList;
        // 該当する関数のコメントを検索
        String where = "idx=?";
        String[] param = {idx};
        // Rows come back as string arrays; element 1 is read as the comment text, and
        // getRecordCount reports how many rows this query found.
        comList = dbFxcomment.execSlect(where, param, null, null, null, null);

        if(dbFxcomment.getRecordCount() == 0) {
            // 既存コメントなし
            comment_record = false;
            comment = "";
            edit_comment = "";
        }else{
            // 既存コメントあり
            String[] arr = comList.get(0);
            comment_record = true;
            comment = arr[1];
            // Both fields start from the stored text, so a freshly opened screen never counts as
            // having unsaved changes.
            edit_comment = arr[1];
        }

        // 該当する関数のMasterを検索
        ArrayList<ItemData> arrayList;

        where = "idx=?";
        param = new String[]{idx};
        arrayList = dbExcelfx.execSlect(where, param, null, null, null, null);

        // With no master row, a toast reports that the page was not found, and the fields keep
        // their empty defaults.
        if(dbExcelfx.getRecordCount() == 0) {
            cf.toast(FxView.this, "ページが見つかりませんでした。",
                    Toast.LENGTH_SHORT);
        }else{
            ItemData record = arrayList.get(0);
            c_id = record.c_id;
            fx_name = record.fx_name;
            fx_text = record.fx_text;
            ver = record.ver;
            file_name = record.file_name;

            actionBar.setTitle(fx_name);
        }
    }

    //--------------------
    // ライフサイクル再定義
    //--------------------
    // Activityが中断される 広告停止
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    // 中断されたActivityが再開する 広告再開
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    // Activityが終了 広告破棄
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    //--------------------

    // OptionMenuの作成
    public boolean onCreateOptionsMenu(Menu menu) {
        // menuの読み込み
        getMenuInflater().inflate(R.menu.view, menu);

        // viewPager_position is updated by the page listener, which then invalidates the menu, so
        // this choice always follows the visible page.
        if(viewPager_position == 0) {
            MenuItem actionClip;

            // クリップボードにない場合
            String where = "idx=?";
            String[] param = {idx};
            // Only the row count from this query matters: zero offers clipping, and any other
            // count offers unclipping.
            dbClipdata.execSlect(where, param, null,null, null, null);

            if(dbClipdata.getRecordCount() == 0) {
                actionClip = menu.add(0, MENU_CLIP, 0, "クリップを付ける");
                actionClip.setIcon(R.drawable.ic_action_attachment);
                actionClip.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }else{
                actionClip = menu.add(0, MENU_CLIP_CHECK, 0, "クリップを外す");
                actionClip.setIcon(R.drawable.ic_action_attachment_check);
                actionClip.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }else{
            // 保存
            MenuItem actionSave;
            actionSave = menu.add(0, MENU_SAVE, 0, "保存");
            actionSave.setIcon(R.drawable.ic_action_save);
            actionSave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    // OptionMenuの表示前処理
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    // OptionMenuの選択時処理
    public boolean onOptionsItemSelected(MenuItem item) {

        // Requests a menu rebuild, so that after a clip or unclip below the toggle shows the new
        // state when the menu is recreated.
        invalidateOptionsMenu();
        // メニュー選択時の処理
        switch (item.getItemId()) {
            case android.R.id.home:
                // 戻るリンクの処理
                if(comment.equals(edit_comment)) finish();
                else {
                    // The handlers are registered on cf before the dialog is shown.
                    cf.setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveComment();
                            finish();
                        }
                    });

                    cf.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    ComFunc.YesNoDialog.show(this, "保存確認",
                            "コメントを保存しますか？",
                            "はい", "いいえ");
                }
                break;
            case MENU_SAVE:
                saveComment();
                break;
            case MENU_CLIP:
                // クリップボードに保存
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(idx);
                // A single-element list holding idx adds this function to the clip table.
                dbClipdata.insertAllData(arrayList);

                cf.toast(FxView.this, "この関数をクリップしました。",
                        Toast.LENGTH_SHORT);
                break;
            case MENU_CLIP_CHECK:
                // クリップボードから削除
                String where = "idx=?";
                String[] param = {idx};
                // Removes every clip row whose idx matches this function.
                dbClipdata.execDelete(where, param);

                cf.toast(FxView.this, "この関数のクリップを外しました。",
                        Toast.LENGTH_SHORT);
                break;
            case R.id.menu_share:
                ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this);
                shareBuilder.setChooserTitle("共有する");
                // Shares the function name and its description, followed by fixed promotional
                // lines, as plain text through the system chooser.
                shareBuilder.setText("[" + fx_name +  "] " + fx_text +
                        "\n表計算関数 使い方を覚えて作業効率アップ" +
                        "\nhttps://play.google.com/store/apps/details?id=dravarix.com.excelfx" +
                        "\nhttps://www.fxguide.example/" +
                        "\n#fxguide #エクセル");
                shareBuilder.setType("text/plain");
                shareBuilder.startChooser();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 端末のハード入力などを検知
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Applies the same unsaved-edit check as the up arrow. Returning true stops the
                // system from also finishing the activity while the dialog is open.
                if(comment.equals(edit_comment)) finish();
                else {
                    cf.setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveComment();
                            finish();
                        }
                    });

                    cf.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    ComFunc.YesNoDialog.show(this, "保存確認",
                            "コメントを保存しますか？",
                            "はい", "いいえ");
                }
                // キーダウンによる標準処理を行わない
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Rebuilds the menu and hands the adapter a fresh parameter list, including the current saved
     * comment, then asks it to refresh its pages.
     */
    public void changeDisp() {
        invalidateOptionsMenu();

        ArrayList<String> arrayList = setAdapterParam();
        adapter.setParam(arrayList);
        adapter.refresh();
    }

    private ArrayList<String> setAdapterParam () {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(idx);
        arrayList.add(c_id);
        arrayList.add(fx_text);
        arrayList.add(ver);
        arrayList.add(file_name);
        arrayList.add(comment);

        return arrayList;
    }

    /**
     * If a row exists it is updated with the edited text and the current time. Otherwise a row of
     * idx, the text and two copies of the current time is inserted, and comment_record is set so
     * the next save updates instead of inserting again. In both cases comment then equals
     * edit_comment, which clears the unsaved state.
     */
    private void saveComment() {
        // 既存コメントあり
        if(comment_record) {
            // コメントの更新
            ContentValues val = new ContentValues();
            val.put("comment", edit_comment);
            val.put("update_date", System.currentTimeMillis());
            String where = "idx=?";
            String[] param = {idx};
            dbFxcomment.execUpdate(val, where, param);
        }else{
            // コメントの新規登録
            ArrayList<String[]> arrayList = new ArrayList<String[]>();
            String[] arr = {idx, edit_comment, Long.toString(System.currentTimeMillis()),
                    Long.toString(System.currentTimeMillis())};
            arrayList.add(arr);
            dbFxcomment.insertAllData(arrayList);
            comment_record = true;
        }
        comment = edit_comment;
        cf.toast(FxView.this, "コメントを保存しました",
                Toast.LENGTH_SHORT);
    }

    // ソフトキーボードを閉じる
    private void hideKeyboard() {
        // When nothing has focus there is no window token to use, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadBanner() {
        // バナー広告の作成
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.bannerUnitID));

        // Clearing the container first keeps a repeated call from adding a second banner.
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
            // When ads are off, the container is collapsed and no ad request is made.
            adContainerView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the comment tab on each text change. It only records the text; saving still needs
     * saveComment.
     */
    public void setEditComment(String str) {
        edit_comment = str;
    }

    public String getComment() {
        return comment;
    }

    public String getEditComment() {
        return edit_comment;
    }
}
