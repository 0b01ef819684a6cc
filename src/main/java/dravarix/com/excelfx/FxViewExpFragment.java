/*
 * Shows one entry's explanation page. onViewCreated reads c_id, fx_text, ver and file_name from
 * the fragment arguments. It shows fx_text and a category label (with an optional colored version
 * tag) in two text views, and loads the HTML asset named by file_name into a WebView. Preferences
 * turn zoom on or off and set a font-size offset. Tapping a link with an skey query parameter
 * makes the hosting FxView activity switch to that entry.
 */
package dravarix.com.excelfx;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 使い方Frgment
 *
 */
public class FxViewExpFragment extends Fragment {
	/**
	 * Base URL for HTML pages bundled in the app's assets; file_name from the arguments is
	 * appended to it.
	 */
	private static final String SURL = "file:///android_asset/html_app/";
	/**
	 * Pixel offset added to the title text size: the stored preference minus 3, so the default 3
	 * gives 0 and a stored 5 gives +2.
	 */
	private int listFontSize = 0;
	private float txtviewFontSite = 0;
	private String[] categoryList;

    private ComFunc cf;
    private Context context;

	//Viewリソース Declare
	private WebView webView;
	private TextView textView1;
	private TextView textView2;

	//Preference 設定
	private SharedPreferences sharedPreferences;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;  // 共有プリファレンスにキーと値を保存する入れ物

	String c_id = "";
	String fx_text = "";
	String ver = "";
	String file_name = "";

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fxviewexp, container,
                false);

		return rootView;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        cf = new ComFunc();
        context = getActivity();

		// The arguments are set by FxViewPagerAdapter.getItem; without them getArguments returns
		// null and the reads below throw.
		final Bundle bundle = getArguments();

		c_id = bundle.getString("c_id");
		fx_text = bundle.getString("fx_text");
		ver = bundle.getString("ver");
		file_name = bundle.getString("file_name");

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		pref = context.getSharedPreferences("InitApp", Context.MODE_PRIVATE);

		// エディタを呼び出し
		editor = pref.edit();

        categoryList = getResources().getStringArray(R.array.categoryList);

		webView = (WebView) view.findViewById(R.id.webView1);
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);

		// Zoom gestures and the built-in zoom controls are switched together by the set_pageZoom
		// setting, which is off by default.
		if (sharedPreferences.getBoolean("set_pageZoom", false)) {
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
		} else {
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
		}

		listFontSize = sharedPreferences.getInt("set_listFontSize", 3);
		listFontSize = listFontSize - 3;
		//WebView設定

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				final Uri uri = Uri.parse(url);
				final String skey =uri.getQueryParameter("skey");
				if(skey!=null) {
					// リンク先の項目を表示
					final FxView fxView = (FxView) getActivity();
					fxView.idx = skey;

					fxView.setRecordData();
					fxView.changeDisp();
				}

				return false;
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
				// Any page load error only shows a short toast; the WebView keeps whatever it
				// displays.
				cf.toast(context,"通信エラーが発生しました",Toast.LENGTH_SHORT);
			}
		});

		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);

		// getTextSize returns pixels, hence COMPLEX_UNIT_PX below, so the offset adds raw pixels
		// to the layout's size.
		txtviewFontSite = textView1.getTextSize();

		textView1.setText(fx_text);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtviewFontSite + listFontSize);

		String strver = "";
		// The version is shown only when it is neither empty nor the literal string NULL; a null
		// ver would throw here.
		if(!ver.isEmpty() && !ver.equals("NULL")) {
			strver = "&nbsp;&nbsp;<font color=#087fd8>" + ver + "</font>";
		}

		// c_id must be a decimal index into categoryList; for example "2" picks the third label.
		// Non-numeric or out-of-range values throw.
		final Spanned strTxt = Html.fromHtml(categoryList[Integer.parseInt(c_id)]+strver);
		textView2.setText(strTxt);

		webView.loadUrl(SURL + file_name);


	}

}
