/*
 * Hosts a full-screen X5 web page whose URL and optional title arrive as intent extras, and acts
 * as the native side of that page. init reads the extras and registers skin, full-screen and
 * orientation broadcasts, then initView loads the URL and installs the chrome and page clients.
 * Page requests are filtered against a blocked-URL array, payment and tel: links are handed to
 * other apps, and file inputs start a picker chosen by accept type. Pickers and permissions report
 * back by request code through onActivityResult and the PermissionGen callbacks, which fill the
 * pending file callback or call a JavaScript function named in the web view's parameters.
 */
package com.telrovan.witdress.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telrovan.witdress.R;
import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.util.CompreImgUtils;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.util.MyToast;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.SimTools;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.util.TimeUtil;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.X5WebView;
import com.telrovan.witdress.witdiv.CSSwit;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request codes tie the flows together: 99 leads to 188 (single cropped image), 100 to 105 (up to
 * nine images sent to JavaScript), 107 and 104 feed the page's file input with images or a video,
 * and 500 dials a number.
 */
public class WebViewActivity extends BaseActivity {

	@BindView(R.id.ibToolbarMore)
	ImageButton mIbToolbarMore;
	@BindView(R.id.webview)
	X5WebView mWebView;
	@BindView(R.id.lay_main)
	FrameLayout layoutBody;
	@BindView(R.id.pb_load)
	ProgressBar progressBar;
	private Intent mIntent;
	private Bundle mExtras;
	private String mTitle, mUrl;


	/**
	 * Static, so the back-press timestamp is shared by every instance of this activity and
	 * survives after one is finished.
	 */
	private static long firstTime;
	/**
	 * Callback handed over by onShowFileChooser and held until a picker result arrives; null means
	 * no file input is waiting, and each result branch sets it back to null after delivering.
	 */
	private ValueCallback<Uri[]> umUploadMessages = null;
	private WebChromeClient.FileChooserParams mfileChooserParams = null;
	private final static int REQUEST_CODE_ALL_FILE_CHOOSER = 0x04;
	private ValueCallback<Uri> mUploadMessage = null;
	/**
	 * Path of the last chosen image, reset to empty on every init; the 188 branch replaces it
	 * first with the crop path and then with the compressed copy.
	 */
	public static String photoPath = "";
	/**
	 * Number taken from a tel: link; it is stored before the CALL_PHONE request because
	 * requestTelSuccess runs later and reads it from here.
	 */
	String strMobile;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(Intent intent) {
		Uri[] results = null;
		if (intent != null) {
			String dataString = intent.getDataString();
			ClipData clipData = intent.getClipData();
			if (clipData != null) {
				results = new Uri[clipData.getItemCount()];
				for (int i = 0; i < clipData.getItemCount(); i++) {
					ClipData.Item item = clipData.getItemAt(i);
					results[i] = item.getUri();
				}
			}

			if (dataString != null)
				results = new Uri[]{Uri.parse(dataString)};
		}
		umUploadMessages.onReceiveValue(results);
		umUploadMessages = null;
	}


	/**
	 * Opens the gallery for one image with a 1:1 crop and compression; the result comes back with
	 * request code 188.
	 */
	private void selImage() {
		PictureSelector.create(WebViewActivity.this)
				.openGallery(PictureMimeType.ofImage())
				.minSelectNum(1)
				.imageSpanCount(4)
				.selectionMode(1)
				.previewImage(true)
				.isCamera(true)
				.isZoomAnim(true)
				.enableCrop(true)
				.compress(true)
				.glideOverride(160, 160)
				.withAspectRatio(1, 1)
				.freeStyleCropEnabled(true)
				.showCropFrame(true)
				.showCropGrid(true)
				.minimumCompressSize(100)
				.circleDimmedLayer(true)
				.forResult(188);
	}


	@Override
	public void initView() {
		// An empty title hides the whole app bar rather than showing a blank toolbar.
		if (StringUtils.isEmpty(mTitle)) {
			mAppBar.setVisibility(View.GONE);
		} else {
			setToolbarTitle(mTitle);
		}
		mWebView.setVerticalScrollbarOverlay(true);
		// mUrl and mTitle are set only in init, so this method relies on init having run first and
		// finished with a non-empty URL.
		mWebView.loadUrl(mUrl);
		mWebView.setmActivity(this);
		String regUserName = getIntent().getStringExtra("regUserName");
		if (!StringUtils.isEmpty(regUserName)) {
			String regUserPwd = getIntent().getStringExtra("regUserPwd");
			mWebView.setRegValue(regUserName, regUserPwd);
		}

		mWebView.setWebChromeClient(new WebChromeClient() {
			private View customView = null;

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback pCustomViewCallback) {
				super.onShowCustomView(view, pCustomViewCallback);
				// The full-screen video view is placed in layoutBody and kept in customView so
				// onHideCustomView can remove that same view later.
				layoutBody.addView(view);
				customView = view;
				WebViewActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

			}

			@Override
			public void onProgressChanged(WebView pWebView, int pNewProgress) {
				progressBar.setProgress(pNewProgress);
				super.onProgressChanged(pWebView, pNewProgress);
			}


			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// The callback and params are saved before any permission request, because the
				// picker result arrives in onActivityResult long after this method returns.
				umUploadMessages = filePathCallback;
				mfileChooserParams = fileChooserParams;
				String acceptType[] = fileChooserParams.getAcceptTypes();
				Log.d("nimei", "onShowFileChooser----> acceptType：" + acceptType[0]);
				if (acceptType[0].contains("image")) {
					PermissionGen.with(WebViewActivity.this)
							.addRequestCode(107)
							.permissions(
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.CAMERA
							).request();
					return true;
				} else if (acceptType[0].contains("video") || mWebView.getUrl().startsWith("https://ida.webank.com/") || acceptType[0].equals("video/webank")) {
					PermissionGen.with(WebViewActivity.this)
							.addRequestCode(104)
							.permissions(
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.CAMERA
							).request();
					return true;
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					// Filter to only show results that can be "opened", such as
					// a
					// file (as opposed to a list of contacts or timezones)
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");
					Intent chooser = new Intent(Intent.ACTION_CHOOSER);
					chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
					// Optionally add the initial intent to the chooser
					chooser.putExtra(Intent.EXTRA_INTENT, intent);
					// Invoke the chooser
					WebViewActivity.this.startActivityForResult(chooser, REQUEST_CODE_ALL_FILE_CHOOSER);

					// Every branch returns true, telling the web view that the saved callback will
					// be answered later by onActivityResult.
					return true;
				}
			}

			@Override
			public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
				return false;
			}

			@Override
			public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
				// Answers the page's "getimagepath" prompt with a file URL of the internal files
				// directory ending in a slash, the folder where the 188 branch writes compressed
				// images; any other prompt is cancelled.
				if (message.equals("getimagepath")) {
					jsPromptResult.confirm("file:///" + FileUtils.getInternalFilesDir() + "/");
				} else {
					jsPromptResult.cancel();
				}
				return true;
			}

			/**
			 * WEBVIEW有历史页面时后退，否则关闭当前页面
			 */
			@Override
			public void onCloseWindow(WebView webView) {
				// Result code 10 is set only when there is no history left and the activity
				// actually finishes.
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					WebViewActivity.this.setResult(10);
					WebViewActivity.this.finish();
				}
			}

			/**
			 * 移除全屏的自定义视图并恢复窗口标志
			 */
			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				// The guard skips removal and the flag reset if no custom view was ever shown.
				if (customView != null) {
					layoutBody.removeView(customView);
					WebViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}

		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
				// The blocked list is read from resources on every request; a lowercased request
				// URL containing any entry gets an empty response instead of being fetched.
				String[] adUrlList = getResources().getStringArray(R.array.adurl);
				String urlName = webResourceRequest.getUrl().toString().toLowerCase();
				for (String url : adUrlList) {
					if (urlName.contains(url)) {
						return new WebResourceResponse(null, null, null);
					}
				}
				Log.w("uuuuu", urlName);
				return super.shouldInterceptRequest(webView, webResourceRequest);
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress bar shown here is hidden again in onPageFinished and updated by
				// onProgressChanged in between.
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
				try {
					// Redirects to the payment host are stopped and reopened in PayForWebActivity
					// with request code 11, but only when the payment app is installed; otherwise
					// the page loads normally.
					if (url.startsWith("https://mclient.alipay.com") && UIUtils.isAlipayInstalled(UIUtils.getAppContext())) {
						view.stopLoading();
						Intent intent = new Intent(WebViewActivity.this, PayForWebActivity.class);
						intent.putExtra("url", url);
						WebViewActivity.this.startActivityForResult(intent, 11);
					} else if (url.startsWith("weixin://wap/pay")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						// The pay scheme is opened with ACTION_VIEW under code 9, and a thread
						// then waits one second and goes back on the UI thread so the web view
						// leaves the page that issued the scheme.
						WebViewActivity.this.startActivityForResult(intent, 9);
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									Thread.sleep(1000);
									runOnUiThread(() -> mWebView.goBack());
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					} else if (url.contains("tel:")) {
						if (NetUtils.isMobileNetworkAvailable(UIUtils.getAppContext())) {
							// Everything after the last colon becomes the number, so "tel:10086"
							// gives "10086"; dialing waits for the code 500 permission result.
							strMobile = url.substring(url.lastIndexOf(":") + 1);
							PermissionGen.with(WebViewActivity.this)
									.addRequestCode(500)
									.permissions(
											Manifest.permission.CALL_PHONE
									).request();
						} else {
							UIUtils.showToast("移动网络不可用");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				if (url.contains("tel:")) {
					if (NetUtils.isMobileNetworkAvailable(UIUtils.getAppContext())) {
						strMobile = url.substring(url.lastIndexOf(":") + 1);
						PermissionGen.with(WebViewActivity.this)
								.addRequestCode(500)
								.permissions(
										Manifest.permission.CALL_PHONE
								).request();
					} else {
						UIUtils.showToast("移动网络不可用");
					}
					// Returning true keeps the web view from trying to load the tel: URL itself;
					// every other URL returns false and loads in place.
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
				// Older-signature twin of the request filter above; here the URL is compared
				// without lowercasing.
				String[] adUrlList = getResources().getStringArray(R.array.adurl);
				for (String adUrl : adUrlList) {
					if (url.contains(adUrl)) {
						return new WebResourceResponse(null, null, null);
					}
				}
				Log.w("uuuuu", url);
				return super.shouldInterceptRequest(webView, url);
			}
		});
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void init() {
		try {
			// Each broadcast restyles or reconfigures this activity in place: the skin broadcast
			// recolors status bar and toolbar, the others switch to full screen or reapply the
			// saved orientation setting.
			BroadcastManager.getInstance(this).registerReceiver("set_skin_bg", new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					StatusBarUtil.setColor(WebViewActivity.this, UIUtils.getMainColor(), 10);
					layoutToolbar.setBackgroundColor(UIUtils.getMainColor());
				}
			});

			BroadcastManager.getInstance(this).registerReceiver("full_screen", new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					setFullScreen();
				}
			});
			BroadcastManager.getInstance(this).registerReceiver("sro_myself", new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					UIUtils.setScreenOrientation(WebViewActivity.this, 1, SPUtils.getInstance(WebViewActivity.this).getBoolean("sro_myself", false));
				}
			});

			mIntent = getIntent();
			mExtras = mIntent.getExtras();
			// Missing extras or an empty URL close the activity at once, since there would be
			// nothing to load.
			if (mExtras == null) {
				finish();
				return;
			}
			mUrl = mExtras.getString("url");
			if (TextUtils.isEmpty(mUrl)) {
				finish();
				return;
			}
			mTitle = mExtras.getString("title");
			photoPath = "";
			// The policy is built from a builder with no detections enabled and installed before
			// detectFileUriExposure is called on the builder.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Runnable runnable = null;
		if (requestCode == 188) {
			// A cancelled picker, a null intent or an empty selection returns without calling back
			// into JavaScript.
			if (resultCode == RESULT_CANCELED)
				return;
			if (data == null)
				return;
			List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
			if (medias == null || medias.size() <= 0)
				return;
			JSONArray jsonArray = new JSONArray();
			LocalMedia media = medias.get(0);
			photoPath = media.getCutPath();
			String fn = FileUtils.getInternalFilesDir() + "/" + TimeUtil.currentFileTimestamp() + ".jpg";

			try {
				// The crop is compressed into a timestamped file in the internal files directory;
				// if writing fails, photoPath keeps the crop path and encoding continues from that
				// file.
				CompreImgUtils.compressAndSave(CompreImgUtils.decodeSampledFile(photoPath), fn, 10);
				photoPath = fn;
			} catch (IOException e) {
			}
			// Line breaks are stripped so the data URL stays on one line inside the javascript:
			// URL.
			String imageBase64 = CompreImgUtils.encodeToBase64(CompreImgUtils.compressToSize(CompreImgUtils.decodeSampledFile(photoPath), 200)).replaceAll("\n", "");
			jsonArray.put("data:image/png;base64," + imageBase64);
			String dataUrl = "data:image/png;base64," + imageBase64;
			runnable = new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject res = new JSONObject();
						res.put("status", "0");
						res.put("result", 0);
						res.put("message", dataUrl);
						// Builds a call such as
						// javascript:cb({"status":"0","result":0,"message":"data:image/png;base64,..."},'p')
						// from the callBackFun and callBackParam entries of the web view's
						// parameters; a missing key throws and is only logged.
						final String jsl = "javascript:" + mWebView.getmParams().getString("callBackFun") + "(" + res.toString() + ",'" + mWebView.getmParams().getString("callBackParam") + "')";
						mWebView.loadUrl(jsl);
					} catch (Exception ex) {
						Log.d("webview", ex.getMessage());
					}
				}
			};
		} else if (requestCode == 105) {
			JSONArray jsonArray = new JSONArray();
			List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
			// Each selected image is shrunk and encoded, and the whole array becomes the message
			// of the JavaScript callback.
			for (LocalMedia m : result) {
				String imageBase64 = CompreImgUtils.encodeToBase64(CompreImgUtils.compressToSize(CompreImgUtils.decodeSampledFile(m.getPath()), 200));
				jsonArray.put("data:image/png;base64," + imageBase64);
			}

			runnable = new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject res = new JSONObject();
						res.put("status", "0");
						res.put("result", 0);
						res.put("message", jsonArray);
						final String jsl = "javascript:" + mWebView.getmParams().getString("callBackFun") + "(" + res.toString() + ",'" + mWebView.getmParams().getString("callBackParam") + "')";
						System.out.println(jsl+"cccccccccc");
						mWebView.loadUrl(jsl);
					} catch (Exception ex) {
						Log.d("webview", ex.getMessage());
					}
				}
			};
		} else if (requestCode == 107) {
			try {
				if (umUploadMessages == null) {
					return;
				}
				Uri results[] = null;
				if (data != null) {
					List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
					if (medias.size() > 0) {
						results = new Uri[medias.size()];
						for (int i = 0; i < medias.size(); i++) {
							LocalMedia localMedia = medias.get(i);

							Bitmap pic = CompreImgUtils.compressToSize(CompreImgUtils.decodeSampledFile(localMedia.getPath()), 500);
							// Each image is shrunk and written to the media store so the page's
							// file input receives content URIs rather than raw file paths.
							results[i] = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), pic, null, null));
						}
						umUploadMessages.onReceiveValue(results);
					} else {
						umUploadMessages.onReceiveValue(new Uri[]{});
					}
				} else {
					umUploadMessages.onReceiveValue(new Uri[]{});
				}
				umUploadMessages = null;
			} catch (Exception e) {
				// On any failure the input still gets an empty array, so the page is not left
				// waiting.
				umUploadMessages.onReceiveValue(new Uri[]{});
				umUploadMessages = null;
			}
		} else if (requestCode == 104) {
			try {
				if (umUploadMessages == null) {
					return;
				}
				Uri results[] = null;
				if (data != null) {
					List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
					if (medias.size() > 0) {
						results = new Uri[medias.size()];
						for (int i = 0; i < medias.size(); i++) {
							LocalMedia localMedia = medias.get(i);
							File f = new File(localMedia.getPath());
							// The limit is 10 * 1024 * 1024 = 10485760 bytes; a 12 MB video shows
							// a toast, drops all results and sends an empty array.
							if (FileUtils.getFileSize(f) > 10 * 1024 * 1024) {
								MyToast.show(this, "视频文件不能大于10M", CSSwit.getInstance().baseSize, CSSwit.getInstance().baseSize, CSSwit.getInstance().offsetSize);
								results = null;
								break;
							}
							results[i] = Uri.fromFile(new File(localMedia.getPath()));
						}
						if (results != null) {
							umUploadMessages.onReceiveValue(results);
						} else {
							umUploadMessages.onReceiveValue(new Uri[]{});
						}
					} else {
						umUploadMessages.onReceiveValue(new Uri[]{});
					}
				} else {
					umUploadMessages.onReceiveValue(new Uri[]{});
				}
				umUploadMessages = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (requestCode == REQUEST_CODE_ALL_FILE_CHOOSER) {
			if (umUploadMessages == null) {
				return;
			}
			if (data != null) {
				onActivityResultAboveL(data);
			} else {
				umUploadMessages.onReceiveValue(new Uri[]{});
				umUploadMessages = null;
			}

		}
		// The JavaScript callback is posted to the UI thread because the web view's loadUrl must
		// be called there.
		if (runnable != null)
			runOnUiThread(runnable);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			String clip = StringUtils.getClipboardText(this);
			// Clipboard text carrying the marker is cleared first so the same payload is not
			// handled again on the next resume; the part after the first "$" is Base64-decoded as
			// JSON whose sid and cid fill the bundled page's query.
			if (clip.contains("wit_XYL$")) {
				StringUtils.copyToClipboard(this, "");
				clip = clip.substring(clip.indexOf("$") + 1, clip.length());
				clip = StringUtils.base64Decode(clip);
				JSONObject o = new JSONObject(clip);
				String url = "file:///android_asset/alumni/H5/Classmates.html?sid=" + o.getString("sid") + "&cid=" + o.getString("cid");
				mWebView.loadUrl(url);
			}
		} catch (Exception ex) {
		}
	}

	@PermissionSuccess(requestCode = 99)
	public void requestHandPhotoSuccess() {
		selImage();
	}

	@PermissionSuccess(requestCode = 100)
	public void requestPhotoSuccess() {
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.maxSelectNum(9)
				.minSelectNum(1)
				.imageSpanCount(4)
				.isCamera(true)
				.enableCrop(false)
				.selectionMode(2)
				.previewImage(true)
				.minimumCompressSize(100)
				.forResult(105);
	}

	@PermissionFail(requestCode = 100)
	public void requestPhotoFail() {
		// A denied photo permission sends the user to the app settings and drops the pending file
		// callback.
		UIUtils.openAppSettings(UIUtils.getAppContext());
		umUploadMessages = null;
	}

	@PermissionSuccess(requestCode = 107)
	public void requestPhotoSysSuccess() {
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.maxSelectNum(9)
				.minSelectNum(1)
				.imageSpanCount(4)
				.isCamera(true)
				.enableCrop(false)
				.selectionMode(2)
				.previewImage(true)
				.minimumCompressSize(100)
				.forResult(107);
	}

	@PermissionSuccess(requestCode = 104)
	public void requestVideoSuccess() {
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofVideo())
				.maxSelectNum(1)
				.minSelectNum(1)
				.imageSpanCount(4)
				.isCamera(false)
				.selectionMode(1)
				.previewVideo(true)
				.minimumCompressSize(100)
				.forResult(104);
	}


	@PermissionSuccess(requestCode = 500)
	public void requestTelSuccess() {
		SimTools.dial(this, strMobile);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		try {
			// These fixed document titles always close the activity directly, ignoring web
			// history.
			if (mTitle != null && (mTitle.equals("服务条款和隐私政策") || mTitle.equals("用户协议") || mTitle.equals("隐私政策") || mTitle.equals("产品说明书"))) {
				finish();
			} else {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					// With no history left, a second press within 2000 ms opens the home screen;
					// for example presses at 10000 and 11500 ms qualify because 12000 is later
					// than 11500, while the first press only shows a toast.
					if (firstTime + 2000 > System.currentTimeMillis()) {
						Intent home = new Intent(Intent.ACTION_MAIN);
						home.addCategory(Intent.CATEGORY_HOME);
						startActivity(home);
					} else {
						UIUtils.showToast("再按一次退出程序");
					}
					firstTime = System.currentTimeMillis();
				}
			}
		} catch (Exception ex) {
		}
	}
}
