/*
 * Static helpers shared across the app, most of which reach Android through getAppContext(), which
 * returns BaseApp's context. applyViewTags sizes a view tree from the dimension table in CSSwit;
 * getCssDimen and DivFL supply the values and the float layout. fetchAndSaveUserInfo downloads the
 * profile, writes it into LitePal tables in a fixed order and reports through CallBackFun. The
 * remaining helpers send and record SMS, read colors, strings, version and session values, and
 * show toasts. The static toast field is shared with ToastRunnable.
 */
package com.telrovan.witdress.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.DownloadCallback;
import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.app.AppConst;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.app.base.BaseApp;
import com.telrovan.witdress.manager.JsonMananger;
import com.telrovan.witdress.model.PerAddrInfo;
import com.telrovan.witdress.model.PerConsumeEntity;
import com.telrovan.witdress.model.PerExpEducation;
import com.telrovan.witdress.model.PerExpJob;
import com.telrovan.witdress.model.PerExpOther;
import com.telrovan.witdress.model.PerPrivacyEntity;
import com.telrovan.witdress.model.PerSocialInfor;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;
import com.telrovan.witdress.witdiv.CSSwit;
import com.telrovan.witdress.witdiv.DivFL;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class UIUtils
{
	/**
	 * ToastRunnable creates this once and reuses it, so successive messages go through one Toast
	 * object.
	 */
	public static Toast   toast;

	/**
	 * Pre-order, depth-first list of every descendant of v, excluding v itself; each child comes
	 * before its own descendants. A view that is not a ViewGroup yields an empty list. For a
	 * layout holding A and B, where A holds C, the result is [A, C, B].
	 */
	public static List<View> getAllChildViews(View v) {
		List<View> list = new ArrayList<>();
		if (!(v instanceof ViewGroup)) return list;
		ViewGroup viewgroup = (ViewGroup) v;
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			list.add(child);
			list.addAll(getAllChildViews(child));
		}
		return list;
	}

	/**
	 * Reads each descendant's tag as a size recipe built from CSSwit dimension keys. "pM", "ptM"
	 * and "plrM" set all-side, top-only or left-right padding to dimension M. A tag with no comma
	 * is a text-size key for TextViews. "w,h" or "w,h,t" sets width and height, where a literal
	 * "w" leaves that side as it is, and a third key sets text size. Tagged AbsoluteLayouts are
	 * set aside and returned.
	 */
	public static List<View> applyViewTags(ViewGroup viewGroup) {
		try {
			List<View> allViews = getAllChildViews(viewGroup);
			List<View> views=new ArrayList<>();

			for (View view : allViews) {
				if (view.getTag()==null)  continue;
				// Tagged AbsoluteLayouts are collected before their tag is parsed, so their tag is
				// read only in the second loop.
				if (view instanceof android.widget.AbsoluteLayout) {
					views.add(view);
					continue;
				}

				String tag=view.getTag().toString();

				if (tag.equals("pM")) {
					int pM = CSSwit.getInstance().dimens.getInt("M");
					view.setPadding(pM, pM,pM,pM);
					continue;
				}

				if (tag.equals("ptM")) {
					int pM = CSSwit.getInstance().dimens.getInt("M");
					view.setPadding(0, pM,0,0);
					continue;
				}

				if (tag.equals("plrM")) {
					int pM = CSSwit.getInstance().dimens.getInt("M");
					view.setPadding(pM, 0,pM,0);
					continue;
				}

				//不含逗号的标签只设置字号
				if (!tag.contains(","))
				{
					if (view instanceof TextView)
					{
						TextView textView = (TextView) view;
						// The size is applied in raw pixels, so the value from CSSwit is used
						// as-is, with no density scaling.
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getCssDimen(tag));
					}
					continue;
				}

				// Example: tag "L,S,T" sets width to dimension L, height to S and text size to T,
				// while "w,S" changes only the height. A tag like "L," splits to one element, so
				// tags[1] throws and the method returns null.
				String[] tags = tag.split(",");

				// The view must have layout params here; a view without them throws and the whole
				// call returns null.
				if (!tags[0].equals("w")) view.getLayoutParams().width = getCssDimen(tags[0]);
				if (!tags[1].equals("w")) view.getLayoutParams().height = getCssDimen(tags[1]);


				// Only three-part tags go on to the text-size step; tags of any other length stop
				// after the width and height set above.
				if (tags.length != 3)
				{
					if (tags.length == 2) {
						if (view instanceof ImageView) {
							if (!tags[0].equals("w")) view.getLayoutParams().width = getCssDimen(tags[0]);
							if (!tags[1].equals("w")) view.getLayoutParams().height = getCssDimen(tags[1]);
							continue;
						}
						if (view instanceof LinearLayout) {
							if (!tags[0].equals("w")) view.getLayoutParams().width = getCssDimen(tags[0]);
							if (!tags[1].equals("w")) view.getLayoutParams().height = getCssDimen(tags[1]);
							continue;
						}
					}
					continue;
				}


				// For views that are not TextViews, the text-size key goes to the inner EditText
				// of MyDelLayout or to StateButton; other views ignore it.
				if (!(view instanceof TextView))
				{
					if (view instanceof MyDelLayout)
					{
						((MyDelLayout) view).getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getCssDimen(tags[2]));
						continue;
					}

					if (view instanceof StateButton)
					{
						((StateButton) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getCssDimen(tags[2]));
						continue;
					}

					continue;
				}


				TextView textView = (TextView) view;
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getCssDimen(tags[2]));

			}

			// Runs after the first loop has sized every other tagged view, including those inside
			// these layouts. An AbsoluteLayout whose tag does not have three parts is still
			// returned but is not passed to DivFL.
			for (View view : views
				 ) {
				String tag = view.getTag().toString();
				String[] tags = tag.split(",");
				if (tags.length==3) DivFL.getInstance().layoutFloat((AbsoluteLayout) view,getCssDimen(tags[0]),getCssDimen(tags[1]),getCssDimen(tags[2]));
			}

			return views;
		} catch (Exception ex) {
			return null;
		}
	}

    public static void setScreenOrientation(Activity activity, int request, boolean isHand) {
        // True lets the sensor rotate the activity freely; false locks it in its current
        // orientation.
        int verRequest = isHand ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        activity.setRequestedOrientation(verRequest);
    }

	public static void openAppSettings(Context context)
	{
		// Opens the system details screen for this package. NEW_TASK lets the call start from a
		// non-Activity context such as the application context.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Replaces the local LitePal copies of the profile: address card, consumption, social info,
	 * privacy and the experience lists. Results are observed on the main thread, so parsing and
	 * database writes run there. A network, parse or database error goes to funs.onFailure.
	 */
	public static void fetchAndSaveUserInfo(BaseActivity activity, CallBackFun funs)
	{
		Map<String, String> map = new HashMap<>();
		// Session values come from SPMainUtils, and a missing value is sent as an empty string.
		map.put("token", SPMainUtils.getInstance(getAppContext()).getString("token", ""));
		map.put("userguid", SPMainUtils.getInstance(getAppContext()).getString("guid", ""));
		NetWorkManager.getInstance().getUserInfo(map).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						(ResponseBody data) -> {
							try {
								JSONObject json = new JSONObject(data.string());
								// A result of zero or more counts as success; a negative result
								// passes the server's message to onFailure and stores nothing.
								if (json.getInt("result") >= 0) {
									JSONObject addrJson = new JSONObject(json.getString("peraddrlistModel"));

									// Blank per_sex and per_range become 0 and 100 before mapping,
									// and phone fields holding "0" become empty. getString throws
									// if per_sex or per_range is absent, which sends the error to
									// onFailure.
									if (addrJson.getString("per_sex").equals("")) addrJson.put("per_sex", 0);

									if (addrJson.getString("per_range").equals(""))
										addrJson.put("per_range", 100);

									if (addrJson.has("per_phone1") && addrJson.getString("per_phone1").equals("0"))
										addrJson.put("per_phone1", "");

									if (addrJson.has("per_phone2") && addrJson.getString("per_phone2").equals("0"))
										addrJson.put("per_phone2", "");

									// Old address rows are deleted before the new card is mapped,
									// so a failure after this point leaves the table empty.
									LitePal.deleteAll(PerAddrInfo.class);
									PerAddrInfo peraddrlistModel = JsonMananger.fromJson(addrJson.toString(), PerAddrInfo.class);

									// With no full name, phone0 is taken from the stored
									// user_phone and the other phones are cleared; otherwise any
									// phone equal to "0" is cleared.
									if (TextUtils.isEmpty(peraddrlistModel.getPer_full_name()))
									{
										peraddrlistModel.setPer_phone0(SPMainUtils.getInstance(getAppContext()).getString("user_phone", ""));
										peraddrlistModel.setPer_phone1("");
										peraddrlistModel.setPer_phone2("");
									} else
									{
										if (!TextUtils.isEmpty(peraddrlistModel.getPer_phone0()) && peraddrlistModel.getPer_phone0().equals("0"))
											peraddrlistModel.setPer_phone0("");
										if (!TextUtils.isEmpty(peraddrlistModel.getPer_phone1()) && peraddrlistModel.getPer_phone1().equals("0"))
											peraddrlistModel.setPer_phone1("");
										if (!TextUtils.isEmpty(peraddrlistModel.getPer_phone2()) && peraddrlistModel.getPer_phone2().equals("0"))
											peraddrlistModel.setPer_phone2("");
									}


									if (!TextUtils.isEmpty(peraddrlistModel.getPer_unit_name()))
										peraddrlistModel.setPer_unit_py_short(PinyinUtils.getPinyinInitials(peraddrlistModel.getPer_unit_name()));

									// Local fields: per_private is set to 1 and per_range to 0,
									// replacing the server's value, and per_pinyin holds the
									// initials of the full name.
									peraddrlistModel.setUser_phone(SPMainUtils.getInstance(getAppContext()).getString("user_phone", ""));
									peraddrlistModel.setPer_private(1);
									peraddrlistModel.setPer_range(0);
									peraddrlistModel.setPer_pinyin(PinyinUtils.getPinyinInitials(peraddrlistModel.getPer_full_name()));

									// When phone0 holds the user's guid, it is replaced with the
									// stored user_phone.
									if (SPMainUtils.getInstance(getAppContext()).getString("guid", "").equals(peraddrlistModel.getPer_phone0()))
									{
										peraddrlistModel.setPer_phone0(SPMainUtils.getInstance(getAppContext()).getString("user_phone", ""));
									}

									// save() gives the card the id that the consumption, social
									// and privacy rows store as per_addr_list_id, so it must run
									// before them.
									peraddrlistModel.save();

									// The image URL is userImageUrl + md5(guid) + "/" + file name,
									// and the file is saved under the same name in the internal
									// files dir using three child tasks. Download events do not
									// reach funs.
									if (!TextUtils.isEmpty(peraddrlistModel.getPer_portrait_social())){
										String url = AppConst.userImageUrl + MD5Utils.md5(SPMainUtils.getInstance(UIUtils.getAppContext()).getString
												("guid", "")) + "/" + peraddrlistModel.getPer_portrait_social();
										DUtil.init(activity).url(url)
												.path(FileUtils.getInternalFilesDir() + "/")
												.name(peraddrlistModel.getPer_portrait_social())
												.childTaskCount(3)
												.build()
												.start(new DownloadCallback() {
													@Override
													public void onError(String downloadUrl) {
													}

													@Override
													public void onPause() {
													}

													@Override
													public void onStart(long finished, long length, float progress) {
													}

													@Override
													public void onProgress(long finished, long length, float progress) {
													}

													@Override
													public void onFinish(File file) {
													}

													@Override
													public void onCancel() {
													}

													@Override
													public void onWait() {
                                                    }
                                                });
									}

									// Same download for the main portrait; only its finish is
									// logged.
									if (!TextUtils.isEmpty(peraddrlistModel.getPer_portrait())){
										String url = AppConst.userImageUrl + MD5Utils.md5(SPMainUtils.getInstance(UIUtils.getAppContext()).getString("guid", "")) + "/" + peraddrlistModel.getPer_portrait();

										DUtil.init(activity).url(url)
												.path(FileUtils.getInternalFilesDir() + "/")
												.name(peraddrlistModel.getPer_portrait())
												.childTaskCount(3)
												.build()
												.start(new DownloadCallback() {
													@Override
													public void onError(String downloadUrl) {
													}

													@Override
													public void onPause() {
													}

													@Override
													public void onStart(long finished, long length, float progress) {
													}

													@Override
													public void onProgress(long finished, long length, float progress) {
													}

													@Override
													public void onFinish(File file) {
														System.out.println("下载成功：" + file.getPath());
													}

													@Override
													public void onCancel() {
													}

													@Override
													public void onWait() {
                                                    }
                                                });

									}

									PerConsumeEntity perconsumeModel;
									// Consumption is always rewritten: a missing or empty
									// perconsumeModel still saves a blank PerConsumeEntity linked
									// to the card.
									LitePal.deleteAll(PerConsumeEntity.class);
									if (!json.has("perconsumeModel") || json.getString("perconsumeModel").equals(""))
									{
										perconsumeModel = new PerConsumeEntity();
									} else
									{
										JSONObject consumeJson = new JSONObject(json.getString("perconsumeModel"));
										// Blank size and count fields become -1 before mapping.
										if (consumeJson.getString("per_pants_size").equals(""))
											consumeJson.put("per_pants_size", -1);
										if (consumeJson.getString("per_dress_size").equals(""))
											consumeJson.put("per_dress_size", -1);
										if (consumeJson.getString("per_wine_num").equals(""))
											consumeJson.put("per_wine_num", -1);
										if (consumeJson.getString("per_shoes_size").equals(""))
											consumeJson.put("per_shoes_size", -1);
										if (consumeJson.getString("per_cigarette_num").equals(""))
											consumeJson.put("per_cigarette_num", -1);
										if (consumeJson.getString("per_wine_num").equals(""))
											consumeJson.put("per_wine_num", -1);
										perconsumeModel = JsonMananger.fromJson(consumeJson.toString(), PerConsumeEntity.class);
									}
									perconsumeModel.setPer_addr_list_id(peraddrlistModel.getId());
									perconsumeModel.save();

									// persocialinforModel must be present; if it is absent,
									// getString throws and onFailure runs after the address and
									// consumption tables have already been replaced.
									JSONObject socialJson = new JSONObject(json.getString("persocialinforModel"));
									// A literal "null" birth date becomes an empty string, and
									// blank choice fields become -1.
									if (socialJson.has("per_birth_date") && socialJson.getString("per_birth_date").equals("null"))
										socialJson.put("per_birth_date", "");
									if (socialJson.getString("per_marriage").equals(""))
										socialJson.put("per_marriage", -1);
									if (socialJson.getString("per_children").equals(""))
										socialJson.put("per_children", -1);
									if (socialJson.getString("per_zodiac").equals(""))
										socialJson.put("per_zodiac", -1);
									if (socialJson.getString("per_constellation").equals(""))
										socialJson.put("per_constellation", -1);
									if (socialJson.getString("per_read_time").equals(""))
										socialJson.put("per_read_time", -1);
									if (socialJson.getString("per_tv_time").equals(""))
										socialJson.put("per_tv_time", -1);

									LitePal.deleteAll(PerSocialInfor.class);
									PerSocialInfor persocialinforModel = JsonMananger.fromJson(socialJson.toString(), PerSocialInfor.class);
									persocialinforModel.setPer_addr_list_id(peraddrlistModel.getId());
									persocialinforModel.save();

									PerPrivacyEntity perprivacyModel;
									// A missing or empty perprivacyModel yields a default
									// PerPrivacyEntity, which is still linked to the card.
									if (!json.has("perprivacyModel") || json.getString("perprivacyModel").equals(""))
									{
										perprivacyModel = new PerPrivacyEntity();
									} else
									{
										perprivacyModel = JsonMananger.fromJson(json.getString("perprivacyModel"), PerPrivacyEntity.class);
									}

									perprivacyModel.setPer_addr_list_id(peraddrlistModel.getId());
									perprivacyModel.save();


									// Each experience list is replaced only when its key is
									// present; an absent key keeps the rows already stored.
									if (json.has("perexpeducationlist")) {
										LitePal.deleteAll(PerExpEducation.class);
										List<PerExpEducation> perExpEducationList = JsonMananger.fromJsonArray(json.getString("perexpeducationlist"), PerExpEducation.class);
										for (PerExpEducation expEducation : perExpEducationList
											 ) {
											// The parsed server id is copied into web_id before
											// saveAll stores the rows in LitePal.
											expEducation.setWeb_id(expEducation.getId());
										}
										LitePal.saveAll(perExpEducationList);
									}

									if (json.has("perexpjoblist")) {
										LitePal.deleteAll(PerExpJob.class);
										LitePal.saveAll(JsonMananger.fromJsonArray(json.getString("perexpjoblist"), PerExpJob.class));
									}  if (json.has("perexpotherlist")) {
										LitePal.deleteAll(PerExpOther.class);
										LitePal.saveAll(JsonMananger.fromJsonArray(json.getString("perexpotherlist"), PerExpOther.class));
									}


									// funs may be null; in that case the data is only stored.
									if (funs!=null) funs.onSuccess();
								} else {
									if (funs!=null) funs.onFailure(json.getString("message"));
								}
							} catch (Exception ex) {
								System.out.println(ex.getMessage());
								if (funs!=null) funs.onFailure(ex.getMessage());
							}

						}
						, (Throwable e) ->
								{
									// Network and HTTP errors from the Observable arrive here and
									// are reported by their message.
									if (funs!=null) funs.onFailure(e.getMessage());
								}

				);


	}

	/**
	 * Result callback for fetchAndSaveUserInfo, called on the main thread: onSuccess after all
	 * data is stored, onFailure with the server message or the exception message.
	 */
	public interface CallBackFun {
		void onSuccess();

		void onFailure(String error);
	}

	public static void postDelayed(Runnable runnable, int delayMillis)
	{
		// Runs runnable on MyApp's main Handler after delayMillis milliseconds.
		getMainHandler().postDelayed(runnable, delayMillis);
	}

	/**
	 * Reads CSSwit.instance for margin (padding) and font size.
	 */
	public static void showToast(final String message) {
		// Does not use the shared toast field; MyToast is given the current CSSwit margin and font
		// size.
		MyToast.show(getAppContext(), message, Toast.LENGTH_SHORT, CSSwit.instance.margin, CSSwit.instance.fontSize);
	}

	/**
	 * Sends message to phone and, if that does not throw, records it through saveSmsToSentBox,
	 * whose result is returned. An exception while sending is printed and the method returns
	 * false.
	 */
	public static boolean sendSms(Context context, String phone, String message)
	{
		boolean sent = false;
		try
		{
			SmsManager smsManager = SmsManager.getDefault();
			// The number travels as the extra "tel", and one PendingIntent with request code 0 is
			// used for every part.
			Intent intent = new Intent("SMS_SEND_ACTIOIN");
			intent.putExtra("tel", phone);
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

			// Messages longer than 70 characters are cut by divideMessage, and each part is sent
			// as a separate text with the same sentIntent.
			if (message.length() > 70)
			{
				Iterator<String> parts = smsManager.divideMessage(message).iterator();
				while (parts.hasNext())
				{
					smsManager.sendTextMessage(phone, null, parts.next(), sentIntent, null);
				}
			} else
			{
				smsManager.sendTextMessage(phone, null, message, sentIntent, null);
			}
			sent = saveSmsToSentBox(context, phone, message);
		} catch (Exception e)
		{

			System.out.println(e.getMessage());
		}

		return sent;
	}

	public static boolean saveSmsToSentBox(Context context, String phone, String msg) {
		boolean success=false;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse("content://sms/");
			ContentValues values = new ContentValues();
			values.put("address", phone);
			values.put("type", "2");
			values.put("read",   "1");
			values.put("body",   msg);
			values.put("date",   System.currentTimeMillis());
			resolver.insert(uri, values);
			success=true;
		} catch (Exception e) {
			success=false;
			System.out.println(e.getMessage());
		}
		return success;
    }

	public static int getMainColor() {
		try {
			// With no stored guid, or when parsing fails, the default "#444444" is used; otherwise
			// the per-user color_main from SPUtils.
			if (StringUtils.isEmpty(UIUtils.getGuid())) return UIUtils.parseColor("#444444");
			return parseColor(SPUtils.getInstance(getAppContext()).getString("color_main", "#444444"));
		} catch (Exception ex) {
			return UIUtils.parseColor("#444444");
		}
	}

	public static String getGuid() {
		return SPMainUtils.getInstance(getAppContext()).getString("guid", "");
	}

	/**
	 * Looks up key in CSSwit's dimens JSON. A missing or non-integer key prints the error and
	 * returns 0, so tagged views then get size 0.
	 */
	public static int getCssDimen(String key) {
		try {
			return CSSwit.getInstance().dimens.getInt(key);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	public static int parseColor(String colorString) {
		return Color.parseColor(colorString);
	}

	public static Context getAppContext() {
		return BaseApp.getContext();
	}

	public static Resources getResources()
	{
		return getAppContext().getResources();
	}

	public static Handler getMainHandler() {
		return MyApp.getMainHandler();
	}

	public static String getString(int id) {
		return getResources().getString(id);
	}

	public static String getPackageName() {
		return getAppContext().getPackageName();
	}

	/**
	 * Returns the installed versionCode, or 0 if the package lookup throws.
	 */
	public static int getVersionCode()
	{
		try
		{
			PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static boolean isAlipayInstalled(Context ctx)
	{
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());
		return componentName != null;
	}
}
