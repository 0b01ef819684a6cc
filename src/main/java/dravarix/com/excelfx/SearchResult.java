/*
 * Shows a list of spreadsheet functions chosen by one of three modes named in the launching
 * intent: word search, letter and category filter, or the clipped set read from a second database.
 * onCreate builds an SQL selection and an argument array for that mode, runs it through
 * dbExcelfx.execSlect and stores the rows in the static itemdata. The inner adapter and the click
 * listener both read rows from itemdata. Tapping a row opens FxView, sometimes after an
 * interstitial ad whose close handler starts the pending nextIntent. The scroll position is kept
 * in static fields so a rebuilt screen can return to it, and unit_flag, worked out from a saved
 * timestamp, decides whether interstitial and banner ads appear at all.
 */
package dravarix.com.excelfx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchResult extends AppCompatActivity {

    /**
     * The three mode keys are compared against the "searchPat" extra; each one selects a branch in
     * onCreate, and CLIPCKEY also adds the refresh menu item.
     */
    private static final String CLIPCKEY = "ClipFx";
    private static final String FILTERSEARCH = "FxFilter";
    private static final String WORDSEARCH = "WordSearch";
    /**
     * Holds the mode read from the intent; onCreate and onCreateOptionsMenu call equals on it.
     */
    private String searchPat = "";
    private ArrayList<String> queryArray = new ArrayList<String>();
    private String searchLocate = "";
    private SharedPreferences sharedPreferences;
    private String listOrder;
    private DBExcelfx dbExcelfx;
    private DBClipdata dbClipdata;
    /**
     * Static and replaced on every onCreate; the adapter and the click listener both index into
     * it, so positions in the list are positions in this array.
     */
    public static ArrayList<ItemData> itemdata;
    /**
     * Pixel offset added to the base row text size; the stored preference minus 3, so the default
     * of 3 gives an offset of 0.
     */
    private int listFontSize = 0;
    /**
     * Base text size taken from the first row that is bound; 0 means it has not been taken yet.
     */
    private float txtviewFontSite = 0;
    private ListView listView;
    /**
     * Static so the scroll position survives the finish-and-restart in refreshActivity and is
     * applied to the next instance.
     */
    private static int list_pos = 0;
    private static int list_y = 0;
    private static final int MENU_REFRESH = 0;
    private String[] categoryList;
    private ActionBar actionBar;
    /**
     * True when more than unit_blank_time milliseconds have passed since the saved rewardInterval
     * time; it gates both ad kinds.
     */
    private boolean unit_flag = true;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Set by the click listener before any ad is shown and read in onAdClosed, so it must be
     * assigned before show() is called.
     */
    private Intent nextIntent;
    private InterstitialAd mInterstitialAd;
    private ComFunc cf;
    private AdView mAdView;
    private FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // --------------------------------------------------------------------------------------
        // インタースティシャル広告Load
        // --------------------------------------------------------------------------------------
        mInterstitialAd = new InterstitialAd(this);
        // Loaded at creation so an ad may be ready by the time the first row is tapped.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialUnitID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // After an interstitial closes, the next one is loaded and the pending FxView screen is
        // started, so navigation that follows an ad goes only through this handler.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // 広告終了後の再Load処理
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // 遷移先 Activityの起動
                startActivity(nextIntent);
            }
        });
        // --------------------------------------------------------------------------------------
        //
        cf = new ComFunc();
        // ActionBarの設定
        actionBar = getSupportActionBar();
        //アイコンとテキストが表示可能となる
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Starts empty; only word mode replaces it with the list from the intent.
        queryArray = new ArrayList<String>();
        // 下位画面から戻ってきた場合など再初期化しない要素を下記のifブロック内に定義し
        // 通常は下の初期化ブロックで初期化
        Intent intent = getIntent();
        // Defaults for the extras that only some modes read.
        String QueryPat = "", alphabet = "", category = "";

        // 下位画面から戻ってきた場合再初期化しない要素を記述するブロック START -----------
        if(intent!=null){
            // Every later branch calls equals on this value, so the launching intent is expected
            // to carry the extra.
            searchPat = intent.getStringExtra("searchPat");
            if (searchPat.equals(WORDSEARCH)) {
                queryArray = intent.getStringArrayListExtra("queryArray");
                QueryPat = intent.getStringExtra("queryPat");
                searchLocate = intent.getStringExtra("searchLocate");
            } else if (searchPat.equals(FILTERSEARCH)) {
                alphabet = intent.getStringExtra("alphabet");
                category = intent.getStringExtra("category");
            } else if (searchPat.equals(CLIPCKEY)) {
                // Clip mode reads no extras; its idx list comes from the clip database.
                ;
            }
        }
        //　------------------------------------------------------------------------- END

        // 画面で使用する変数の初期化、再初期化の場合変更される可能性のある要素を記述するブロック START
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This private preference file holds the ad timestamp and both database versions.
        pref = getSharedPreferences("InitApp", Context.MODE_PRIVATE);
        editor = pref.edit();
        categoryList = getResources().getStringArray(R.array.categoryList);

        // --------------------------------------------------------------------------------------
        // リワード広告空白時間の設定を取得
        // --------------------------------------------------------------------------------------
        long lastUnit = System.currentTimeMillis();
        // The default of 0 makes the difference as large as the current time, so ads are enabled
        // when no timestamp was ever stored. For example, a saved 1,000 and a current 5,000 give
        // 4,000 ms, which is compared to the resource value.
        long getInterval = pref.getLong("rewardInterval", 0);
        //
        if (((lastUnit - getInterval) > getResources().getInteger(R.integer.unit_blank_time))) {
            unit_flag = true;
        } else {
            unit_flag = false;
        }
        // Each helper receives the version stored in preferences, defaulting to 1.
        int DB_VERSION = pref.getInt("excelfx_dbVersion", 1);
        dbExcelfx = new DBExcelfx(this, DB_VERSION);
        //
        DB_VERSION = pref.getInt("clipdata_dbVersion", 1);
        dbClipdata = new DBClipdata(this, DB_VERSION);
        // ------------------------------------------------------------------------- END

        listOrder = sharedPreferences.getString("set_listOrder", "0");

        // where句に各種パラメータをセット
        String selection = null;
        // 上記パラメータに?を使用した場合設定（?のすべてを下記配列の値に置換され実行）
        String[] selectionArgs = null;
        // 検索結果の並び順を設定（0:Excel関数名 昇順 / 1:Excel関数名 降順 / 2:カテゴリ順 昇順）
        String sortOrder = new String();

        if (listOrder.equals("0")) {
            sortOrder = "fx_name ASC";
        } else if (listOrder.equals("1")) {
            sortOrder = "fx_name DESC";
        } else if (listOrder.equals("2")) {
            sortOrder = "c_id ASC";
        }

        // searchPatの値に基づき処理変更
        // WORDSEARCH   … 単語による関数検索（テキスト形式のExcel関数データあり）
        // FILTERSEARCH … 頭文字およびカテゴリによる関数の検索
        // CLIPCKEY     … クリップした関数の表示
        if (searchPat.equals(WORDSEARCH)) {
            // Arguments are added in placeholder order: all fx_name terms first, then all fx_text
            // terms, matching the order in which the two clauses are joined below.
            ArrayList<String> selArg = new ArrayList<String>();
            String fx_sel = "", ttl_sel = "";
            //
            if (searchLocate.contains("Fx")) {
                // For terms "a" and "b" with OR this yields "fx_name LIKE ? OR fx_name LIKE ?"
                // with arguments "%a%" and "%b%".
                for (int i = 0; i < queryArray.size(); i++) {
                    String qP = queryArray.get(i).toLowerCase();
                    if (i > 0) {
                        if (QueryPat.equals("OR")) {
                            fx_sel = fx_sel + " OR ";
                        } else if (QueryPat.equals("AND")) {
                            fx_sel = fx_sel + " AND ";
                        }
                    }
                    // 実行時に完全一致（like句なし）で実行されるのを防ぐ為、ワイルドカード('%')を前後に追加
                    fx_sel = fx_sel + "fx_name LIKE ?";
                    selArg.add("%" + qP + "%");
                }
            }
            // Builds the same clause over fx_text, with its arguments appended after those of the
            // name clause.
            if (searchLocate.contains("Ttl")) {
                for (int i = 0; i < queryArray.size(); i++) {
                    String qP = queryArray.get(i).toLowerCase();
                    if (i > 0) {
                        if (QueryPat.equals("OR")) {
                            ttl_sel = ttl_sel + " OR ";
                        } else if (QueryPat.equals("AND")) {
                            ttl_sel = ttl_sel + " AND ";
                        }
                    }
                    // 実行時に完全一致（like句なし）で実行されるのを防ぐ為、ワイルドカード('%')を前後に追加
                    ttl_sel = ttl_sel + "fx_text LIKE ?";
                    selArg.add("%" + qP + "%");
                }
            }
            // 関数名および解説の条件（fx_sel / ttl_sel）が空文字以外の場合、それらを「OR」にて結合
            if (fx_sel.length() > 0) {
                fx_sel = "(" + fx_sel + ")";
                if (ttl_sel.length() > 0) fx_sel = fx_sel + " OR (" + ttl_sel + ")";
            }else{
                if (ttl_sel.length() > 0) fx_sel = "(" + ttl_sel + ")";
            }
            // 外部テキスト（data_app/text.txt）を使用する場合、解説文から該当の関数を選定（query_idxへ格納）
            if (searchLocate.contains("Exp")) {
                ArrayList<String> query_idx = new ArrayList<String>();
                //
                InputStream in = null;
                BufferedReader br = null;
                //
                try {
                    //
                    in = getResources().getAssets().open("data_app/text.txt");
                    br = new BufferedReader(new InputStreamReader(in));

                    String line;
                    String matchIdx = "";
                    ArrayList<String> queryArray_cp = null;
                    int first = 0;
                    // Blocks open with a line containing the marker, whose text after the first
                    // ten characters is taken as the idx, and close with the end marker line;
                    // lines in between are matched against the terms.
                    while ((line = br.readLine()) != null) {

                        // 関数の先頭
                        if (line.indexOf("＞＞＞＞＞＞＞＞＞") != -1) {
                            // idx取得
                            matchIdx = line.substring(10);
                            // queryArray_cpのArray初期化
                            queryArray_cp = new ArrayList<String>();
                            // A fresh copy of the terms for each block, so that within one block
                            // each term is counted at most once.
                            for (int ii = 0; ii < queryArray.size(); ii++) {
                                queryArray_cp.add(queryArray.get(ii));
                            }
                            first = 0;
                            continue;
                        }

                        // 関数の最終
                        if (line.equals("＜＜＜＜＜＜＜＜＜＜")) {
                            boolean equ_f = false;
                            // OR:いずれかの語が一致 / AND:すべての語が一致した場合に追加
                            if ((QueryPat.equals("OR") && first > 0) || (QueryPat.equals("AND") && first == queryArray_cp.size())) {
                                // The linear scan keeps each idx in query_idx only once.
                                for (int j = 0; j < query_idx.size(); j++) {
                                    if (query_idx.get(j).equals(matchIdx)) {
                                        equ_f = true;
                                    }
                                }
                                if (!equ_f){
                                    query_idx.add(matchIdx);
                                }
                                //
                            }
                            // 次の関数へ
                            continue;
                        }

                        // 一致した語は以降の行で数えないようnullにする
                        for (int i = 0; i < queryArray_cp.size(); i++) {
                            if (queryArray_cp.get(i) == null) continue;
                            // Both sides are lowercased, so the match ignores case.
                            String cline = line.toLowerCase();
                            String query = queryArray_cp.get(i).toLowerCase();
                            if (cline.indexOf(query) != -1) {
                                first++;
                                queryArray_cp.set(i, null);
                            }
                        }

                    }
                } catch (Exception e) {
                } finally {
                    try {
                        br.close();
                        in.close();
                    } catch (Exception e) {
                    }
                }

                // Builds literal equalities joined by OR, e.g. "idx='12' OR idx='40'".
                String idx_str = "";
                for (int i = 0; i < query_idx.size(); i++) {
                    if (idx_str.length() > 0) {
                        idx_str = idx_str + " OR idx='" + query_idx.get(i) + "'";
                    } else {
                        idx_str = "idx='" + query_idx.get(i) + "'";
                    }
                }
                // 項目に該当が有った場合はORで繋げて項目に追加
                if (fx_sel.length() > 0) {
                    // Asset matches widen the result with OR; the argument list is unchanged
                    // because these values are inlined.
                    if(idx_str.length()>0) fx_sel = fx_sel + " OR (" + idx_str + ")";
                } else {
                    if(idx_str.length()>0) fx_sel = idx_str;
                }

            }
            // The outer parentheses keep the whole OR expression as one condition.
            if (fx_sel.length() > 0) {
                // where句に各種パラメータをセット
                selection = "(" + fx_sel + ")";
                // 上記パラメータに?を使用した場合設定（?のすべてを下記配列の値に置換され実行）
                selectionArgs = selArg.toArray(new String[0]);
                itemdata = dbExcelfx.execSlect(selection, selectionArgs, null, null, sortOrder, null);
            }else{
                // With no condition built, the query asks for idx equal to the text "null" rather
                // than for every row.
                selection = "idx=?";
                selectionArgs = new String[]{"null"};
                itemdata = dbExcelfx.execSlect(selection, selectionArgs, null, null, sortOrder, null);
            }
        } else if (searchPat.equals(FILTERSEARCH)) {
            // Both filters set to "NULL" mean no filter, so every row is returned in the chosen
            // order.
            if (alphabet.equals("NULL") && category.equals("NULL")) {
                itemdata = dbExcelfx.execSlect(null, null, null, null, sortOrder, null);
            } else {
                ArrayList<String> selectionArgs_f = new ArrayList<String>();
                String selection_f = "", selection_a = "", selection_c = "";
                // Function filters
                if (!alphabet.equals("NULL")) {
                    // Every "NULL," token is removed and the remaining comma list becomes prefix
                    // matches; "NULL,A,B" gives "fx_name LIKE ? OR fx_name LIKE ?" with "A%" and
                    // "B%".
                    String[] alpha = alphabet.replace("NULL,", "").split(",", 0);
                    for (int i = 0; i < alpha.length; i++) {
                        if (!selection_a.equals("")) selection_a += " OR ";
                        selection_a += "fx_name LIKE ?";
                        selectionArgs_f.add(alpha[i] + "%");
                    }
                }
                // Category filters
                if (!category.equals("NULL")) {
                    // Category ids are matched exactly against c_id, and their arguments follow
                    // the letter arguments, as their placeholders do.
                    String[] category_s = category.replace("NULL,", "").split(",", 0);
                    for (int i = 0; i < category_s.length; i++) {
                        if (!selection_c.equals("")) selection_c += " OR ";
                        selection_c += "c_id=?";
                        selectionArgs_f.add(category_s[i]);
                    }
                }
                // With both filters set, a row must match one letter and one category; otherwise
                // the one non-empty clause is used on its own.
                if (!selection_a.equals("") && !selection_c.equals("")) {
                    // 関数フィルタもカテゴリフィルタもかかってるかどうかで条件文作成
                    selection_f = "(" + selection_a + ") AND (" + selection_c + ")";
                } else if (!selection_a.equals("")) {
                    selection_f = selection_a;
                } else {
                    selection_f = selection_c;
                }

                selection = selection_f;
                selectionArgs = selectionArgs_f.toArray(new String[selectionArgs_f.size()]);
                itemdata = dbExcelfx.execSlect(selection, selectionArgs, null, null, sortOrder, null);
            }
        } else if (searchPat.equals(CLIPCKEY)) {
            // --------------------------------------------------------------------------------
            // クリップデータコントロールテーブルからデータを取得
            // --------------------------------------------------------------------------------
            ArrayList<String> list = dbClipdata.execSlect(null, null, null, null, null, null);
            if (dbClipdata.getRecordCount() > 0) {
                // One "idx=?" per clipped value, joined by OR, with the values themselves as the
                // arguments.
                String[] idx_Array = new String[list.size()];
                String selection_c= new String();
                Iterator<String> it = list.iterator();
                int i=0;
                while(it.hasNext()){
                    idx_Array[i] = it.next();
                    if (i > 0) selection_c = selection_c + " OR ";
                    selection_c = selection_c + "idx=?";
                    i++;
                }
                itemdata = dbExcelfx.execSlect(selection_c, idx_Array, null, null, sortOrder, null);
            }else{
                selection = "idx=?";
                selectionArgs = new String[]{"null"};
                itemdata = dbExcelfx.execSlect(selection, selectionArgs, null, null, sortOrder, null);
            }
        }
        // Read after the mode's query ran; it supplies the number shown in the header text.
        int selDataCnt = dbExcelfx.getRecordCount();

        // レイアウトの設定
        setContentView(R.layout.searchresult);

        // 文字サイズ設定
        listFontSize = sharedPreferences.getInt("set_listFontSize", 3);
        // A stored size of 5 gives +2 px and a size of 1 gives -2 px relative to the row default.
        listFontSize = listFontSize - 3;

        listView = (ListView) findViewById(R.id.listView1);
        listView.setScrollingCacheEnabled(false);

        MyListView adapter = new MyListView();
        listView.setAdapter(adapter);

        // Restores the static scroll position when the setting is on, which is its default.
        if (sharedPreferences.getBoolean("set_listPosition",true)) {
            listView.setSelectionFromTop(list_pos, list_y);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // firstVisible starts at 0, so the count header is hidden on the first scroll
                // state change.
                if (this.firstVisible >= 0) {
                    TextView listHeader1 = (TextView) findViewById(R.id.listInfo1);
                    listHeader1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int visibleFirst, int visibleCount,
                                 int totalCount) {
                this.firstVisible = visibleFirst;

                try {
                    // リストの現在位置を保持（個別の詳細画面から戻ってきた場合にリストの位置を戻す為）
                    list_pos = listView.getFirstVisiblePosition();
                    // With no rows, getChildAt(0) gives no view and the catch resets the saved
                    // position to the top.
                    list_y = listView.getChildAt(0).getTop();
                } catch (Exception e) {
                    list_pos = 0;
                    list_y = 0;
                }
            }
        });

        // リストを選択時の動作
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // adRoll is 0, 1 or 2, so when unit_flag is set an interstitial is tried on about one
                // tap in three.
                int adRoll = (int) (Math.random() * 3);
                // Uses the same position the adapter rendered, so it indexes the current itemdata.
                ItemData slectedItem = itemdata.get(position);
                // 遷移先 Activityの生成
                nextIntent = new Intent(SearchResult.this, FxView.class);
                // FxView receives only the idx of the tapped row.
                nextIntent.putExtra("idx", slectedItem.idx);

                // The interstitial is shown only when ads are enabled, the roll is 0 and an ad has
                // loaded; in every other case FxView starts at once, and after an ad onAdClosed
                // starts it.
                if (unit_flag) {
                    // 表示可能な場合（最終延長からN時間以上経過している場合）
                    if (adRoll == 0) {
                        // 広告が読み込みされているかどうか
                        if (mInterstitialAd.isLoaded()) {
                            // 広告を表示
                            mInterstitialAd.show();
                        } else {
                            // 遷移先 Activityの起動
                            startActivity(nextIntent);
                        }
                    } else {
                        // 遷移先 Activityの起動
                        startActivity(nextIntent);
                    }
                } else {
                    // 遷移先 Activityの起動
                    startActivity(nextIntent);
                }
            }
        });

        // リスト要素選択時の動作
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Selection events are received but ignored.
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
            }

            public void onNothingSelected(AdapterView parent) {
            }
        });

        // リスト件数情報
        TextView ListInfo1 = (TextView) findViewById(R.id.listInfo1);

        // クリップからリストの表示時は検索条件の表示部分に関数名を出力しない
        if (searchPat.equals(CLIPCKEY)){
            // Clip mode uses its own title and wording for the count header.
            actionBar.setTitle(" クリップした関数");
            if (selDataCnt > 0) {
                ListInfo1.setText("クリップされたExcel関数が " + selDataCnt + " 件あります。");
            } else {
                ListInfo1.setText("クリップされたExcel関数はありません。");
            }
        } else {
            actionBar.setTitle(" 検索結果");
            if (selDataCnt > 0) {
                ListInfo1.setText("指定した条件に一致するExcel関数が " + selDataCnt + " 件あります。");
            } else {
                ListInfo1.setText("指定した条件に一致するExcel関数はありません。");
            }
        }
        // ------------------------------------------------------
        // バナー広告Load
        // ------------------------------------------------------
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until the container has been laid out, so its size is known
        // when the ad size is worked out.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                // Load the initial banner ad size.
                loadBanner();
            }
        });

    }

    // リストアダプター
    private class MyListView extends BaseAdapter {
        // リスト全体の行数を返す
        @Override
        public int getCount() {
            // Object型のリストの要素数を返す
            return itemdata.size();
        }

        // 指定された行のオブジェクトを返す
        @Override
        public ItemData getItem(int position) {
            // データベース(ArrayList)の要素の値を返す
            return itemdata.get(position);
        }

        // 指定された行のIDを返す
        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the row for this position from the shared static list.
            ItemData slectedItem = itemdata.get(position);
            View view = convertView;

            // Inflates only when there is no recycled view; otherwise the recycled view is
            // refilled below.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // 毎回ビューを生成するのは負荷が大きいため、convertViewを再利用
                view = inflater.inflate(R.layout.listrow, null);
            }

            // The version is appended as coloured HTML unless it is empty or the text "NULL".
            String _ver = "";
            if (!slectedItem.ver.isEmpty()) {
                if (!slectedItem.ver.equals("NULL")) {
                    _ver = "&nbsp;&nbsp;<font color=#087fd8>" + slectedItem.ver + "</font>";
                }
            }

            TextView textView = (TextView) view.findViewById(R.id.textView1);
            // The size is captured only once, so later setTextSize calls on recycled rows do not
            // add the offset on top of itself.
            if (txtviewFontSite == 0)
                txtviewFontSite = textView.getTextSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtviewFontSite + listFontSize);
            textView.setText(slectedItem.fx_name);

            textView = (TextView) view.findViewById(R.id.textView2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtviewFontSite + listFontSize);
            textView.setText(slectedItem.fx_text);

            textView = (TextView) view.findViewById(R.id.textView3);
            // c_id is parsed as an index into the category array, so it must be a number within
            // that array's range.
            textView.setText(Html.fromHtml((categoryList[Integer.parseInt(slectedItem.c_id)] + _ver)));

            // レイアウトの値を反映させたViewを返す
            return view;
        }
    }

    @Override
    public void onPause() {
        // The banner exists only after loadBanner has run, hence the null checks here and in the
        // other lifecycle methods.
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
        // Returning to this screen rebuilds it, so the query runs again and the saved static
        // position is reapplied.
        refreshActivity();
        super.onRestart();
    }

    /**
     * 起動時に実行されるメソッド
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // メニューアイテムの追加と、リソースからのアイコンの設定
        if (searchPat.equals(CLIPCKEY)) {
            // Only clip mode gets a refresh button, always shown as an action.
            MenuItem item = menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, "表示を更新");
            item.setIcon(R.drawable.ic_action_refresh);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    /**
     * メニューが選択された時に実行されるメソッド
     *
     * @param item 選択されたメニュー
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // 選択されたメニュー(item)のIDをswitch文で判断
        switch (item.getItemId()) {
            // MENU_REFRESH rebuilds the screen, and home closes it.
            case MENU_REFRESH:
                refreshActivity();
                break;
            case android.R.id.home:
                finish();
                break;
        }

        // The superclass still receives every item, including those handled above.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back closes the screen and consumes the key; other keys return false, reporting them
            // unhandled.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Restarts with the same intent, so the mode and its extras are repeated; the zero transitions
     * and the no-animation flag keep the swap from animating.
     */
    private void refreshActivity() {
        Intent intent = getIntent();

        overridePendingTransition(0, 0);

        //掃除する。
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        //再構築する。
        overridePendingTransition(0, 0);
        startActivity(intent);

    }

    /**
     * バナー広告をLoad
     */
    private void loadBanner() {
        // Create the banner ad view.
        mAdView = new AdView(this);
        // Creates a new banner each call; removeAllViews leaves only this one in the container.
        mAdView.setAdUnitId(getString(R.string.bannerUnitID));
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);
        // The ad size is derived from the laid-out container through ComFunc.
        AdSize adSize = cf.getAdSize(this, adContainerView);
        mAdView.setAdSize(adSize);
        // When ads are disabled, both the container and the banner are hidden and no request is
        // made.
        if (unit_flag) {
            adContainerView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } else {
            adContainerView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
    }

}
