/*
 * Checks the two ways of reaching SearchResult: the word search form, and a link followed from the
 * filter web page. Each test drives a screen, takes the intent that screen started and builds
 * SearchResult from it, then compares the list rows with expected function names in order. The
 * word search test reuses one WordSearch screen for every query, and a blank query starts no
 * activity. ExcelFxTest.launch runs before each test.
 */
package dravarix.com.excelfx;

import static dravarix.com.excelfx.ExcelFxTest.idle;
import static dravarix.com.excelfx.ExcelFxTest.latestDialog;
import static dravarix.com.excelfx.ExcelFxTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void loadData() {
        ExcelFxTest.launch();
    }

    private static SearchResult result(Intent intent) {
        return Robolectric.buildActivity(SearchResult.class, intent).setup().get();
    }

    private static List<String> rows(SearchResult result) {
        return names((ListView) result.findViewById(R.id.listView1));
    }

    /**
     * Sets the words, AND or OR and the three checkboxes, then clicks search. It returns the
     * intent the screen started, or null if it started none.
     */
    private static Intent search(WordSearch screen, String words, boolean or, boolean fx, boolean ttl, boolean exp) {
        ((EditText) screen.findViewById(R.id.editQuery)).setText(words);
        ((RadioButton) screen.findViewById(or ? R.id.radioOr : R.id.radioAnd)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkFx)).setChecked(fx);
        ((CheckBox) screen.findViewById(R.id.checkTtl)).setChecked(ttl);
        ((CheckBox) screen.findViewById(R.id.checkExp)).setChecked(exp);
        screen.findViewById(R.id.buttonSearch).performClick();
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void wordSearchFindsByNameSummaryAndExplanation() {
        WordSearch screen = Robolectric.buildActivity(WordSearch.class).setup().get();

        // Full-width and ASCII spaces around and between the words are expected to fall away. OR
        // over the first two fields gives three rows.
        SearchResult either = result(search(screen, "　sum　　日付 ", true, true, true, false));
        assertEquals(Arrays.asList("DATE", "SUM", "TODAY"), rows(either));
        assertEquals("指定した条件に一致するExcel関数が 3 件あります。",
                ((TextView) either.findViewById(R.id.listInfo1)).getText().toString());

        // This is AND over the third field only. The words go to SearchResult split and in their
        // given order, and only IFS holds both.
        Intent both = search(screen, "入れ子 IF", false, false, false, true);
        assertEquals(Arrays.asList("入れ子", "IF"), both.getStringArrayListExtra("queryArray"));
        assertEquals(Arrays.asList("IFS"), rows(result(both)));
        // The same AND query over the other two fields matches nothing.
        assertEquals(Arrays.asList(), rows(result(search(screen, "入れ子 IF", false, true, true, false))));

        // A query of spaces only starts no activity and raises a dialog instead.
        assertNull(search(screen, "　 ", true, true, true, true));
        assertEquals("検索する語を入力してください。", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void filterLinkOpensTheMatchingFunctions() {
        FxFilter filter = Robolectric.buildActivity(FxFilter.class).setup().get();
        WebView page = filter.findViewById(R.id.webView1);
        // The page opens with no query string; the parameters come only with the link handled
        // below.
        assertEquals("file:///android_asset/html_app/contents/viewfilter1.html", shadowOf(page).getLastLoadedUrl());
        String base = "file:///android_asset/html_app/contents/viewfilter1.html?alphabet=";
        // Each case holds the alphabet value, the category value and the expected rows.
        String[][] cases = {
                {"NULL,S,C", "NULL,0,4", "CONCAT SUM"},
                {"NULL,T,I", "NULL", "IF IFS TODAY"},
                {"NULL", "NULL,3", "VLOOKUP XLOOKUP"},
        };
        for (String[] c : cases) {
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + c[0] + "&category=" + c[1]);
            Intent next = shadowOf(filter).getNextStartedActivity();
            assertEquals(Arrays.asList(c[2].split(" ")), rows(result(next)));
            ExcelFxTest.loadAds();
        }
        // With NULL alone in both parameters, the link is expected to list 12 rows.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "NULL&category=NULL");
        assertEquals(12, rows(result(shadowOf(filter).getNextStartedActivity())).size());
    }
}
