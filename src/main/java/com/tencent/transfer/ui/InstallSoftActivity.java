/*
 * Lists received APK files and installs them, either through the system installer one at a time or
 * through SilentInstallManager on rooted devices, and manages a card that recommends, downloads
 * and installs one extra package. initData starts the background list load behind a loading
 * dialog, creates the downloader and registers this activity for silent-install events; finish and
 * onDestroy unregister it. Listener callbacks and worker threads reach the views through
 * runOnUiThread or installHandler. mSelectApkItem and mSelectApkPosition hold the item being
 * installed, and onActivityResult and checkInstalledVersion later read them. downloadState is 0
 * when the recommended APK still needs downloading and 3 when it is ready to install.
 */
package com.tencent.transfer.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.silentinstall.SilentInstallCallback;
import com.tencent.transfer.silentinstall.SilentInstallListener;
import com.tencent.transfer.silentinstall.SilentInstallManager;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.dataprovider.entity.OperateDetail;
import com.tencent.transfer.services.download.ApkDownloader;
import com.tencent.transfer.services.download.DownloadUtil;
import com.tencent.transfer.services.download.InstallState;
import com.tencent.transfer.services.download.SoftwareUtil;
import com.tencent.transfer.tool.ApkUtil;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.transfer.tool.RootUtil;
import com.tencent.transfer.ui.adapter.InstallSoftAdapter;
import com.tencent.transfer.ui.adapter.ItemActionListener;
import com.tencent.transfer.ui.adapter.ItemLongClickListener;
import com.tencent.transfer.ui.component.RecommendComponent;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.ToastUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/** 安装软件界面 */
public class InstallSoftActivity extends TBaseTopbarActivity implements
		SilentInstallListener, SilentInstallCallback, ItemLongClickListener,
		ItemActionListener {
	InstallSoftAdapter mAdapter;
	/** The adapter under the name the runnables use. */
	InstallSoftAdapter softAdapter;
	private ListView mListView;
	private Queue<OperateDetail> mQueue;
	/**
	 * Filled by normalInstallAll and drained one item per installNextFromQueue call.
	 */
	private Queue<OperateDetail> normalInstallQueue;// 普通安装的队列,目前是为了使全部安装编程强制性的顺序安装
	private ProgressDialog mProgressDialog = null;
	private PackageManager packageManager = null;
	/**
	 * Stays -1 until an install is chosen; it is set from positionOf, so it can also be -1 when
	 * the item is no longer in the list.
	 */
	private int mSelectApkPosition = -1;
	/**
	 * The item whose install is in progress; onActivityResult with request code 1 resets its
	 * operateType to 0.
	 */
	OperateDetail mSelectApkItem = null;
	private int mLocalAppNum = 0;
	/**
	 * Read from the intent extras: 0 or less, or 1, hides the recommend card; 2 shows it with a
	 * download button; any other positive value shows it with an install button.
	 */
	private int mInstallType = 0;
	/**
	 * Volatile so that a value written on one thread is seen by click handlers on another; only 0
	 * and 3 are written in this class.
	 */
	volatile int downloadState = 0;

	/** 最底下用来显示的Layout对象 */
	RelativeLayout mBottomLayout = null;

	/** obsolete 最底下用来显示的word的TextView对象 */
	private TextView mBottomDialogWord = null;

	RecommendComponent recommendComponent;
	TopBar topBar;
	Button downloadButton;
	TextView descriptionText;
	Button installAllButton;// 全部安装按钮
	/**
	 * Denominator of the percentage in updateDownloadProgress, so it must hold the expected byte
	 * count before progress arrives.
	 */
	int needDownloadSize = 0;
	/**
	 * True from startDownload until a state, cancel or network-error handler clears it; while
	 * true, back asks for confirmation and onResume leaves the card alone.
	 */
	private volatile boolean isDownloading = false;

	/** 推荐qq手机管家下载管理 */
	ApkDownloader downloadManager = null;

	private final String INSTALL_SOFT_CONTENT_LENGTH_URL = "https://download.example/s?aid=index&g_f=462";

	/**
	 * What codes for installHandler; in this class startDownload sends UPDATE_DIALOG and
	 * onActivityResult sends INSTALLAPP_FINISH.
	 */
	private final int UPDATE_TOAST = 1;
	private final int UPDATE_DIALOG = 1;
	private final int UPDATE_SUCCESS = 3;
	private final int UPDATE_FAIL = 4;
	private final int UPDATE_PROGRESS = 5;
	private final int CANCEL_DOWNLOAD = 6;
	private final int ALREADY_INSTALL = 7;
	/**
	 * Last percentage shown on the card. It is static, so every instance shares it, and each
	 * finish, cancel or error path resets it to 0.
	 */
	static int lastProgress = 0;

	private final int TOPBAR_LEFT = 8;
	private final int TOPBAR_RIGHT = 9;

	private final int SHOW_DIALOG_CONFIRM_ALL = 10;
	private final int INSTALLAPP_FINISH = 11;
	private final int FINISH_UI_SHOW = 12;
	boolean finishedFlag = false;

	/**
	 * Given to the top bar's right button only while the list is non-empty, in updateEmptyView.
	 */
	private final View.OnClickListener topbarClickListener = new TopbarClickListener(this);
	private View.OnClickListener installAllListener = new InstallAllListener(
			this);

	/** 底层提示图片的监听器 */
	private final View.OnClickListener imageClickListener = new InstallSoftBottomDialogClickListener(
			this);
	/** 处理安装列表的界面 */
	Handler installHandler = new InstallSoftHandler(this);
	private boolean dialogShown = false;

	@Override
	protected void initData() {
		showLoading();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mLocalAppNum = bundle.getInt("INTENT_LOCAL_APP_NUM");
			mInstallType = bundle.getInt("belnonor_install_type");
		}
		if (mLocalAppNum > 0) {
		}

		// The downloader reports its progress and results through DownloadProgressListener, which
		// holds this activity.
		downloadManager = new ApkDownloader(new DownloadProgressListener(
				InstallSoftActivity.this));

		mQueue = new LinkedList<OperateDetail>();
		normalInstallQueue = new LinkedList<OperateDetail>();
		// Registers for silent-install callbacks; both finish and onDestroy remove the
		// registration, so either exit path unregisters.
		SilentInstallManager.getInstance().addListener(this);
	}

	@Override
	protected void loadData() {
		// Clears the new-software check flag and starts the root check off the UI thread;
		// installSoft and onItemChoose later branch on RootUtil.isSystemRooted.
		SharedSettings.setBoolean("key_need_check_new_software", false);
		RootUtil.checkSystemRootAsync();
	}

	/** 标题栏按钮点击 */
	@Override
	protected boolean onTopbarClick(View view) {
		// The left button confirms exit and the right button confirms deleting everything; other
		// ids return false so the caller can handle them.
		switch (view.getId()) {
		case R.id.custom_topbar_btn_left:
			confirmExit();
			break;
		case R.id.custom_topbar_btn_right:
			confirmDeleteAll();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_install_soft);

		topBar = (TopBar) findViewById(R.id.install_soft_top_bar);
		initTopbarButtons(topBar, R.string.install_soft_title, R.drawable.bg_btn_back,
				R.drawable.bg_btn_delete);
		InstallStateClickListener installStateItemClickListener = new InstallStateClickListener(
				this);
		recommendComponent = (RecommendComponent) this
				.findViewById(R.id.receive_soft_recommend_layout);
		recommendComponent.setOnClickListener(installStateItemClickListener);
		downloadButton = (Button) recommendComponent
				.findViewById(R.id.download_btn);
		downloadButton.setOnClickListener(installStateItemClickListener);
		descriptionText = (TextView) recommendComponent
				.findViewById(R.id.description);

		// Decides the card's first state from the install type; the same text and downloadState
		// pairs are reused in onResume and updateDownloadState.
		if (mInstallType > 0) {
			if (mInstallType == 1) {
				recommendComponent.setVisibility(View.GONE);
			} else if (mInstallType == 2) {
				recommendComponent.setVisibility(View.VISIBLE);
				downloadState = 0;
				downloadButton.setText(R.string.more_recommend_download);
			} else {
				recommendComponent.setVisibility(View.VISIBLE);
				downloadState = 3;
				downloadButton.setText(R.string.more_recommend_install);
			}
		} else {
			recommendComponent.setVisibility(View.GONE);
		}

		mAdapter = new InstallSoftAdapter(this, this, this);
		// Both fields refer to the same adapter, so changes made through either one show in the
		// list.
		softAdapter = mAdapter;

		((LinearLayout) findViewById(R.id.softwareRootLayout))
				.setBackgroundColor(getResources().getColor(
						R.color.pack_backgroud));

		mListView = (ListView) findViewById(R.id.soft_list_view);
		mListView
				.setBackgroundColor(getResources().getColor(
						R.color.pack_backgroud));
		mListView.setAlwaysDrawnWithCacheEnabled(false);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		mBottomLayout = (RelativeLayout) findViewById(R.id.soft_bottom_layout);
		mBottomDialogWord = (TextView) findViewById(R.id.soft_bottom_dialog_word);

		// The image in the bottom strip gets its own listener; mBottomDialogWord is only looked up
		// here.
		findViewById(R.id.soft_bottom_dialog_imageview).setOnClickListener(imageClickListener);
		installAllButton = (Button) findViewById(R.id.btn_install_all);
		installAllButton.setOnClickListener(installAllListener);
	}

	@Override
	public void finish() {
		PLog.i("InstallSoftActivity", "finish()");
		// Unregisters before super.finish so no silent-install callback reaches a closing
		// activity; onDestroy repeats the removal.
		SilentInstallManager.getInstance().removeListener(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		SilentInstallManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from doInstallApk. On return from the system installer, the item
		// leaves the installing state, its installed version is checked, and INSTALLAPP_FINISH is
		// posted.
		if (requestCode == 1 && mSelectApkItem != null) {
			mSelectApkItem.operateType = 0;
			checkInstalledVersion();
			installHandler.sendEmptyMessage(INSTALLAPP_FINISH);
		}
		// Request code 10 comes from installApp2 for the recommended package. If it is installed
		// on return, the card is hidden; otherwise the button is restored.
		if (requestCode == 10) {
			if (SoftwareUtil.getInstallState("com.tencent.qqpim") == InstallState.INSTALLED) {// 在onActivityResult的时候获取安装成功的回调，当作已经拉起的处理
				recommendComponent.setVisibility(View.GONE);
			} else {
				updateRecommendView(true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 监听系统按键返回键，判断是否退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is always consumed and routed through confirmExit, so it never closes the screen
		// directly during a download.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void confirmExit() {
		// During a download, a dialog offers to keep downloading or to leave, and
		// ReturnToServerListener handles the choice; otherwise the activity finishes at once.
		if (isDownloading) {
			Dialog dlg = DialogUtil
					.createDialogIfContextValid(
							InstallSoftActivity.this,
							"",
							"",
							getString(R.string.more_recommend_downloading_return_ask),
							R.drawable.gantan,
							getString(R.string.more_recommend_downloaing_go_on),
							getString(R.string.more_recommend_downloading_return_sure),
							new ReturnToServerListener(this), null, false,
							Gravity.CENTER);
			if (null != dlg && null != InstallSoftActivity.this && !isFinishing())
				dlg.show();
		} else {
			finish();
		}
	}

	final void startDownload() {
		// The content length is fetched on a new thread, the dialog message is queued, and only
		// then is the download marked as running.
		new Thread(new ContentLengthFetcher(this)).start();
		installHandler.sendEmptyMessage(UPDATE_DIALOG);
		isDownloading = true;
	}

	final void cancelDownload() {
		// This only asks the downloader to stop; onDownloadCanceled resets the card and clears the
		// cancelled flag.
		downloadManager.cancel();
	}

	final void openBelnonor() {
		try {
			// If the package is already running, the code tries to bring its task forward instead
			// of starting a fresh launch.
			if (SoftwareUtil.isAppRunning("com.tencent.qqpim")) {
				ActivityManager manager = (ActivityManager) AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
				//启动移动到后台的qq手机管家
				ActivityManager.RunningTaskInfo belnonorTask = null;
				// Up to 100 running tasks are scanned for one whose top and base activities both
				// belong to the package.
				List<ActivityManager.RunningTaskInfo> taskInfoList = manager.getRunningTasks(100);
				for (ActivityManager.RunningTaskInfo info : taskInfoList) {
					if (info.topActivity.getPackageName().equals("com.tencent.qqpim")&&info.baseActivity.getPackageName().equals("com.tencent.qqpim")) {
						belnonorTask = info;
						break;
					}
				}
				if (belnonorTask != null) {
					// On API 11 and later the task is moved to the front by id, and the method
					// returns.
					if (DeviceInfo.isSdkAtLeast11()) {
						new TaskFocusHelper(this).bringTaskToFront(this, belnonorTask.id);
						PLog.i("InstallSoftActivity", "move task to front");
						return;
					} else {
						// Before API 11, the same task id is looked up among up to 8 recent tasks,
						// and its base intent is relaunched.
						List<ActivityManager.RecentTaskInfo> taskInfoList2 = manager.getRecentTasks(8, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
						ActivityManager.RecentTaskInfo launchRecentTaskInfo = null;
						for(ActivityManager.RecentTaskInfo info : taskInfoList2) {
							if(info.id == belnonorTask.id) {
								launchRecentTaskInfo = info;
								break;
							}
						}
						if (launchRecentTaskInfo != null) {
							 Intent mLaunchIntent = new Intent(launchRecentTaskInfo.baseIntent);
							if (launchRecentTaskInfo.origActivity != null) {
								mLaunchIntent.setComponent(launchRecentTaskInfo.origActivity);
							}
							// Removes RESET_TASK_IF_NEEDED and adds NEW_TASK, so the existing task
							// is resumed as it is rather than reset.
							mLaunchIntent.setFlags(
				                    ((mLaunchIntent.getFlags()&~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) | Intent.FLAG_ACTIVITY_NEW_TASK)
				                    );
							 mLaunchIntent.addFlags(
						                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
							startActivity(mLaunchIntent);
						}
						// On this branch the method returns even when no recent entry matched, so
						// nothing is launched then.
						return;
					}
				}
				PLog.i("InstallSoftActivity", "task not found, launch app");
			}
			// Reached when the package is not running or no matching task was found; any exception
			// on the way, including a failed launch, ends in the not-installed toast.
			Intent intent = new Intent();
			intent = getPackageManager().getLaunchIntentForPackage(
					"com.tencent.qqpim");
			startActivity(intent);
		} catch (Exception ex) {
			ToastUtil.showToastRes(R.string.more_recommend_not_install,
					Toast.LENGTH_LONG);
			PLog.e("InstallSoftActivity", "open error:" + ex.toString());
		}
	}

	private void refreshBelnonorState() {
		// Hides the card on the UI thread only when the package is installed and the card exists.
		if (SoftwareUtil.getInstallState("com.tencent.qqpim") == InstallState.INSTALLED && recommendComponent != null) {
			this.runOnUiThread(new HideViewRunnable(this));
		}
	}

	private void updateRecommendView(boolean flag) {
		// Posts the update to the UI thread so listener callbacks on other threads can call it.
		this.runOnUiThread(new RecommendButtonUpdater(this, flag));
	}

	@Override
	public void onCleanFinished(boolean success) {
		if (!success) {
			updateRecommendView(true);
		}
		// 已安装qqpim时隐藏推荐布局
		refreshBelnonorState();
	}

	final void installSoft() {
		String path = SoftwareUtil.getApkPath("com.tencent.qqpim");
		// An empty APK path means nothing has been downloaded, so only a toast is shown.
		if (!TextUtils.isEmpty(path)) {
			if (RootUtil.isSystemRooted()) {
				// On rooted devices, the stored silent-install choice decides: 1 scans for silent
				// install, -1 and unknown values use the system installer, and 0 asks first.
				switch (PrefsStore.getInt("key_silent_install", 0)) {
				case 1:// 用户已同意静默安装
					SilentInstallManager.getInstance().startScan();
					break;
				case -1:// 用户拒绝静默安装
					SoftwareUtil.installApp2("com.tencent.qqpim", path, this,
							true, 10);
					break;
				case 0:// 首次询问
					DialogUtil
							.createDialog(
									this,
									getResources()
											.getString(
													R.string.install_soft_enable_silent_install_title),
									null,
									getResources()
											.getString(
													R.string.install_soft_enable_silent_install_detail),
									R.drawable.icon_ask_for_silent_install,
									getResources().getString(
											R.string.install_soft_enable),
									getResources().getString(
											R.string.install_soft_not_enable),
									silentOkListener, silentCancelListener,
									false, Gravity.CENTER).show();
					break;
				default:
					SoftwareUtil.installApp2("com.tencent.qqpim", path, this,
							true, 10);
					break;
				}
			} else {
				// Without root, it always uses the system installer with request code 10, which
				// onActivityResult handles.
				SoftwareUtil.installApp2("com.tencent.qqpim", path, this, true,
						10);
			}
		} else {
			ToastUtil.showToastRes(R.string.more_recommend_install_not_exist,
					Toast.LENGTH_LONG);
		}
	}

	/** 下载到进度变化 更新队 */
	void updateDownloadProgress(long download) {
		PLog.d("InstallSoftActivity", ",getNeedDownloadSize:" + needDownloadSize
				+ ", download:" + download);
		// Percentage of the expected size: with needDownloadSize 2,000,000 and download 500,000,
		// this is 100 * 500,000 / 2,000,000 = 25. The multiplication is done in long.
		int current = (int) (100 * download / needDownloadSize);
		// Redraws only when the percentage strictly rises and stays at most 100, so repeated
		// reports of the same value change nothing.
		if (lastProgress != current && current > lastProgress && current <= 100) {
			PLog.d("InstallSoftActivity", "current progress:" + current);
			descriptionText.setText(getString(R.string.more_recommend_downloading)
					+ current + getString(R.string.more_recommend_download_progress));
			lastProgress = current;
		}
	}

	void updateDownloadState(int downloadStatus) {
		lastProgress = 0;
		isDownloading = false;
		// Status 1 means downloaded and switches the card to install (state 3). Statuses 5, 3 and
		// 2 show a no-storage, no-space or generic error with a download button (state 0). Other
		// codes only reset progress and isDownloading.
		if (downloadStatus == 1) {
			descriptionText.setText(R.string.more_recommend_download_success);
			downloadButton.setText(R.string.more_recommend_install);
			downloadState = 3;
		} else if (downloadStatus == 5) {
			descriptionText
					.setText(R.string.more_recommend_download_error_without_sdcard);
			downloadButton.setText(R.string.more_recommend_download);
			downloadState = 0;
		} else if (downloadStatus == 3) {
			descriptionText
					.setText(R.string.more_recommend_download_error_no_enough_space);
			downloadButton.setText(R.string.more_recommend_download);
			downloadState = 0;
		} else if (downloadStatus == 2) {
			descriptionText.setText(R.string.more_recommend_download_error);
			downloadButton.setText(R.string.more_recommend_download);
			downloadState = 0;
		}
	}

	final void onDownloadCanceled() {
		lastProgress = 0;
		descriptionText.setText(R.string.more_recommend_description);
		downloadButton.setText(R.string.more_recommend_download);
		// Deletes the partly downloaded file, so the next attempt starts from scratch.
		DownloadUtil.deleteFile(SoftwareUtil.getApkPath("com.tencent.qqpim"));
		downloadState = 0;
		isDownloading = false;
		// Clears the downloader's cancelled flag so a later download is not treated as cancelled.
		downloadManager.setCancelled(false);
	}

	/**
	 * Resets the card like a cancel and deletes the partial file, but leaves the downloader's
	 * cancelled flag unchanged.
	 */
	final void onNetworkError() {
		lastProgress = 0;
		descriptionText.setText(R.string.more_recommend_download_error_with_net_error);
		downloadButton.setText(R.string.more_recommend_download);
		DownloadUtil.deleteFile(SoftwareUtil.getApkPath("com.tencent.qqpim"));
		downloadState = 0;
		isDownloading = false;
	}

	final void checkInstalledVersion() {
		// 在刷UI的地方判断下是否已经安装好
		PackageInfo packageInfo = null;
		// Holds the same lock as onInstallProgress and checkSilentInstallDone, so the shared
		// selection and packageManager are not changed halfway through.
		synchronized (this) {
			if (mSelectApkItem == null) {
				return;
			}
			if (packageManager == null) {
				packageManager = getPackageManager();
			}
			try {
				// Uses the item's md5 field as the package name. If the lookup throws, packageInfo
				// stays null and the item counts as not installed.
				packageInfo = packageManager.getPackageInfo(
						mSelectApkItem.md5, 0);
			} catch (Exception e) {
				PLog.i("InstallSoftActivity", "未安装" + mSelectApkItem.name);
			}

			if (packageInfo != null) {
				PLog.i("InstallSoftActivity", "已安装" + mSelectApkItem.name);

				// The row is deleted only when the installed versionName equals the item's version
				// string; a different installed version just logs both values.
				if (mSelectApkItem != null && (mSelectApkItem.version != null)
						&& mSelectApkItem.version.equals(packageInfo.versionName)) {
					PLog.i("InstallSoftActivity",
							"selectApkItem.versionName.equals(packageInfo.versionName),is"
									+ mSelectApkItem.version);
					this.runOnUiThread(new DeleteSoftTask(this));
				} else {
					PLog.i("InstallSoftActivity",
							"selectApkItem.versionName="
									+ mSelectApkItem.version
									+ " pacakgeInfo.versionName="
									+ packageInfo.versionName);
				}
			}
		}
		// The adapter is refreshed even when nothing was deleted; the only skip is the early
		// return when no item is selected.
		this.runOnUiThread(new RefreshAdapterTask(this));
	}

	void removeSoft(int pos, String path) {
		// The row is read for logging before removal, so pos must still be a valid adapter
		// position.
		PLog.i("InstallSoftActivity", "delSoft_freshUI,pos=" + pos + " path=" + path
				+ " name=" + ((OperateDetail) mAdapter.getItem(pos)).name);
		// The APK file is deleted before its row is removed, and then the empty view is updated.
		DownloadUtil.deleteFile(path);
		mAdapter.removeItem(pos);
		updateEmptyView();
	}

	final void updateEmptyView() {
		// A non-empty list shows the delete-all button and hides the empty layout; an empty or
		// null list does the reverse.
		if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
			topBar.setRightButton(true, topbarClickListener,R.drawable.bg_btn_delete);
			findViewById(R.id.layout_source_zero).setVisibility(View.GONE);

		} else {
			topBar.setRightButton(false, null);
			findViewById(R.id.layout_source_zero).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs only when no download is in progress and the card is enabled; during a
		// silent-install scan the button is only updated with false.
		if (!isDownloading && mInstallType > 0) {
			if (!SilentInstallManager.getInstance().isScanning()) {
				updateRecommendView(true);
				InstallState state = SoftwareUtil
						.getInstallState("com.tencent.qqpim");
				// Brings the card in line with the package's current state: installed hides it,
				// NOT_EXIST asks for download (state 0), and NOT_INSTALL asks for install (state
				// 3).
				if (state == InstallState.INSTALLED) {
					recommendComponent.setVisibility(View.GONE);
				} else if (state == InstallState.NOT_EXIST) {
					recommendComponent.setVisibility(View.VISIBLE);
					downloadButton.setText(R.string.more_recommend_download);
					descriptionText
							.setText(R.string.more_recommend_description);
					downloadState = 0;
				} else if (state == InstallState.NOT_INSTALL) {
					recommendComponent.setVisibility(View.VISIBLE);
					downloadButton.setText(R.string.more_recommend_install);
					descriptionText
							.setText(R.string.more_recommend_download_success);
					downloadState = 3;
				}
			} else {
				updateRecommendView(false);
			}
		}
	}

	/** 加载数据 */
	private void showLoading() {
		// The loading dialog shows first, and then SourceListActivity runs on its own thread.
		showProgress(getString(R.string.install_soft_loading));
		new Thread(new SourceListActivity(this)).start();
	}

	final void refreshInstallState() {
		PLog.i("InstallSoftActivity", "checkSilentInstallerList()");
		// Copies the install state of the item the silent installer is working on onto the
		// matching adapter row, found with positionOf.
		OperateDetail curItem = SilentInstallManager.getInstance()
				.getCurrentItem();
		if (null != curItem) {
			PLog.i("InstallSoftActivity", "null!=curItem,name=" + curItem.name);
			int curPos = mAdapter.positionOf(curItem);
			if (-1 != curPos) {
				OperateDetail myItem = (OperateDetail) mAdapter.getItem(curPos);
				myItem.operateType = curItem.operateType;
			}
		}

		// checkInstalledList
		PLog.i("InstallSoftActivity", "before getInstallList ");
		LinkedBlockingQueue<OperateDetail> installerList = SilentInstallManager
				.getInstance().getInstallQueue();
		PLog.i("InstallSoftActivity",
				"after getInstallList,size=" + installerList.size());
		// Does the same for every item still waiting in the silent-install queue; items not in the
		// adapter are skipped.
		for (OperateDetail installerItem : installerList) {
			PLog.i("InstallSoftActivity", "installerItem is "
					+ installerItem.name + " state=" + installerItem.operateType);
			int curPos = mAdapter.positionOf(installerItem);
			if (curPos != -1) {
				OperateDetail myItem = (OperateDetail) mAdapter.getItem(curPos);
				myItem.operateType = installerItem.operateType;
			}
		}

		boolean areAllInstalling = true;
		// An empty list counts as all installing, so install-all is disabled. Otherwise a single
		// row with operateType 0 enables it; for example, types 1, 1, 0 enable it.
		if (mAdapter == null || mAdapter.getData() == null
				|| mAdapter.getData().size() == 0) {
			areAllInstalling = true;
		} else {
			for (Object object : mAdapter.getData()) {
				OperateDetail myItem = (OperateDetail) object;
				PLog.i("InstallSoftActivity", "in for myItem=" + myItem.name);
				if (0 == myItem.operateType) {
					areAllInstalling = false;
					break;
				}
			}
		}
		if (mAdapter == null) {
			PLog.i("InstallSoftActivity", "mAdapter==null");
		} else if (mAdapter.getData() == null) {
			PLog.i("InstallSoftActivity", "mAdapter.getData()==null");
		}
		if (areAllInstalling) {
			PLog.i("InstallSoftActivity", "areAllInstalling");
			setInstallAllEnabled(false);
		} else {
			PLog.i("InstallSoftActivity", "!areAllInstalling");
			setInstallAllEnabled(true);
		}
		// The list is redrawn on the UI thread after the install states were changed.
		this.runOnUiThread(new InstallSoftRefreshRunnable(this));
	}

	/**
	 * Do normal install,set icon
	 */
	void doNormalInstall(int pos, Object object) {
		PLog.i("InstallSoftActivity", "doNormalInstall(int pos,Object object)");
		// Records the selection and marks it installing (operateType 1) before the system
		// installer opens, so the row shows the new state at once.
		mSelectApkPosition = pos;
		mSelectApkItem = (OperateDetail) object;
		mSelectApkItem.operateType = 1;
		this.runOnUiThread(new InstallSoftNotifyRunnable(this));
		doInstallApk();
	}

	@Override
	public void onInstallSucceed(String pkgName) {
		PLog.i("InstallSoftActivity", "onSilentInstallSucceed");
		// Callbacks arriving while the activity is finishing are dropped, so no UI work is posted
		// to a closing screen.
		if (!isFinishing())
			this.runOnUiThread(new InstallSoftResetRunnable(this));
	}

	@Override
	public void onInstallFail(String pkgName) {
		PLog.i("InstallSoftActivity", "onSilentInstallFail");
		if (!isFinishing())
			this.runOnUiThread(new InstallSoftCannotInstallRunnable(this));
	}

	/**
	 * Used by the first-time silent-install dialog in installSoft.
	 */
	private DialogInterface.OnClickListener silentOkListener = new SilentInstallDialogListener(
			this);

	private DialogInterface.OnCancelListener silentCancelListener = new SilentInstallCancelListener2(
			this);

	/** 安装列表的处理 */
	@Override
	public void onItemChoose(int pos, View view, Object object) {
		PLog.i("InstallSoftActivity", "onClickButton");
		OperateDetail operateDetail = (OperateDetail) object;
		if (null != operateDetail) {
			// A missing APK file is reported for its row, and the install stops there.
			File f = new File(operateDetail.path);
			if (!f.exists()) {
				this.runOnUiThread(new ApkNotExistRunnable(this, pos));
				return;
			}

			if (RootUtil.isSystemRooted()) {
				// 0 asks whether to enable silent install; -1 uses the system installer; any other
				// value does nothing.
				switch (PrefsStore.getInt("key_silent_install", 0)) {
				case 0:
					PLog.i("InstallSoftActivity",
							"SILENT_INSTALL_FIRST_TIME");
					this.runOnUiThread(new SilentInstallDialogRunnable(this,
							object, pos));
					break;
				case 1:
					PLog.i("InstallSoftActivity",
							"SILENT_INSTALL_USER_ACCEPTED");
					this.runOnUiThread(new SoftEnableStateRunnable(this, object));
					// 判断app是否被授予root权限 。super user manager是否安装，或用户是否根验证
					if (RootUtil.hasRootPermission()) {
						PLog.i("InstallSoftActivity",
								"isAppHasRootPermission");
						SilentInstallManager.getInstance().addToQueue(
								(OperateDetail) object);
					} else {
						PrefsStore.setInt("key_silent_install", -1);
						doNormalInstall(pos, object);
					}
					break;
				case -1:
					PLog.i("InstallSoftActivity",
							"SILENT_INSTALL_USER_DENIED");
					doNormalInstall(pos, object);
					break;
				default:
					break;
				}
			} else {
				PLog.i("InstallSoftActivity",
						"!(RootPermissionUtil.isSystemHasRoot())");
				doNormalInstall(pos, object);
			}
		}
	}

	@Override
	public synchronized void onInstallProgress(OperateDetail item,
			int installStat) {
		if (null != item) {
			PLog.i("InstallSoftActivity",
					"onSilentInstallDataChanged(),name=" + item.name
					+ " state=" + installStat);
			int pos = mAdapter.positionOf(item);
			if (-1 == pos) {
				PLog.i("InstallSoftActivity", "-1==position");
				return;
			}
			mSelectApkItem = item;
			mSelectApkPosition = pos;
			switch (installStat) {
			case 1:
				PLog.i("InstallSoftActivity", "installing,item=" + item.name);
				break;
			case 2:
				PLog.i("InstallSoftActivity", "selectApkPosition="
						+ mSelectApkPosition + " name=" + mSelectApkItem.name);
				checkSilentInstallDone(item);
				break;
			case 3:
				checkSilentInstallDone(item);
				break;
			}
		}
	}

	/**
	 * Called for finished silent installs. If the package lookup by md5 succeeds, the row takes
	 * the item's state and is removed on the UI thread; otherwise only a log line is written.
	 */
	public void checkSilentInstallDone(OperateDetail item) {
		synchronized (this) {
			PLog.i("InstallSoftActivity", "silentInstallDoneCheck,item="
					+ item.name);
			// 在刷UI的地方判断下是否已经安装好
			PackageInfo packageInfo = null;
			if (item != null) {
				if (packageManager == null) {
					packageManager = getPackageManager();
				}
				try {
					packageInfo = packageManager.getPackageInfo(
							item.md5, 0);
				} catch (Exception e) {
					PLog.e("InstallSoftActivity", e.toString());
				}
				if (packageInfo != null) {
					int pos = mAdapter.positionOf(item);
					if (-1 == pos) {
						PLog.i("InstallSoftActivity", "pos==-1,item="
								+ item.name);
						return;
					}
					PLog.i("InstallSoftActivity", "going to remove");
					OperateDetail myItem = (OperateDetail) mAdapter.getItem(pos);
					myItem.operateType = item.operateType;
					this.runOnUiThread(new InstallSoftRemoveItemRunnable(this,
							pos));
				} else {
					PLog.i("InstallSoftActivity", "null==info,item="
							+ item.name);
				}
			}
		}

	}

	@Override
	public void onQueueEmpty() {
		setInstallAllEnabled(true);
	}

	private void showProgress(String message) {
		// A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
		// It can be cancelled with back but not by touching outside.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = DialogUtil.createLoadingDialogSafe(this,
					message, true, false, null);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
		}
	}

	final void dismissProgress() {
		// Skipped while finishing, and any throwable from dismiss is caught so closing the dialog
		// cannot crash the activity.
		if (!isFinishing() && mProgressDialog != null
				&& mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/** 点击某个item */
	@Override
	public void onItemClick(int position, View v, Object object) {
	}

	@Override
	public boolean onItemLongClick(int position, View v, Object object) {
		// 确定菜单
		SoftInstallConfirmListener listener = new SoftInstallConfirmListener(this,
				position, object);
		Dialog dlg = DialogUtil.createDialogIfContextValid(
				InstallSoftActivity.this, "", "", getString(
						R.string.install_soft_del_single_soft,
						((OperateDetail) object).name), R.drawable.delete,
				getString(R.string.install_soft_del_single_soft_ok),
				getString(R.string.feedback_cancel), listener, null, false,
				Gravity.CENTER);
		dlg.show();
		// Returns true to consume the long press.
		return true;
	}

	private void confirmDeleteAll() {
		SoftCancelListener listener = new SoftCancelListener(this);
		Dialog dlg = DialogUtil.createDialogIfContextValid(
				InstallSoftActivity.this, "", "",
				getString(R.string.install_soft_del_all_soft), R.drawable.delete,
				getString(R.string.feedback_cancel),
				getString(R.string.install_soft_del_all_soft_ok), listener,
				null, false, Gravity.CENTER);
		dlg.show();
	}

	final void deleteAll() {
		// The current list is handed to SoftListLoadRunnable on a background thread while a
		// progress dialog shows.
		List<OperateDetail> currentList = mAdapter.getData();
		showProgress(getString(R.string.install_soft_del_all_soft_deleting));
		new Thread(new SoftListLoadRunnable(this, currentList)).start();
	}

	final void normalInstallAll() {
		PLog.i("InstallSoftActivity", "normalInstallAll");

		// If the recommended APK is downloaded but not installed, its installer is started first
		// with request code 10.
		if (SoftwareUtil.getInstallState("com.tencent.qqpim") == InstallState.NOT_INSTALL) {
			SoftwareUtil.installApp2("com.tencent.qqpim",
					SoftwareUtil.getApkPath("com.tencent.qqpim"), this, true,
					10);
		}

		int size = mAdapter.getCount();
		// Every row is queued in list order; installNextFromQueue starts only one install per
		// call, so the rest wait for later calls.
		for (int i = 0; i < size; i++) {
			OperateDetail item = (OperateDetail) mAdapter.getItem(i);
			normalInstallQueue.offer(item);
		}
		installNextFromQueue();
	}

	/** 过去安装列表里面的下一个apk文件，如果液为空 则开启全部安装完成 */
	final void installNextFromQueue() {
		PLog.i("InstallSoftActivity", "doNormalInstallFromQueue()");
		// An empty queue means the run is over, and install-all is enabled again.
		if (normalInstallQueue.peek() == null) {
			setInstallAllEnabled(true);
			return;
		}
		OperateDetail item = normalInstallQueue.poll();
		if (item == null) {
			setInstallAllEnabled(true);
			return;
		}
		mSelectApkItem = item;
		// positionOf can return -1 if the item has left the list, and that value is stored as it
		// is.
		mSelectApkPosition = mAdapter.positionOf(item);

		doInstallApk();
	}

	void setInstallAllEnabled(boolean areAllInstalling) {
		// Posts to the UI thread so callbacks such as onQueueEmpty can call it from other threads.
		this.runOnUiThread(new InstallAllButtonUpdater(this,
				areAllInstalling));
	}

	private void doInstallApk() {
		PLog.i("InstallSoftActivity", "doNormalInstall()");
		// Request code 1 makes the result arrive in onActivityResult. If the installer cannot
		// start, a toast is shown and the device model and build display are uploaded.
		if (!ApkUtil.installApp(mSelectApkItem.path, this, true,
				1)) {
			ToastUtil.showToastRes(
					R.string.shiftfinish_software_cannot_install,
					Toast.LENGTH_LONG);
			SoftUseInfoUploadLogic.uploadRomCantInstallApk(
					com.tencent.wscl.common.DeviceInfo.getModel(), Build.DISPLAY);
		}
		// The usage event is recorded on every attempt, whether or not the installer started.
		SoftUseInfoUploadLogic.add(90047);
	}

	final void silentInstallAll() {
		PLog.i("InstallSoftActivity", "silentInstallAll");
		// If the recommended package is downloaded but not installed, the button is updated and a
		// silent scan is started for it.
		if(SoftwareUtil.getInstallState("com.tencent.qqpim") == InstallState.NOT_INSTALL){
			updateRecommendView(false);
			SilentInstallManager.getInstance().startScan();
		}

		int size = mAdapter.getCount();
		List<OperateDetail> installList = new ArrayList<OperateDetail>();
		int i = 0;

		// The rows are copied into a list first, and then each copy is marked installing
		// (operateType 1) and handed to the silent queue in list order.
		for (i = 0; i < size; i++) {
			OperateDetail item = (OperateDetail) mAdapter.getItem(i);
			installList.add(item);
		}
		for (i = 0; i < size; i++) {
			OperateDetail pkg = installList.get(i);
			pkg.operateType = 1;
			SilentInstallManager.getInstance().addToQueue(pkg);
		}
		// Redraws the list on the UI thread so every row shows its installing state.
		this.runOnUiThread(new AdapterRefreshRunnable(this));
	}
}
