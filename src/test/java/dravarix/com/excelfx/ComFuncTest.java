/*
 * Drives the ComFunc helpers inside one AboutApp activity: a text input dialog, a list dialog, a
 * file round trip, a digest and time formatting, in that order, with each step asserting on what
 * the helper leaves behind.
 */
package dravarix.com.excelfx;

import static dravarix.com.excelfx.ExcelFxTest.click;
import static dravarix.com.excelfx.ExcelFxTest.latestDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ComFuncTest {

    @Test
    public void helperCallsWorkAsWritten() throws Exception {
        AboutApp activity = Robolectric.buildActivity(AboutApp.class).setup().get();
        ComFunc cf = new ComFunc();

        ComFunc.TextDialog.show(activity, "メモ", "入力してください");
        AlertDialog input = latestDialog();
        // The EditText is pulled by reflection from the framework fragment tagged textDialog, so
        // the dialog must be shown through getFragmentManager under that tag.
        EditText et = ReflectionHelpers.getField(activity.getFragmentManager().findFragmentByTag("textDialog"), "et");
        et.setText("入力した文");
        click(input, DialogInterface.BUTTON_POSITIVE);
        // After OK, the newest dialog carries the typed text as its message.
        assertEquals("入力した文", shadowOf(latestDialog()).getMessage().toString());

        // A one-element array lets the anonymous listener write the index back.
        final int[] chosen = {-1};
        cf.setOnListClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosen[0] = which;
            }
        });
        ComFunc.ListDialog.show(activity, "選択", new ArrayList<String>(Arrays.asList("一", "二", "三")));
        // which is zero-based, so clicking the third entry reports 2.
        shadowOf(latestDialog()).clickOnItem(2);
        assertEquals(2, chosen[0]);

        byte[] data = new byte[2500];
        // (byte) i wraps past 127, for example 200 becomes -56, so every byte value, negatives
        // included, goes through the round trip.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        cf.writeFile(activity, data, "memo.bin");
        assertArrayEquals(data, cf.readFile(activity, "memo.bin"));
        try {
            // A missing file must surface as FileNotFoundException, not as null or an empty array.
            cf.readFile(activity, "none.bin");
            fail();
        } catch (FileNotFoundException expected) {
        }

        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                cf.toEncryptedHashValue("SHA-256", "abc"));

        TimeZone zone = TimeZone.getDefault();
        try {
            // Tokyo is nine hours ahead of UTC, so epoch zero formats as 09:00; the finally block
            // restores the old zone for later tests.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            assertEquals("1970/01/01 09:00:00", cf.millisToString(0L, "yyyy/MM/dd HH:mm:ss"));
            long newYearsEve = 1798678800000L; // 2026/12/31 10:00 in Tokyo
            assertEquals("2026/12/31 23:59:59", cf.millisToString(cf.getDate235959(newYearsEve), "yyyy/MM/dd HH:mm:ss"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
