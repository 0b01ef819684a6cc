/*
 * Edits the settings that the list, search result and detail screens read from the default
 * SharedPreferences: list font size, list order, keeping the list position and page zoom.
 */
package dravarix.com.excelfx;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

/**
 * 設定画面クラス
 */
public class Settings extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(" 設定");

        // On recreation the fragment manager restores the SettingsFragment it already holds, so
        // replacing only on a fresh start keeps one copy instead of stacking a second one over
        // android.R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // PreferenceFragmentCompat stores edits in the default SharedPreferences, which is
            // where the main list reads keys such as set_listOrder and set_listFontSize back.
            setPreferencesFromResource(R.xml.settings, rootKey);
        }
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

        // Back only finishes this screen and reports the key as handled; every other key returns
        // false without reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}
