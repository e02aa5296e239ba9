/*
 * Shows a titled web page with a toolbar whose left icon closes it. Callers open it through the
 * static startActivity overloads, which store the title and address as intent extras. initData
 * reads those extras, sets the title, configures the WebView and loads the page. It depends on the
 * views bound in initView, so initView must run first. Unlike LoginWebActivity, it has no agree or
 * refuse step and stores nothing.
 */
package com.elvazo.calflocation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.StatusBarUtils;

public class WebActivity extends BaseActivity {

	private static final String PARAM_TITLE = "paramTitle";
	private static final String PARAM_URL = "paramUrl";

	private static final String BASE_URL = "https://api-host.example/";

	/**
	 * Both values are kept under keys that initData reads back. A null title or url becomes an
	 * empty string later.
	 */
	public static void startActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra(PARAM_TITLE, title);
			intent.putExtra(PARAM_URL, url);
		ActivityPromoter.startActivity(context, intent);
	}

	/**
	 * An empty title leaves the toolbar blank.
	 */
	public static void startActivity(Context context, String url) {
		startActivity(context, "", url);
	}

	/**
	 * Uses the enum constant's own title and absolute address.
	 */
	public static void startActivity(Context context, URL url) {
		startActivity(context, url.getTitle(), url.getUrl());
	}

	/**
	 * Each constant pairs a display title with a complete address, independent of BASE_URL.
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

	@Override
	protected void initView() {
		StatusBarUtils.darkMode(this, false);
		mAppToolBar = findViewById(R.id.mAppToolBar);
		vWebView = findViewById(R.id.vWebView);
	}

	@Override
	protected void initListener() {
		mAppToolBar.setOnItemClickListener(code -> {
			// The left icon closes this page; other items are ignored.
			if(code == AppToolBar.ID_LEFT_ICON) finish();
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Both fields are assigned only here, from the launching intent.
		title = intent.getStringExtra(PARAM_TITLE);
		url = intent.getStringExtra(PARAM_URL);

		// A null or empty title shows as blank.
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

		// A missing URL is turned into an empty string before loading.
		vWebView.loadUrl(TextUtils.isEmpty(url) ? "" : url);
	}

	@Override
	public int initLayoutId() {
		return R.layout.activity_web;
	}

	private String title;
	private String url;
}
