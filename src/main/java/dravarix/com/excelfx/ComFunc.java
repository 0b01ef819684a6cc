/*
 * Groups helpers used by the screens: toasts, debug logging, space normalising, date formatting
 * and end-of-day times, hex hash strings, private file read and write, and banner ad sizing. It
 * also holds DialogFragment types for message, yes/no, text entry and list choice. Each is created
 * through a static show method that packs its texts into the fragment's argument bundle, which
 * onCreateDialog reads back. The yes/no and list dialogs take their click listeners from static
 * fields set through the setter methods, so a caller must set these before the dialog is built,
 * and the last value set applies to every instance.
 */
package dravarix.com.excelfx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 共通関数
 */
public class ComFunc extends Activity {
	
	private static AlertDialog.Builder				adb;
	/**
	 * Static, so shared by every ComFunc instance and every YesNoDialog; it is read when the
	 * dialog is created, not when show is called.
	 */
	private static DialogInterface.OnClickListener	okClickListener;
	private static DialogInterface.OnClickListener	cancelClickListener;
	private static DialogInterface.OnClickListener	listClickListener;
	
	/**
	 * Holds the single full-width space character that wspaceToHspace replaces.
	 */
	private static final char[] WSPACE = {'　'};

	/*
	 * トースト表示
	 */
	public void toast(final Context context, String message, int duration){

		Toast ts = null;
		// Any duration other than LENGTH_LONG, including custom values, produces a short toast.
		if(duration == Toast.LENGTH_LONG){
			ts = Toast.makeText(context,message, Toast.LENGTH_LONG);
		}else{
			ts = Toast.makeText(context,message, Toast.LENGTH_SHORT);
		}
		ts.show();

	}

	/*
	 * ログ出力
	 */
	public void log(String fp , String st){

		Log.d(fp,st);

	}

	/*
	 * 全角スペースを半角スペースに変換
	 * 複数スペースは一つにする
	 */
	public String wspaceToHspace(String target) {
		
		// Example: a full-width space, "a", two full-width spaces, then "b" become " a  b", then
		// "a  b" after trim, then "a b" once the run of two or more spaces is collapsed.
		String temp = new String(WSPACE);      

		target = target.replaceAll(temp, " ");
		// Trimming runs before collapsing, so leading and trailing runs are removed entirely
		// rather than reduced to one space.
		target = target.trim();
		temp = " {2,}";

		target = target.replaceAll(temp, " ");

		return target;
	}

	/*
	 * ミリ秒を日時にフォーマットする
	 */
	public String millisToString(Long timeInMillis, String formatText) {
		
		// Formats in the device's default time zone and locale; a new formatter is built for each
		// call.
		SimpleDateFormat sdf = new SimpleDateFormat(formatText);

		return sdf.format(new Date(timeInMillis));	
	}

	/*
	 * 指定日の23:59:59をミリ秒で取得する
	 */
	public Long getDate235959(Long lfrom) {

		Date from = new Date(lfrom);

		Calendar calendar01 = Calendar.getInstance();
		calendar01.setTime(from);
		// Moves to midnight at the start of the next day, then steps back one second to reach
		// 23:59:59 of the given day in the default time zone; going through the next day lets
		// Calendar handle month and year ends.
		calendar01.add(Calendar.DATE, 1);
		calendar01.set(Calendar.HOUR_OF_DAY, 0);
		calendar01.set(Calendar.MINUTE, 0);
		calendar01.set(Calendar.SECOND, 0);
		calendar01.add(Calendar.SECOND, -1);
		Long ms = calendar01.getTimeInMillis();

		return ms;

	}

	/*
	 * 指定アルゴリズムのハッシュ値に変換する
	 */
	public String toEncryptedHashValue(String algo, String orig){
		
		MessageDigest digest = null;  
		try {  
			digest = MessageDigest.getInstance(algo);  
		} catch (NoSuchAlgorithmException e) {  
		}  
		// Hashes the string's bytes in the platform default charset.
		digest.update(orig.getBytes());  
		
		StringBuilder builder = new StringBuilder();  
		for (byte b:digest.digest()) {  
			// Each byte becomes two lowercase hex digits read as unsigned, e.g. -1 gives "ff", so
			// a 32-byte digest yields 64 characters.
			builder.append(String.format("%02x", b));  
		}  
		return builder.toString();
	}
	
	/**
	 * テキスト入力用のダイアログ生成
	 */
	public static class TextDialog extends DialogFragment {

		/**
		 * Recreated on each onCreateDialog; the OK listener and onSaveInstanceState both read it.
		 */
		private EditText et;

		public static void show(Activity a, String title, String text) {

			TextDialog fragment = new TextDialog();
			Bundle b = new Bundle();
			b.putString("title",title);
			b.putString("text",text);

			fragment.setArguments(b);
			fragment.show(a.getFragmentManager(),"textDialog");

		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			// リスナー生成
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Opens a message dialog with an empty title that shows the typed text.
					MessageDialog.show(getActivity(), "", et.getText().toString());
				}
			};

			// EditText生成
			et = new EditText(getActivity());

			// アラートダイアログの生成
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			b.setTitle(getArguments().getString("title"));
			b.setMessage(getArguments().getString("text"));
			b.setView(et);
			b.setPositiveButton("OK", listener);
			// ダイアログの生成
			AlertDialog dialog = b.create();

			// 一度ダイアログを回転処理をした時の保存テキストの復元
			if (savedInstanceState != null) {
				// Restores the text saved by onSaveInstanceState when the dialog is rebuilt, e.g.
				// after a rotation.
				et.setText(savedInstanceState.getString("editText", ""));
			}

			return dialog;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// EditTextに入力されたテキストを保存
			outState.putString("editText", et.getText().toString());
		}
	}
	
	/**
	 * この関数を利用するクラスは、リスナーを設定する必要あります
	 */
	public void setOnOkClickListener(DialogInterface.OnClickListener listener) {
	    okClickListener = listener;
	}
	
	/**
	 * この関数を利用するクラスは、リスナーを設定する必要あります
	 */
	public void setOnCancelClickListener(DialogInterface.OnClickListener listener) {
	    cancelClickListener = listener;
	}
	
	/**
	 * この関数を利用するクラスは、リスナーを設定する必要あります
	 */
	public void setOnListClickListener(DialogInterface.OnClickListener listener) {
		listClickListener = listener;
	}

    /*
     * リスト選択用のアラートダイアログを生成
     */
    public static class ListDialog extends DialogFragment {
        public static void show(Activity a, String title, ArrayList<String> arrayList) {
        	
            // Converted to an array because the argument bundle stores string arrays.
            String[] items = arrayList.toArray(new String[]{});

            ListDialog fragment = new ListDialog();
	        Bundle b = new Bundle();
	        b.putString("title", title);
	        b.putStringArray("list", items);
	        
	        fragment.setArguments(b);
	        fragment.show(a.getFragmentManager(),"listDialog");
        }
        
        /*
         * リスト選択ダイアログの生成
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The static listClickListener is read here, at creation; its which argument is the
            // index of the tapped item.
            return new AlertDialog.Builder(getActivity())
            .setTitle(getArguments().getString("title"))
            .setItems(getArguments().getStringArray("list"), listClickListener)
            .create();
        }

    }

	/**
	 * ファイル書き込み
	 */
	public void writeFile(Context context, byte[] data, String file_name) throws Exception{
		OutputStream out = null;
		
		try {
			// MODE_PRIVATE replaces any existing file of this name in the app's private storage.
			out = context.openFileOutput(file_name, MODE_PRIVATE);
			out.write(data, 0, data.length);
			out.close();
		} catch (Exception e) {
			// On failure the stream is closed with close errors ignored, then the original
			// exception is rethrown.
			if(out != null){
				try{out.close();}catch(Exception e2){}
			}
			
			throw e;
		}
	}
	
	/**
	 * ファイル読み込み
	 */
	public byte[] readFile(Context context, String file_name) throws Exception{
		ByteArrayOutputStream out = null;
		InputStream in = null;
		byte[] buffer = new byte[1024];
		
		try {
			in = context.openFileInput(file_name);
		        out = new ByteArrayOutputStream();

			while(true){
				int size = in.read(buffer);
				// read returns -1 at end of file; e.g. a 2500-byte file arrives as 1024, 1024 and
				// 452 bytes before that.
				if(size <= 0) break;
				out.write(buffer, 0, size);
			}
			
			out.close();
			in.close();
			
			return out.toByteArray();
		} catch (Exception e) {
			try{
				// On failure whichever streams were opened are closed, then the original exception
				// is rethrown.
				if(in != null)  in.close();
				if(out != null) out.close();
			}catch(Exception e2){}
			
			throw e;
		}
	}
	
    /**
     * ダイアログを生成
     */
    public static class MessageDialog extends DialogFragment {
    	
        public static void show(Activity a, String title, String text) {
            MessageDialog fragment = new MessageDialog();
            Bundle b = new Bundle();
            b.putString("title",title);
            b.putString("text",text);

            fragment.setArguments(b);
            fragment.show(a.getFragmentManager(),"messageDialog");
            
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle(getArguments().getString("title"));
            b.setMessage(getArguments().getString("text"));
            // A null listener means OK only dismisses the dialog.
            b.setPositiveButton("OK", null);
            return b.create();
        }
        
    }

    /*
     * ダイアログを生成
     */
    public static class YesNoDialog extends DialogFragment {
        public static void show(Activity a, String title, String text, String okTXT, String noTXT) {
            YesNoDialog fragment = new YesNoDialog();
            Bundle b = new Bundle();
            b.putString("title",title);
            b.putString("text",text);
            b.putString("oktext",okTXT);
            b.putString("notext",noTXT);
            
            fragment.setArguments(b);
            fragment.show(a.getFragmentManager(),"yesNoDialog");
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle(getArguments().getString("title"));
            b.setMessage(getArguments().getString("text"));
            // Button labels come from the caller; clicks go to the static listeners as they stand
            // when this dialog is built.
            b.setPositiveButton(getArguments().getString("oktext"), okClickListener);
            b.setNegativeButton(getArguments().getString("notext"), cancelClickListener);
            return b.create();
        }
    }

    /**
     * バーナー広告サイズ取得
     */
    public AdSize getAdSize(Context context , FrameLayout adContainerView) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Container width in pixels; the anchored adaptive size call expects dp, hence the
        // division by density below.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Example: a 1080-pixel container at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
