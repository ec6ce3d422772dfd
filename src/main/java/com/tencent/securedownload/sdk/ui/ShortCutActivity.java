/*
 * Shows a landing screen for an app shortcut. On launch it either opens the target app if it is
 * already installed, or reads an encrypted, comma-separated config file named by the "uri" extra,
 * builds a header and a download button, and reports the open event on a background thread. A
 * button click reports the click, then either installs a downloaded APK whose MD5 and size match
 * the config or starts a download thread; download events pass through handleDownloadStatus, which
 * records per-package progress in progressStates and updates the button. A new intent for another
 * package re-reads the config, rebuilds the UI and replays any stored progress onto the fresh
 * button. A package-added receiver is registered in onCreate and unregistered in onDestroy, which
 * also stops an active download on a separate thread.
 */
package com.tencent.securedownload.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.securedownload.sdk.base.AppContext;
import com.tencent.securedownload.sdk.util.DeviceUtil;
import com.tencent.securedownload.sdk.base.exception.InsufficientStorageException;
import com.tencent.securedownload.sdk.core.ServerCmdClient;
import com.tencent.securedownload.sdk.core.ShortCutManager;
import com.tencent.securedownload.sdk.model.FileInfo;
import com.tencent.securedownload.sdk.model.TaskInfo;
import com.tencent.securedownload.sdk.model.Token;
import com.tencent.securedownload.sdk.notify.DownloadCallback;
import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.logic.notify.DownloadStatus;
import com.tencent.securedownload.sdk.notify.StatusCallback;
import com.tencent.securedownload.sdk.util2.Md5Util;
import com.tencent.securedownload.sdk.util2.SettingStore;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.NetworkUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.ByteCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShortCutActivity extends ShortCutGroupActivity {

	/**
	 * Created in buildUi, so it is null until a config has been parsed; status handling and
	 * onNewIntent assume buildUi has already run.
	 */
	DownloadButton downloadButton;
	Activity hostActivity;

	ServerCmdClient shortCutHelper;
	String packageName;
	private String uri;
	ShortCutInfo shortCutInfo;

	/**
	 * Package names whose open event has already been reported, so onNewIntent reports
	 * CLIENT_OPEN_SHORTCUT at most once per package.
	 */
	private final ArrayList handledPackages = new ArrayList();
	/**
	 * onDestroy starts StopTaskRunnable only when this is non-null.
	 */
	DownloadCallback downloadTask = null;
	private PackageAddedReceiver2 installReceiver;
	/**
	 * Maps package name to an ActionResult whose success field holds the last status: 1
	 * downloading, with code holding the percentage; 2 finished, with message holding the file
	 * path; 3 failed. onNewIntent reads it to restore the button.
	 */
	final HashMap progressStates = new HashMap();

	final Handler handler = new ShortCutHandler(this);

	private Context context;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		hostActivity = this;
		// Both application-context holders are set before parseConfig and createReportRequest run.
		AppContext.init(getApplicationContext());
		AppContextHolder.context = getApplicationContext();
		Intent intent = getIntent();
		if (intent != null) {
			packageName = intent.getStringExtra("packagename");
			uri = intent.getStringExtra("uri");
			if (!TextUtils.isEmpty(packageName)) {
				// On a first launch shortCutInfo is still null here, so the createShortcut call
				// inside launchIfInstalled returns at once.
				if (launchIfInstalled(packageName)) {
					startActivity(getPackageManager()
							.getLaunchIntentForPackage(packageName));
					finish();
					return;
				}
			}

			// A missing uri, an unreadable file or a failed decryption ends the activity without
			// showing any UI.
			if (!parseConfig()) {
				finish();
			} else {
				// Recording the package here stops a later onNewIntent that returns to this
				// package from reporting the open event a second time.
				handledPackages.add(packageName);
				TaskInfo task = createReportRequest("CLIENT_OPEN_SHORTCUT",
						shortCutInfo.ruleId, shortCutInfo.appPackageName);
				reportResult(task);
				buildUi();
				// The receiver is registered only when the config parsed, which matches the null
				// check in onDestroy.
				installReceiver = new PackageAddedReceiver2(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				filter.addDataScheme("package");
				registerReceiver(installReceiver, filter);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (installReceiver != null) {
			this.unregisterReceiver(installReceiver);
		}

		// Stopping the task runs on a new thread, off the main thread.
		if (downloadTask != null) {
			new Thread(new StopTaskRunnable(this)).start();
		}

	}

	/**
	 * Returns true when the package manager has a launch intent for the package, and also calls
	 * createShortcut in that case; any exception is logged and gives false.
	 */
	final boolean launchIfInstalled(String packageName) {
		try {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					packageName);
			if (intent != null) {
				createShortcut();
				return true;
			}
		} catch (Exception e) {
			PLog.error("ShortCutActivity", "startApp " + packageName + " e = "
					+ e.toString());
		}
		return false;
	}

	/**
	 * Runs InstallRunnable on a new thread with the APK path and the auto-install and auto-launch
	 * flags; it always returns -1, and no caller in this class uses the value.
	 */
	final int startDownload(boolean autoInstall, String packageName,
			String apkPath, boolean autoLaunch) {
		new Thread(new InstallRunnable(this, autoInstall, apkPath, autoLaunch,
				packageName)).start();
		return -1;

	}

	// Applies a download status update to the stored state and the button
	static void handleDownloadStatus(ShortCutActivity activity, DownloadEvent event) {
		if (event.status == DownloadStatus.STATUS_PROCESS.getValue()) {
			// A zero total size is skipped entirely, which avoids a division by zero; no state is
			// stored for such an event.
			if (event.totalSize != 0L) {
				ActionResult result = (ActionResult) activity.progressStates
						.get(event.packageName);
				if (result == null) {
					result = new ActionResult();
					activity.progressStates.put(event.packageName, result);
				}
				// The percentage is computed in long arithmetic before the cast, e.g. 3,500,000 of
				// 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
				result.code = (int) (event.currentSize * 100L / event.totalSize);
				result.success = 1;
				int progress = (int) (event.currentSize * 100L / event.totalSize);
				// An event with no package name is treated as belonging to the shown package;
				// events for other packages only update progressStates.
				if (event.packageName == null
						|| event.packageName.equalsIgnoreCase(activity.packageName)) {
					activity.downloadButton.setProgress(progress);
				}
			}
		} else if (event.status == DownloadStatus.STATUS_SINGLE_FINSH.getValue()) {
			ActionResult result = (ActionResult) activity.progressStates
					.get(event.packageName);
			if (result == null) {
				result = new ActionResult();
				activity.progressStates.put(event.packageName, result);
			}
			result.success = 2;
			result.message = event.filePath;
			// Because && binds tighter than ||, this is true for a matching name or a null name,
			// the same test the other branches use.
			if (event.packageName != null
					&& event.packageName.equalsIgnoreCase(activity.packageName)
					|| event.packageName == null) {
				activity.verifyAndInstall(event.filePath);
			}
		} else if (event.status == DownloadStatus.STATUS_SINGLE_FAILED.getValue()) {
			ActionResult result = (ActionResult) activity.progressStates
					.get(event.packageName);
			if (result == null) {
				result = new ActionResult();
				activity.progressStates.put(event.packageName, result);
			}
			result.success = 3;
			if (event.packageName == null
					|| event.packageName.equalsIgnoreCase(activity.packageName)) {
				activity.downloadButton.setNormal();
				activity.downloadButton.setButtonText("下载失败，点击重新下载");
			}
		}
	}

	/**
	 * Static helper that launches through hostActivity's package manager; any exception, such as
	 * one from a package with no launch intent, is logged rather than thrown.
	 */
	static void launchApp(ShortCutActivity activity, String packageName) {
		try {
			activity.startActivity(activity.hostActivity.getPackageManager()
					.getLaunchIntentForPackage(packageName));
		} catch (Exception e) {
			PLog.error("ShortCutActivity", "startApp " + packageName + " e = "
					+ e.toString());
		}
	}

	private void verifyAndInstall(String path) {
		downloadButton.setProgress(100);
		downloadButton.setButtonText("正在安装");
		boolean autoLaunch = false;
		if (shortCutInfo != null) {
			autoLaunch = shortCutInfo.isStartAfterInstall;
		}
		File dFile = new File(path);

		// A missing file gives a null hash, which sends control to the failure branch.
		String fileMd5 = dFile.exists() ? Md5Util.md5OfFile(dFile) : null;
		// The file must match the configured MD5, compared case-insensitively, and the configured
		// byte size; otherwise the button returns to a retry state.
		if (fileMd5 != null && shortCutInfo.fileMd5 != null
				&& fileMd5.equalsIgnoreCase(shortCutInfo.fileMd5)
				&& dFile.length() == shortCutInfo.fileSize) {
			// Both branches go through InstallRunnable; only the autoInstall flag differs.
			if (shortCutInfo.isAutoInstallAfterDownload) {
				startDownload(true, packageName, path, autoLaunch);
			} else {
				startDownload(false, packageName, path, autoLaunch);
			}
		} else {
			downloadButton.setNormal();
			downloadButton.setButtonText("验证失败，点击重新下载");
		}

	}

	StatusCallback downloadListener = new ShortCutResultForwarder(this);

	/**
	 * Builds the report payload for an event name such as CLIENT_OPEN_SHORTCUT or
	 * CLIENT_CLICK_DOWNLOAD, filling device, network and rule fields plus file details read from
	 * SettingStore.
	 */
	final TaskInfo createReportRequest(String event, int ruleId, String apkName) {
		TaskInfo task = new TaskInfo();
		task.appId = "YOUR_APP_ID";
		task.packageName = apkName;
		task.action = event;
		task.guid = SettingStore.getInstance().getString(
				"SDFLKSJNLSJHFIJFPWIEHGGS", "");
		task.flag = 0;
		task.manufacturer = DeviceInfo.getManufacturer();
		task.model = DeviceInfo.getModel();
		// Network codes map as follows: GPRS to 2, 3G and raw type 5 to 3, Wi-Fi to 1, and
		// anything else to 4.
		int type = NetworkUtil.getNetworkType(context);
		if (type == NetworkUtil.NT_GPRS) {
			task.networkType = 2;
		} else if (type == NetworkUtil.NT_3G) {
			task.networkType = 3;
		} else if (type == 5) {
			task.networkType = 3;
		} else if (type == NetworkUtil.NT_WIFI) {
			task.networkType = 1;
		} else {
			task.networkType = 4;
		}
		task.ruleId = ruleId;
		FileInfo fileInfo = new FileInfo();
		// Fields are decoded in order: path, name, md5, type. The first failure, e.g. a
		// non-numeric type, is printed and leaves the later fields unset, and the task is still
		// returned.
		try {
			fileInfo.path = new String(ByteCodec.decode(SettingStore.getInstance()
					.getString("ACCESSAPFAWEFDAVAEURE", "")));
			fileInfo.name = new String(ByteCodec.decode(SettingStore.getInstance()
					.getString("ACCESSPACKAGEFAEVEW", "")));
			fileInfo.md5 = new String(ByteCodec.decode(SettingStore.getInstance()
					.getString("FE3LMLPNLMLJE", "")));
			fileInfo.type = Integer.valueOf(new String(ByteCodec
					.decode(SettingStore.getInstance().getString(
							"LJONLNCAONVAOEFAE", ""))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		task.fileInfo = fileInfo;
		Token token = new Token();
		token.value = "YOUR_TOKEN";
		task.token = token;
		return task;

	}



	/**
	 * Lays out a vertical root: a header holding the title, a 72 dp icon and the body text, then a
	 * white area holding the download button, with the two given weights 10 and 22.
	 */
	private void buildUi() {
		LinearLayout root = new LinearLayout(getApplicationContext(), null);
		root.setBackgroundColor(0xffeeeeee);
		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root);

		LinearLayout header = new LinearLayout(getApplicationContext(), null);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setBackgroundDrawable(DeviceUtil
				.loadAssetDrawable(this, "download/d_pic_download_app.png"));

		titleView = new TextView(context, null);
		titleView.setGravity(Gravity.LEFT | Gravity.TOP);
		titleView.setTextColor(0xffffffff);
		titleView.setTextSize(
				android.util.TypedValue.COMPLEX_UNIT_SP, 20f);
		// Every text and the picture path come from shortCutInfo, so this must run after
		// parseConfig has succeeded.
		titleView.setText(shortCutInfo.title);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceUtil.dpToPx(this, 15),
				DeviceUtil.dpToPx(this, 15), 0, 0);
		header.addView(titleView, lp);

		LinearLayout picLayout = new LinearLayout(getApplicationContext(), null);
		picLayout.setGravity(Gravity.CENTER);
		iconView = new ImageView(getApplicationContext(), null);
		byte[] pic = DeviceUtil.readFileBytes(shortCutInfo.picturePath);
		iconView.setImageDrawable(DeviceUtil.toDrawable(pic));
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		lp = new LinearLayout.LayoutParams(
				DeviceUtil.dpToPx(this, 72),
				DeviceUtil.dpToPx(this, 72));
		picLayout.addView(iconView, lp);
		header.addView(picLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		contentView = new TextView(context, null);
		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.setTextColor(0xffffffff);
		contentView.setPadding(DeviceUtil.dpToPx(this, 45), 0,
				DeviceUtil.dpToPx(this, 45),
				DeviceUtil.dpToPx(this, 38));
		contentView.setText(shortCutInfo.content);
		contentView.setTextSize(
				android.util.TypedValue.COMPLEX_UNIT_SP, 15f);
		contentView.setLineSpacing(DeviceUtil.dpToPx(this, 5), 1.0f);
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		header.addView(contentView, lp);

		root.addView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 10));

		RelativeLayout rl = new RelativeLayout(getApplicationContext(), null);
		rl.setBackgroundColor(-1);
		rl.setGravity(Gravity.CENTER);
		downloadButton = new DownloadButton(context, null);
		downloadButton.setButtonText(shortCutInfo.button);
		downloadButton.setOnClickListener(new ShortCutClickListener(this));
		rl.addView(downloadButton);
		root.addView(rl, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,
				22));
	}

	/**
	 * Reads the file at uri, decrypts it with EncryptTool.decrypt2 and splits the text on commas
	 * into key:value items, so no value can contain a comma. Returns false for a null uri, a
	 * missing file, unread bytes or a failed decryption.
	 */
	private boolean parseConfig() {
		if (uri == null) {
			return false;
		}
		File file = new File(uri);
		if (!file.exists()) {
			return false;
		}
		byte[] bit = DeviceUtil.readFileBytes(uri);
		if (bit == null) {
			return false;
		}
		bit = EncryptTool.decrypt2(bit);
		if (bit == null) {
			return false;
		}
		String content = new String(bit);
		String[] s = content.split(",");
		if (s == null || s.length == 0) {
			return false;
		}
		shortCutInfo = new ShortCutInfo();
		// Each item is tested with contains in the listed order, and the first matching key wins.
		// The value is everything after the key's length from the start of the item, e.g.
		// "button:Install" gives "Install". Unknown items are ignored.
		for (int i = 0; i < s.length; i++) {
			String item = s[i];
			if (item == null) {
				continue;
			}
			if (item.contains("shortcut_name:")) {
				shortCutInfo.shortCutName = item.substring("shortcut_name:"
						.length());
			} else if (item.contains("tittle:")) {
				shortCutInfo.title = item.substring("tittle:".length());
			} else if (item.contains("content:")) {
				shortCutInfo.content = item.substring("content:".length());
			} else if (item.contains("button:")) {
				shortCutInfo.button = item.substring("button:".length());
			} else if (item.contains("picturepath:")) {
				shortCutInfo.picturePath = item.substring("picturepath:"
						.length());
			} else if (item.contains("url:")) {
				shortCutInfo.url = item.substring("url:".length());
			} else if (item.contains("app_name:")) {
				shortCutInfo.appName = item.substring("app_name:".length());
			} else if (item.contains("app_packagename:")) {
				shortCutInfo.appPackageName = item
						.substring("app_packagename:".length());
			} else if (item.contains("isgroup:")) {
				// A flag is true only for the exact text "true"; anything else, "TRUE" included,
				// gives false.
				shortCutInfo.isGroup = item.substring("isgroup:".length())
						.equals("true");
			} else if (item.contains("is_start_after_install:")) {
				shortCutInfo.isStartAfterInstall = item.substring(
						"is_start_after_install:".length()).equals("true");
			} else if (item.contains("file_size:")) {
				// Integer.valueOf throws NumberFormatException for a non-numeric size or rule id;
				// it is not caught here, so it reaches the caller.
				shortCutInfo.fileSize = Integer.valueOf(item.substring("file_size:"
						.length()));
			} else if (item.contains("file_md5:")) {
				shortCutInfo.fileMd5 = item.substring("file_md5:".length());
			} else if (item.contains("rule_id:")) {
				shortCutInfo.ruleId = Integer.valueOf(item.substring("rule_id:"
						.length()));
			} else if (item.contains("is_install_after_download:")) {
				// recognised but not used
			} else if (item.contains("is_auto_install_after_download:")) {
				shortCutInfo.isAutoInstallAfterDownload = item.substring(
						"is_auto_install_after_download:".length()).equals(
						"true");
			}

		}
		return true;
	}

	// Handles a click on the download button
	static void onDownloadClicked(ShortCutActivity activity) {
		// The click is reported before anything else, even when the config lacks an app name or
		// URL and nothing further happens.
		activity.reportResult(activity.createReportRequest("CLIENT_CLICK_DOWNLOAD",
				activity.shortCutInfo.ruleId, activity.shortCutInfo.appPackageName));
		if (!TextUtils.isEmpty(activity.shortCutInfo.appName)
				&& !TextUtils.isEmpty(activity.shortCutInfo.url)) {
			if (activity.launchIfInstalled(activity.packageName)) {
				activity.startActivity(activity.getPackageManager()
						.getLaunchIntentForPackage(activity.packageName));
			} else {
				activity.downloadButton.setEnabled(false);
				activity.downloadButton.setLoading();
				activity.downloadButton.setProgress(0);
				activity.downloadButton.setButtonText("正在下载");
				// getDownloadDir gives the expected APK path. An existing file there is reused
				// only when its MD5 and size match the config.
				String path = activity.getDownloadDir();
				File file;
				boolean verified;
				if (!TextUtils.isEmpty(path) && (file = new File(path)).exists()) {
					String fileMd5 = Md5Util.md5OfFile(file);
					verified = fileMd5 != null && activity.shortCutInfo.fileMd5 != null
							&& fileMd5.equalsIgnoreCase(activity.shortCutInfo.fileMd5)
							&& activity.shortCutInfo.fileSize == file.length();
				} else {
					verified = false;
				}
				if (verified) {
					if (activity.shortCutInfo.isAutoInstallAfterDownload) {
						// The install uses the config's appPackageName, not the packageName taken
						// from the intent.
						activity.startDownload(true, activity.shortCutInfo.appPackageName,
								activity.getDownloadDir(), activity.shortCutInfo.isStartAfterInstall);
					} else {
						activity.startDownload(false, activity.shortCutInfo.appPackageName,
								activity.getDownloadDir(), activity.shortCutInfo.isStartAfterInstall);
					}
				} else {
					// Otherwise a new download runs on a background thread, and its progress comes
					// back through handleDownloadStatus.
					new Thread(new DownloadRunnable(activity)).start();
				}
			}
		}
	}

	/**
	 * Sends the report through ReportRunnable on a new thread; the caller does not wait for the
	 * outcome.
	 */
	public void reportResult(TaskInfo task) {
		PLog.info("ShortCutActivity", "reportResult()");
		new Thread(new ReportRunnable(this, task)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers an app installed while the screen was in the background: the button switches to
		// an open action.
		if(launchIfInstalled(packageName)) {
			downloadButton.setButtonText("立即打开");
			downloadButton.setNormal();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String name = intent.getStringExtra("packagename");
		intent.getStringExtra("uri");
		// Only a different package name re-initialises the screen; a repeated intent for the
		// current package leaves all state as it is.
		if (name != null && !name.equalsIgnoreCase(packageName)) {
			packageName = intent.getStringExtra("packagename");
			String path = intent.getStringExtra("uri");
			PLog.error("ShortCutActivity", "packName:" + packageName
					+ " path:" + path);
			uri = path;
			if (!TextUtils.isEmpty(packageName)) {
				if (launchIfInstalled(packageName)) {
					startActivity(getPackageManager()
							.getLaunchIntentForPackage(packageName));
					finish();
					return;
				}
			}

			if (!parseConfig()) {
				finish();
			} else {
				// buildUi replaces the content view, so the stored progress for this package is
				// replayed onto the new button below.
				buildUi();
				ActionResult result = (ActionResult) progressStates
						.get(packageName);
				if (result != null) {
					switch (result.success) {
					case 1:
						downloadButton.setEnabled(false);
						downloadButton.setLoading();
						downloadButton.setButtonText("正在下载");
						downloadButton.setProgress(result.code);
						break;
					case 2:
						String string = result.message;
						// A finished download is checked again through verifyAndInstall using the
						// saved file path.
						verifyAndInstall(string);
						break;
					case 3:
						downloadButton.setNormal();
						downloadButton.setButtonText("下载失败，点击重新下载");
						break;
					default:
						break;
					}
				} else {
					// With no stored progress, the open event is reported unless this package was
					// already reported.
					if (!handledPackages.contains(packageName)) {
						handledPackages.add(packageName);
						TaskInfo task = createReportRequest("CLIENT_OPEN_SHORTCUT",
								shortCutInfo.ruleId,
								shortCutInfo.appPackageName);
						reportResult(task);

					}
				}
			}
		}
	}
	
	private TextView titleView;
	
	private ImageView iconView;
	
	private TextView contentView;

	/**
	 * When isGroup is false, it deletes the named shortcut and stops. Otherwise it deletes the
	 * config file and rebuilds its parent directory path; if that directory is then empty, it
	 * deletes the group shortcut named by the decoded directory name.
	 */
	final void createShortcut() {

		if (shortCutInfo == null) {
			return;
		}
		if (!shortCutInfo.isGroup) {
			ShortCutManager.deleteShortCut(context, false,
					shortCutInfo.shortCutName);
			return;
		}

		new ShortCutManager();
		final Context context = this.context;

		String path = this.uri;

		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}

			String directory = null;
			String packageName = null;

			String[] names = path.split("/");
			if (names != null && names.length > 0) {
				// rebuild the parent directory of the config file
				for (int i = 0; i < names.length - 1; i++) {
					if (i == 0) {
						directory = (new StringBuilder(String
								.valueOf(names[i]))).append(File.separatorChar).toString();
					} else if (i == names.length - 2) {
						directory = new StringBuilder(String
								.valueOf(directory)).append(names[i]).toString();
					} else {
						directory = new StringBuilder(String
								.valueOf(directory)).append(names[i]).append(
								File.separatorChar).toString();
					}
				}
				packageName = names[names.length - 2];
				if (TextUtils.isEmpty(packageName)) {
					return;
				}
				packageName = new String(ByteCodec.decode(packageName));
			}
			File dirFile = new File(directory);
			if (dirFile.exists()) {
				File[] files = dirFile.listFiles();
				if (files == null || files.length == 0) {
					ShortCutManager.deleteShortCut(context, true, packageName);
				}
			}

		} catch (Throwable e) {
			PLog.error("ShortCutCreatProcess", e.toString());
		}
	}

	/**
	 * Uses the stored directory setting or, when it is empty, DeviceUtil.getApkDirectory(), and
	 * appends appName, e.g. "/sdcard/apk" and "demo" give "/sdcard/apk/demo". An
	 * InsufficientStorageException or an empty directory gives null.
	 */
	final String getDownloadDir() {
		String path = null;
		try {
			path = SettingStore.getInstance().getString(
					"CDEGRFESAXDEHVEFEJOILLOE", "");
			if (path.equals("")) {
				path = DeviceUtil.getApkDirectory();
			}
		} catch (InsufficientStorageException e) {
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(path)) {
			return null;
		} else {
			return new StringBuilder(String.valueOf(path)).append(File.separator).append(shortCutInfo.appName).toString();
		}
	}

}
