/*
 * Collects the words of a word search, whether all or any of them must match, and where to look
 * (function names, summaries, explanation texts), then hands them to SearchResult.
 */
package dravarix.com.excelfx;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ワード検索画面クラス
 */
public class WordSearch extends AppCompatActivity {

    /**
     * Only used here, for wspaceToHspace on the typed query.
     */
    private ComFunc cf;                             //共通関数クラス
    private ActionBar actionBar;                    //アクションバー

    private EditText editQuery;
    private RadioButton radioOr;
    private CheckBox checkFx;
    private CheckBox checkTtl;
    private CheckBox checkExp;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        cf = new ComFunc();

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.wordsearch);

        editQuery = findViewById(R.id.editQuery);
        radioOr = findViewById(R.id.radioOr);
        checkFx = findViewById(R.id.checkFx);
        checkTtl = findViewById(R.id.checkTtl);
        checkExp = findViewById(R.id.checkExp);

        findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        actionBar.setTitle(" ワード検索");
    }

    // 検索条件をSearchResultへ渡す
    private void search() {

        // Both the empty check and the split below work on the converted text, not on the raw
        // field.
        String query = cf.wspaceToHspace(editQuery.getText().toString());

        // An empty query stops here with a message, so SearchResult is never started without
        // words.
        if (query.isEmpty()) {
            ComFunc.MessageDialog.show(this, "ワード検索", "検索する語を入力してください。");
            return;
        }

        // The flags are appended in the fixed order Fx, Ttl, Exp: ticking function names and
        // explanations gives "FxExp", and ticking none passes an empty string on.
        String searchLocate = "";
        if (checkFx.isChecked()) searchLocate += "Fx";
        if (checkTtl.isChecked()) searchLocate += "Ttl";
        if (checkExp.isChecked()) searchLocate += "Exp";

        Intent intent = new Intent(WordSearch.this, SearchResult.class);
        // searchPat tells SearchResult which kind of search built this intent; the clip list uses
        // "ClipFx" instead.
        intent.putExtra("searchPat", "WordSearch");
        // String.split on a single space keeps an empty word between two adjacent spaces and at
        // the start but drops trailing ones, so "A  B" becomes [A, , B].
        intent.putStringArrayListExtra("queryArray", new ArrayList<String>(Arrays.asList(query.split(" "))));
        // Only radioOr is read; any other state of the radio group means AND.
        intent.putExtra("queryPat", radioOr.isChecked() ? "OR" : "AND");
        intent.putExtra("searchLocate", searchLocate);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed after finishing; other keys report false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}
