/*
 * Shows an information page from the app's bundled assets in a WebView with JavaScript enabled,
 * titled in the action bar. Links to a few listed hosts leave the WebView and open in another app
 * through an ACTION_VIEW intent, while every other link loads in place. Load errors raise a short
 * toast through ComFunc. The options menu adds a share item that sends a fixed text through the
 * system chooser, and the up button or back key closes the screen.
 */
package dravarix.com.excelfx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

/**
 * サイト情報画面クラス
 */
public class AboutSite extends AppCompatActivity {
	
	private ActionBar actionBar;					//アクションバー
	
	private ComFunc     cf;								//共通関数クラス

	/**
	 * Base location of the bundled pages; onCreate appends the page file name to it.
	 */
	private static final String SURL = "file:///android_asset/html_app/contents/";

    private WebView webView;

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
		actionBar = getSupportActionBar();		//アクションバー取得
		actionBar.setDisplayHomeAsUpEnabled(true);	//ホームボタンを表示
		
		setContentView(R.layout.aboutsite);	//ビューを設定


        webView = (WebView)findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);               //Javascriptを許可
        webSettings.setSaveFormData(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Plain substring test anywhere in the URL, so a listed host name appearing in a
                // path or query also sends the link out.
                if (url.contains("learnsite.example") || url.contains("twitter.com") || url.contains("instagram.com"))
                {
                    webView.stopLoading(); //このWebViewを止める
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // Returning true tells the WebView not to load the URL itself; returning false
                    // below lets it load normally.
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called once per failed load, so each failure shows its own toast.
                cf.toast(AboutSite.this, "通信エラーが発生しました", Toast.LENGTH_SHORT);
            }
        });

		actionBar.setTitle(" learnsiteについて");	//タイトル
		
		webView.loadUrl(SURL + "aboutsite1.html");

	}

	//アクションバーの生成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mif = getMenuInflater();
        mif.inflate(R.menu.site, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    //アクションバーの処理メソッド
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Handle item selection
    	switch (item.getItemId()) {
    	case android.R.id.home:		//戻るボタンがタップ時
    		
    		finish();	//画面を閉じる
    		break;
    	case R.id.menu_share:

            ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this); //共有したい情報を設定

            shareBuilder.setChooserTitle("URLをアプリケーションに送る");
            shareBuilder.setText("eラーニング学習サイト learnsite" + "\n" + "https://www.learnsite.example/");
            shareBuilder.setType("text/plain");
            // Opens the system share sheet carrying the text above as plain text.
            shareBuilder.startChooser();        // ex : いわゆる共有ダイアログ

    		break;    		
    	}
    	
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
		// Non-back keys return false without being passed to the superclass.
		return false;
	}
}
