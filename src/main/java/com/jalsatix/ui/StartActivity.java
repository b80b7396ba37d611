/*
 * Runs the launch sequence: a first launch opens the guide screen and closes, and later launches
 * run a chain of background requests. Each worker thread passes its raw response to the handler
 * under a message code (0x115 route lookup, 0x116 user upload, 0x117 router login). The handler
 * parses it and starts the next step, so routeInfo, customInfo, params and wifiType are set by
 * earlier steps before later ones read them. Most paths open HomeActivity with shop and device ids
 * on the application object. A version check may instead offer an update, which is installed only
 * if it is signed like this app.
 */
package com.jalsatix.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.CustomInfo;
import com.jalsatix.entity.RouteInfo;
import com.jalsatix.entity.UserSimple;
import com.jalsatix.json.CustomInfoJson;
import com.jalsatix.json.RouteInfoJson;
import com.jalsatix.service.CommonDataService;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.BasicActivity;
import com.eldaren.utils.GetXml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BasicActivity {
	
	private Intent intent;
	private SharedPreferences sp;
	/**
	 * Read from the config preference "first", defaulting to true so that a fresh install goes to
	 * the guide screen.
	 */
	private boolean isFirst = true;
	/**
	 * Starts from the config preference "invited", is refreshed from the uploaded user record, and
	 * is checked before the invite-code upload that follows a router login.
	 */
	private boolean isInvited = false;

	private BaseApplication app;
	private RouteInfo routeInfo;
	/**
	 * The endpoint URLs are filled in only in initData from ServerUrl, so no worker thread may run
	 * before it.
	 */
	private String getRouteUrl="";

	private String connectNetUrl = "";

	private ProgressDialog mProgressDialog;
	
	//上传用户信息
	private HttpUtils hu;
	/**
	 * Form fields for the user upload; setLoginParams or setNoLoginParams rebuilds them right
	 * before RunRegist posts them.
	 */
	private List<NameValuePair> params;
	private String registUrl = "";
	/**
	 * Set from a successful upload response; RunLogin reads its id and app password, so the router
	 * login can only follow that step.
	 */
	private CustomInfo customInfo;

	//上传邀请码
	private Dialog dialog;
	
	private EditText etCode;
	private ImageView imgCodeConfirm,imgCodeSkip;
	private String code = "";
	private String codeUrl = "";
	
	//是否登陆路由
	private int wifiType = 0;//0什么都没有，1连有线/连没加密路由,2加密路由
	
	//版本更新
	private String newVersion = "";
	private String versionUrl = "";
	private String fileEx = "";
	private String fileNa = "";
	private String currentFilePath = "";
	private String currentTempFilePath = "";
	/**
	 * The version-check address: the base URL with the app's versionName appended.
	 */
	private String checkUrl = "";
	
	/**
	 * Runs on the thread that created the activity, so every worker result is handled there;
	 * msg.obj carries the response text, and an empty string stands for no response.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 判断是否有路由信息
			case 0x115:
				String routeResult = (String) msg.obj;
				System.out.println("routeResult:"+routeResult);
				// An empty route response only sets wifiType to 0; no further request or screen
				// change is scheduled from here.
				if (!routeResult.equals("")) {
					JSONObject joRoot;
					try {
						joRoot = new JSONObject(routeResult);
						// Status 200 means the router is known, so its MAC, device and owner go
						// into the upload params and a router login follows (wifiType 2); any
						// other status starts the data service and uploads only this device's MAC
						// (wifiType 1).
						if (joRoot.optString("status").equals("200")) {// 登陆过
							JSONObject joData = joRoot.optJSONObject("data");
							JSONObject joResult = joData.optJSONObject("results");

							routeInfo = RouteInfoJson.jsonRouteInfo(joResult);

							wifiType = 2;
							// 请求登陆
							setLoginParams();
						} else {// 没登陆过
							intent = new Intent(StartActivity.this,CommonDataService.class);
							startService(intent);
							wifiType = 1;
							setNoLoginParams();
						}
						// Both branches upload the user next, and the reply comes back as 0x116.
						new Thread(new RunRegist()).start();

					} catch (JSONException e) {
						e.printStackTrace();
						// Route text that is not JSON goes on as no upload response.
						handler.obtainMessage(0x116, "").sendToTarget();
					}
				}else{
					wifiType = 0;
				}
				break;
			// 上传用户信息
			case 0x116:
				String uploadResult = (String) msg.obj;
				if (!uploadResult.equals("")) {
					JSONObject joRoot;
					try {
						joRoot = new JSONObject(uploadResult);
						String status = joRoot.optString("status");
						if (status.equals("200")) {
							JSONObject joData = joRoot.optJSONObject("data");
							JSONObject joResult = joData.optJSONObject("results");

							customInfo = CustomInfoJson.jsonCustomInfo(joResult);
							System.out.println("是否邀请:"+customInfo.getInvitepeople());
							// An empty inviter field means no invite code is on record; the flag
							// is saved to config so the next launch reads it in initData.
							if (customInfo.getInvitepeople().equals("")) {
								isInvited = false;
							} else {
								isInvited = true;
							}

							// 将用户信息添加到单例模式
							UserSimple sUser = new UserSimple();
							// The same user fields go both into the application-wide user and into
							// the "user" preferences file.
							sUser.setUserid(customInfo.getAutoid());
							sUser.setName(customInfo.getCust_name());
							sUser.setTelephone(customInfo.getCust_phone());
							sUser.setHobby(customInfo.getInteresting());
							sUser.setCardtype(customInfo.getCust_type());
							sUser.setBirthday(customInfo.getBirthday());
							BaseApplication.getInstance().user = sUser;

							sp = StartActivity.this.getSharedPreferences("user", MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("userid",customInfo.getAutoid());
							edit.putString("name",customInfo.getCust_name());
							edit.putString("phone",customInfo.getCust_phone());
							edit.putString("hobby",customInfo.getInteresting());
							edit.putString("card",customInfo.getCust_type());
							edit.putString("birth",customInfo.getBirthday());
							edit.commit();
							sp = StartActivity.this.getSharedPreferences("config", MODE_PRIVATE);
							sp.edit().putBoolean("invited", isInvited).commit();
						
							// With a known router, login must happen before home opens; otherwise
							// an invited user goes straight home and any other user gets the
							// invite-code dialog.
							if(wifiType == 2){//加密
								new Thread(new RunLogin()).start();
							}else//明路由
								if(isInvited){//已填邀请码
									intent = new Intent(StartActivity.this,HomeActivity.class);
									
									app.shoppid = "0";
									app.acid = "0";
									
									startActivity(intent);
									overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
									finish();
								}else{//没有填邀请码  弹出dialog
									showCodeDialog();
								}
							
						} else {// 上传失败：同无响应
							// Re-posting an empty result reuses the no-response branch below,
							// which opens home.
							handler.obtainMessage(0x116, "").sendToTarget();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						handler.obtainMessage(0x116, "").sendToTarget();
					}

				}else{
					//判断是否有wifi路由登陆
					if(wifiType == 2){
						// With no upload response (also sent on for a refused or unreadable upload,
						// an unreadable route or a failed router login), both wifiType cases open
						// home with shop and device ids reset to "0".
						intent = new Intent(StartActivity.this,HomeActivity.class);
						
						app.shoppid = "0";
						app.acid = "0";
						
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						finish();
					}else{
						intent = new Intent(StartActivity.this,HomeActivity.class);
						
						app.shoppid = "0";
						app.acid = "0";
						
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						finish();
					}
				}
				break;
				//登录路由返回信息
			case 0x117:
				// 加密路由登陆，返回信息处理
				String loginResult = (String) msg.obj;
				System.out.println("loginResult:"+loginResult);
				if (!loginResult.equals("")) {
					JSONObject joRoot;
					try {
						joRoot = new JSONObject(loginResult);
						String status = joRoot.optString("status");

						//检测是否可以登陆
						if (status.equals("200")) {
							//开启后台数据服务
							intent = new Intent(StartActivity.this,CommonDataService.class);
							startService(intent);
							
							// Checks the app version before entering home: Grade "0" means no
							// update is needed, and any other value supplies Version and UrlDow
							// for the update dialog. A failure only shows a toast and leaves the
							// user on this screen.
							hu.send(HttpRequest.HttpMethod.GET, checkUrl, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,String arg1) {
									Toast.makeText(app, "网络异常，请稍候重试！", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									if(!result.equals("")){
										try {
											JSONObject joRoot = new JSONObject(result);
											if(joRoot.optString("Grade").equals("0")){
												intent = new Intent(StartActivity.this,HomeActivity.class);
												
												// Only this path sets real shop and device ids,
												// taken from the route record; every other way into
												// home uses "0".
												app.shoppid = routeInfo.getOwnerid();
												app.acid = routeInfo.getDeviceid();
												
												startActivity(intent);
												overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
												if(!isInvited){
													// A user without an invite code is registered under
													// the router owner; for example, owner 12 and user
													// 34 give codeUrl+"a12/34".
													uploadCode(codeUrl+"a"+routeInfo.getOwnerid()+"/"+new GetUser(app).GetUserId());
												}
												finish();
											}else{
												newVersion = joRoot.optString("Version");
												versionUrl = joRoot.optString("UrlDow");
												
												showUpdateDialog();
											}
										} catch (JSONException e) {
											Toast.makeText(app, "数据异常，请稍候重试！", Toast.LENGTH_SHORT).show();
											e.printStackTrace();
										}
									}else{
										Toast.makeText(app, "网络异常，请稍候重试！", Toast.LENGTH_SHORT).show();
									}
								}
							});
						} else {// 登陆失败：同无响应，进入首页
							handler.obtainMessage(0x116, "").sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(0x116, "").sendToTarget();
					}
				} else {
					handler.obtainMessage(0x116, "").sendToTarget();
				}
				break;
			case 0:// 跳过邀请码
				intent = new Intent(StartActivity.this,HomeActivity.class);
				app.shoppid = "0";
				app.acid = "0";
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		initViews();
		initData();
		setListener();
	}
	
	@Override
	protected void initViews() {
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Must run before the route thread starts, since the handler and the threads read app, hu,
	 * params and the URLs set here.
	 */
	@Override
	protected void initData() {
		app = BaseApplication.getInstance();
		sp = getSharedPreferences("config", MODE_PRIVATE);
		hu = new HttpUtils();
		
		//判断是否第一次打开
		isFirst = sp.getBoolean("first", true);
		//判断是否填写邀请码
		isInvited = sp.getBoolean("invited", false);
		
		params = new ArrayList<NameValuePair>();
		getRouteUrl = ServerUrl.GET_ROUTE;
		registUrl = ServerUrl.UPLOAD_USER;
		connectNetUrl = ServerUrl.LOGIN_NET;
		codeUrl = ServerUrl.Invite_code;
		checkUrl = ServerUrl.Check_Url+app.versionName;
		
		mProgressDialog = new ProgressDialog(this);
		
		// A first launch hands over to FirstStartActivity and closes without any network request.
		if (isFirst) {// 第一次打开
			//开启引导页..
			startActivity(FirstStartActivity.class);
			finish();
		} else {// 之前已经打开过
			//已经打开过的  启动后台请求
			new Thread(new RunGetRoute()).start();
		}
	}
	
	/**
	 * Fetches route info off the UI thread and delivers the text, possibly empty, as message
	 * 0x115.
	 */
	protected class RunGetRoute implements Runnable {
		@Override
		public void run() {
			String doGet = GetXml.doGet(getRouteUrl, "UTF-8");
			Message msg = handler.obtainMessage();
			msg.what = 0x115;
			msg.obj = doGet;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Needs routeInfo from a 200 route response; clearing first keeps a repeated call from
	 * duplicating fields.
	 */
	private void setLoginParams() {
		params.clear();
		params.add(new BasicNameValuePair("mac", routeInfo.getMac()));
		params.add(new BasicNameValuePair("ac_id", routeInfo.getDeviceid()));
		params.add(new BasicNameValuePair("ownerid", routeInfo.getOwnerid()));
	}
	
	//上传用户信息
	protected class RunRegist implements Runnable {
		@Override
		public void run() {
			// Posts whichever params the route step prepared; the reply is handled as 0x116.
			String doPost = GetXml.doPost(registUrl, params);
			Message msg = handler.obtainMessage();
			msg.what = 0x116;
			msg.obj = doPost;
			msg.sendToTarget();
		}
	}

	private void setNoLoginParams() {
		params.clear();
		// Without a known router, only the device's own MAC is sent.
		params.add(new BasicNameValuePair("mac", new GetUser(this).getMac()));
	}

	// 加密路由登陆
	protected class RunLogin implements Runnable {
		@Override
		public void run() {
			// Builds the router-login query from the uploaded user's id and app password; the
			// reply is handled as 0x117.
			String temp = GetXml.doGet(connectNetUrl + "login&user_id="+ customInfo.getAutoid() + "&rand_id="
					+ customInfo.getApp_pwd(), "UTF-8");
			Message msg = handler.obtainMessage();
			msg.what = 0x117;
			msg.obj = temp;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Shown after an upload without a known router when the user has no inviter; both buttons lead
	 * to home with ids "0".
	 */
	private void showCodeDialog() {
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_invite_code);
		etCode = (EditText) dialog.findViewById(R.id.et_invite_code);
		imgCodeConfirm = (ImageView) dialog.findViewById(R.id.img_code_confirm);
		imgCodeSkip = (ImageView) dialog.findViewById(R.id.img_skip_code);
		
		imgCodeSkip.setOnClickListener(new View.OnClickListener() {//跳过 填邀请码
			@Override
			public void onClick(View view) {
				// Skipping waits 500 ms, and then message 0 opens home.
				handler.sendEmptyMessageDelayed(0, 500);
			}
		});
		
		imgCodeConfirm.setOnClickListener(new View.OnClickListener() {//填邀请码  跳转HomeAc.
			@Override
			public void onClick(View view) {
				code = etCode.getText().toString().trim();
				// A blank code keeps the dialog open and shows a prompt.
				if (code.equals("")) {
					Toast.makeText(app, "请输入邀请码！", Toast.LENGTH_SHORT).show();
				} else {
					// The code upload runs asynchronously and home opens right away, so the
					// invited flag is saved only if the reply later arrives with status 200.
					uploadCode(codeUrl+code+"/"+new GetUser(app).GetUserId());
					
					intent = new Intent(StartActivity.this,HomeActivity.class);
					
					app.shoppid = "0";
					app.acid = "0";
					
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Offers the version held in newVersion; accepting starts the download of versionUrl and shows
	 * the wait dialog, while declining closes the activity.
	 */
	public void showUpdateDialog() {
		new AlertDialog.Builder(this).setTitle("新版本").setIcon(R.drawable.ic_launcher)
				.setMessage("检测到新版本" + newVersion + "，是否更新？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadTheFile(versionUrl);
						showWaitDialog();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				}).show();
	}
	
	private void downloadTheFile(final String strPath) {
		// The name parts come from versionUrl and name the temp file; for example, a URL ending in
		// /dl/app.apk gives fileEx "apk" and fileNa "app".
		fileEx = versionUrl.substring(versionUrl.lastIndexOf(".") + 1, versionUrl.length()).toLowerCase();
		fileNa = versionUrl.substring(versionUrl.lastIndexOf("/") + 1, versionUrl.lastIndexOf("."));

		try {
			// If this URL was requested before, one download first runs on the calling thread, and
			// then the threaded one below runs as well.
			if (strPath.equals(currentFilePath)) {
				doDownloadTheFile(strPath);
			}
			currentFilePath = strPath;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						doDownloadTheFile(strPath);
					} catch (Exception e) {
						e.printStackTrace();
						// Errors on the worker thread are reported on the UI thread, where the
						// dialog and the toast can be touched.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								Toast.makeText(app, "网络异常，请稍候重试！", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doDownloadTheFile(String strPath) throws Exception {
		// Only network URLs are fetched; anything else returns without writing a file.
		if (URLUtil.isNetworkUrl(strPath)) {
			URL myURL = new URL(strPath);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			// createTempFile puts a unique part between fileNa and the extension in /mnt/sdcard/;
			// a prefix shorter than three characters makes it throw, and the worker's catch
			// reports that.
			File myTempFile = File.createTempFile(fileNa, "." + fileEx,new File("/mnt/sdcard/"));
			currentTempFilePath = myTempFile.getAbsolutePath();
			
			FileOutputStream fos = new FileOutputStream(myTempFile);
			byte buf[] = new byte[128];
			// Copies the stream in 128-byte chunks until read returns zero or less.
			do {
				int numread = is.read(buf);
				if (numread <= 0) {
					break;
				}
				fos.write(buf, 0, numread);
			} while (true);
			fos.close();

			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// The file is opened only if it is the same package signed with the same certificates
			// as the installed app; otherwise it is deleted.
			if (isSignedLikeThisApp(myTempFile)) {
				openFile(myTempFile);
			} else {
				myTempFile.delete();
			}
			try {
				is.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Returns false when the archive cannot be parsed, carries no signatures or declares another
	 * package name; otherwise it compares the two signature arrays element by element, in order.
	 */
	private boolean isSignedLikeThisApp(File f) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	private void openFile(File f) {
		Intent intent = new Intent();
		// NEW_TASK lets the viewer start in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}
	
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}
	
	/**
	 * The dialog is indeterminate and cancelable, so the user can dismiss it while the download
	 * runs; doDownloadTheFile dismisses it once the file is written.
	 */
	public void showWaitDialog() {
		mProgressDialog.setMessage("正在更新，请稍候...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}
	
	/**
	 * Sends the invite code as a GET. Only a status 200 reply saves invited=true in config; other
	 * replies and failures only show a toast, and unparsable JSON is only logged.
	 */
	public void uploadCode(String url) {
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(app, "网络异常，验证失败……", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (result.equals("")) {
							Toast.makeText(app, "网络异常，请稍候重试……", Toast.LENGTH_SHORT).show();
						} else {
							JSONObject joRoot = null;
							try {
								joRoot = new JSONObject(result);
								if (joRoot.optString("status").equals("200")) {

									sp = getSharedPreferences("config", MODE_PRIVATE);
									sp.edit().putBoolean("invited", true).commit();
								} else {
									Toast.makeText(app, "邀请码验证失败！",Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
