/*
 * Shows a page such as the user agreement in a WebView, with refuse and agree buttons under it.
 * Callers open it through the static startActivity overloads, which pass a title and an address as
 * intent extras. initData reads those extras, sets the toolbar title, configures the WebView and
 * loads the address. It uses mAppToolBar and vWebView, so initView must have run first. Agreeing
 * opens the home screen, stores the NewUser flag and closes this page. Refusing exits the app.
 */
package com.elvazo.calflocation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.XActivityManager;
import com.elvazo.lib_xmmap.XMMap;

public class LoginWebActivity extends BaseActivity {

	private static final String PARAM_TITLE = "paramTitle";
	private static final String PARAM_URL = "paramUrl";

	private static final String BASE_URL = "https://api-host.example/";

	/**
	 * The keys must match the ones initData reads back. A null title or url is allowed, because
	 * initData turns either into an empty string.
	 */
	public static void startActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, LoginWebActivity.class);
			intent.putExtra(PARAM_TITLE, title);
			intent.putExtra(PARAM_URL, url);
		ActivityPromoter.startActivity(context, intent);
	}

	/**
	 * An empty title leaves the toolbar centre title blank.
	 */
	public static void startActivity(Context context, String url) {
		startActivity(context, "", url);
	}

	/**
	 * Takes both the title and the full address from the enum constant.
	 */
	public static void startActivity(Context context, URL url) {
		startActivity(context, url.getTitle(), url.getUrl());
	}

	/**
	 * Fixed pages, each with its display title and complete address. They do not use BASE_URL.
	 */
	public enum URL {
		URL_USER_AGREEMENT("用户协议","https://api-host.example/calf/static/user_agreement.html"),
		URL_PRIVACY_POLICY("隐私政策","https://api-host.example/calf/static/privacy_policy.html");

		private final String title;
		private final String url;

		URL(String title, String url) {
			this.title = title;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}

	private AppToolBar mAppToolBar;
	private WebView vWebView;
	private TextView mRefuse,mAgree;

	@Override
	protected void initView() {
		StatusBarUtils.darkMode(this, false);
		mAppToolBar = findViewById(R.id.mAppToolBar);
		vWebView = findViewById(R.id.vWebView);
		mRefuse = findViewById(R.id.mRefuse);
		mAgree = findViewById(R.id.mAgree);
	}

	@Override
	protected void initListener() {
		mRefuse.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Refusing closes the whole app, not just this page, so the user cannot go on
				// without agreeing.
				XActivityManager.get().exitApp();
			}
		});

		mAgree.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Home is started before the flag is written and this page finishes. The flag is
				// stored as the string "true" under the key "NewUser".
				HomeActivity.start(mAgree.getContext());
				XMMap.getDefault().putString("NewUser", "true");
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// These fields are filled only here, from the extras written by startActivity.
		title = intent.getStringExtra(PARAM_TITLE);
		url = intent.getStringExtra(PARAM_URL);

		// A null or empty title shows a blank centre title.
		mAppToolBar.setCenterTitle(TextUtils.isEmpty(title) ? "" : title);

		WebSettings webSettings = vWebView.getSettings();
		webSettings.setJavaScriptEnabled(true); //支持js
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
		webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式
		webSettings.setAllowFileAccess(true); //设置可以访问文件
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
		webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
		webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

		// A missing URL is passed to loadUrl as an empty string rather than null.
		vWebView.loadUrl(TextUtils.isEmpty(url) ? "" : url);
	}

	@Override
	public int initLayoutId() {
		return R.layout.activity_login_web;
	}

	private String title;
	private String url;
}
