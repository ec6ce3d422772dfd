/*
 * Lets the user pick local video files and returns the picks to PackActivity. Candidate paths come
 * either from the launching intent or from a MediaStore query started on a worker thread.
 * buildMediaItems turns the paths into FileInfo rows, which are sent to messageHandler as a
 * message with what 1. A tap on a row or a checkbox adds or removes a FileGroupInfo in
 * selectedItems, and isAllChecked then rewrites every row's selected flag from that list. The back
 * key sends selectedItems to PackActivity and closes this screen.
 */
package com.tencent.transfer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.tool.Marker;
import com.tencent.transfer.ui.adapter.ItemActionListener;
import com.tencent.transfer.ui.adapter.VideoAdapter;
import com.tencent.transfer.ui.component.BigButton;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.FileInfo;
import com.tencent.transfer.ui.component.KeyValuePair;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FormatUtil;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoListActivity extends TBaseActivity implements ItemActionListener
{
	TopBar topBar = null;
	private BigButton bottomButton = null;
	private TextView selectedInfoView = null;
	ListView listView;
	/**
	 * Holds the result of the last isAllChecked call, recomputed after each toggle; it picks the
	 * top bar's checkbox_on or checkbox_off image.
	 */
	boolean allChecked = false;
	private ProgressDialog waitingDialog = null;
	private final int initialMode = 1;
	/**
	 * True while queryVideoList is reading MediaStore. It is volatile so each write is seen by
	 * other threads without locking.
	 */
	volatile boolean loading = false;
	/**
	 * FileInfo rows shown by the adapter. Positions passed to onItemChoose and onItemClick index
	 * into this list.
	 */
	List mediaItems;
	View.OnClickListener actionListener = new VideoListSelectListener(this);
	/**
	 * Receives the built FileInfo list as msg.obj, with what 1, from either loadData or
	 * queryVideoList.
	 */
	Handler messageHandler = new VideoListDataHandler(this);
	VideoAdapter adapter;
	/**
	 * Holds raw path strings, either from INTENT_EXTRA_NEW_MEDIA_LIST or filled in by
	 * queryVideoList. A null value means no paths were passed in, and loadData then starts a
	 * query.
	 */
	private List newMediaList = null;
	/**
	 * Holds one FileGroupInfo per picked file, with count 1, the file's size and the full path as
	 * name; groups are matched to rows by that name. readIntentData makes sure it is never null.
	 */
	List selectedItems;
	Marker changeListener = new VideoListObserver(this);
	private final View.OnClickListener bottomButtonListener = new VideoListPackClickListener(this);
	AbsListView.OnScrollListener scrollListener = new VideoListScrollListener(this);

	public VideoListActivity()
	{
		topBar = null;
		selectedInfoView = null;
		loading = false;
	}

	/**
	 * Only reads the intent; loadData depends on the newMediaList and selectedItems that this
	 * sets.
	 */
	@Override
	protected void initData()
	{
		readIntentData();
	}

	/**
	 * Inflates the layout and wires the views. The bottom button starts white with the go-back
	 * label and turns blue through showConfirmButton after the first toggle.
	 */
	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_video_list);
		listView = (ListView) findViewById(R.id.video_list_view);
		listView.setCacheColorHint(getResources().getColor(R.color.pack_backgroud));
		listView.setAlwaysDrawnWithCacheEnabled(true);
		listView.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
		topBar = (TopBar) findViewById(R.id.video_list_top_bar);
		topBar.setTitleTextId(R.string.video_list_topbar, R.color.common_gray);
		topBar.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
		topBar.setLeftButton(false, null);
		topBar.setRightButton(false, null);
		topBar.setAllCheckButton(false, null, 0);
		bottomButton = (BigButton) findViewById(R.id.video_list_btn);
		bottomButton.setWhiteButton(getString(R.string.goback));
		bottomButton.setOnClickListener(bottomButtonListener);
		// Footer text that updateSelectedInfo fills in.
		selectedInfoView = (TextView) findViewById(R.id.video_list_packtime);
	}

	@Override
	protected void loadData()
	{
		// Paths passed in by the intent become rows at once on the calling thread. Otherwise a
		// waiting dialog is shown and VideoListTask runs on a new thread, so the UI thread is not
		// blocked by the load.
		if (newMediaList != null)
		{
			Message msg = messageHandler.obtainMessage();
			msg.obj = buildMediaItems(newMediaList);
			msg.what = 1;
			messageHandler.sendMessage(msg);
		}
		else
		{
			showWaitingDialog(getString(R.string.please_wait));
			(new Thread(new VideoListTask(this))).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens PackActivity with the current picks in INTENT_SELECT_MEDIA_LIST and the media
		// type TRANSFER_VIDEO, then finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent.setClass(VideoListActivity.this, PackActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) selectedItems);
			bundle.putSerializable("INTENT_EXTRA_MEDIA_TYPE", UTransferDataType.TRANSFER_VIDEO);
			if (!loading)
			{
			}
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Switches the bottom button to the blue confirm label; it is called after every toggle and
	 * does not change the button's listener.
	 */
	final void showConfirmButton()
	{
		bottomButton.setBlueButton(getString(R.string.media_list_confirm));
	}

	/**
	 * 从传入的intent中读取数据
	 */
	private void readIntentData()
	{
		// Both extras are optional. If the bundle or the selection list is missing, selectedItems
		// is created empty at the end, so later adds need no null check.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			Serializable serLstObj = bundle.getSerializable("INTENT_SELECT_MEDIA_LIST");
			if (serLstObj != null)
			{
				// Copied into a new ArrayList, so adds and removes made here do not change the
				// list object returned by getSerializable.
				selectedItems = new ArrayList((List) serLstObj);
				PLog.d("VideoListActivity", (new StringBuilder()).append("initData() checkDataList size = ")
						.append(selectedItems.size()).toString());
			}

			// Kept as the deserialized list itself; buildMediaItems reads its entries as path
			// strings.
			Serializable newlst = bundle.getSerializable("INTENT_EXTRA_NEW_MEDIA_LIST");
			if (newlst != null)
			{
				newMediaList = (List) newlst;
				PLog.d("VideoListActivity", (new StringBuilder()).append("initData() checkDataList size = ")
						.append(newMediaList.size()).toString());
			}
		}

		if (selectedItems == null)
		{
			selectedItems = new ArrayList();
		}
	}

	/**
	 * 判断现在列表是不是全选状态
	 */
	static boolean isAllChecked(List fileInfos, List groups)
	{
		// Besides giving an answer, this rewrites each FileInfo.selected: a row becomes selected
		// exactly when some group in groups has the same name, and this is how toggles reach the
		// adapter. The result is false for null fileInfos, true for an empty list, and otherwise
		// the AND of all the new flags. For example, rows A and B with groups [A] give A true, B
		// false and a result of false.
		boolean result = false;
		if (fileInfos != null)
		{
			result = true;
			FileInfo fileInfo;
			// The update clause runs after each body, so it ANDs in the flag that was just set for
			// that row.
			for (Iterator iterator = fileInfos.iterator(); iterator.hasNext(); result = result
					&& fileInfo.selected)
			{
				fileInfo = (FileInfo) iterator.next();
				// Reset first, so a row whose group was just removed ends up unselected.
				fileInfo.selected = false;
				if (groups != null && groups.size() > 0)
				{
					FileGroupInfo group;
					for (Iterator iterator1 = groups.iterator(); iterator1.hasNext();)
					{
						group = (FileGroupInfo) iterator1.next();
						if (!group.name.equals(fileInfo.name))
						{
							continue;
						}
						fileInfo.selected = true;
						break;
					}

				}
			}

		}
		return result;
	}

	/**
	 * Reads every external video whose MediaStore _size is greater than 5120 bytes and collects
	 * the _data paths into newMediaList. It then sends the built rows with what 1. It does
	 * provider and disk I/O, so it belongs off the UI thread.
	 */
	final void queryVideoList()
	{
		loading = true;
		if (newMediaList == null)
		{
			newMediaList = new ArrayList();
		}
		// Emptied first, so a repeat query does not append to paths from an earlier run or from
		// the intent.
		newMediaList.clear();
		String columns[] = new String[]
				{ "_data", "_id" };
		Cursor cursor = getContentResolver().query(
				android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, "_size>?",
				new String[]
				{ "5120" }, null);
		// If query returns null, the list stays empty and an empty row list is still sent.
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					newMediaList.add(path);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		loading = false;
		PLog.d("VideoListActivity", "initImageData end ");
		Message msg = messageHandler.obtainMessage();
		msg.obj = buildMediaItems(newMediaList);
		msg.what = 1;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 根据list计算出FileInfo list，供Adapter展示
	 */
	private final List buildMediaItems(List sourceList)
	{
		// Returns a new list even for null input, so the handler always gets a non-null list.
		List desList = new ArrayList();
		if (sourceList == null)
		{
			return desList;
		}
		Iterator iterator = sourceList.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return desList;
			}
			String name = (String) iterator.next();
			// Skips empty paths and any path that is not an existing regular file with positive
			// length, such as a video deleted after it was indexed. Each row that is kept starts
			// unselected, with size taken from file.length().
			if (!TextUtils.isEmpty(name))
			{
				File file = new File(name);
				if (file.exists() && file.isFile() && file.length() > 0L)
				{
					FileInfo info = new FileInfo();
					info.name = name;
					info.selected = false;
					info.size = file.length();
					desList.add(info);
				}
			}
		}
		while (true);
	}

	/**
	 * 点击checkbox的时候响应的事件处理
	 */
	@Override
	public void onItemChoose(int position, View view, Object item)
	{
		// Toggles by the row's current flag. A selected row loses its group from selectedItems,
		// and an unselected row gains a new single-file group. isAllChecked then recomputes every
		// flag, and that call is what flips the tapped row's checkbox. For example, with 3 rows
		// and 2 picked, picking the third makes the result true and sets checkbox_on.
		FileInfo currentItem = (FileInfo) mediaItems.get(position);
		if (currentItem.selected)
		{
			// The group is looked up by name because the row holds no reference to it; if nothing
			// matches, remove(null) leaves the list unchanged.
			FileGroupInfo fileGroup = findSelectedItem(((FileInfo) mediaItems.get(position)).name,
					selectedItems);
			selectedItems.remove(fileGroup);
			allChecked = isAllChecked(mediaItems, selectedItems);
			if (allChecked)
			{
				topBar.setAllCheckImage(R.drawable.checkbox_on);
			}
			else
			{
				topBar.setAllCheckImage(R.drawable.checkbox_off);
			}
		}
		else
		{
			// The group describes one file: count 1, the row's size, the full path as name, and a
			// single KeyValuePair from file name to path.
			FileGroupInfo fileGroup = new FileGroupInfo();
			fileGroup.count = 1;
			fileGroup.size = currentItem.size;
			fileGroup.name = currentItem.name;
			List subItems = new ArrayList();
			KeyValuePair subItem = new KeyValuePair();
			subItem.value = currentItem.name;
			subItem.key = FileUtil.getFileName(currentItem.name);
			subItems.add(subItem);
			fileGroup.items = subItems;
			selectedItems.add(fileGroup);
			allChecked = isAllChecked(mediaItems, selectedItems);
			if (allChecked)
			{
				topBar.setAllCheckImage(R.drawable.checkbox_on);
			}
			else
			{
				topBar.setAllCheckImage(R.drawable.checkbox_off);
			}
		}
		// The footer text, the confirm button and the list redraw are all updated after every
		// toggle.
		updateSelectedInfo();
		showConfirmButton();
		adapter.notifyDataSetChanged();

	}

	/**
	 * 点击item的时候响应的事件处理
	 */
	@Override
	public void onItemClick(int position, View view, Object item)
	{
		// Same toggle as onItemChoose, so a row tap and a checkbox tap have identical effects.
		FileInfo currentItem = (FileInfo) mediaItems.get(position);
		if (currentItem.selected)
		{
			FileGroupInfo fileGroup = findSelectedItem(((FileInfo) mediaItems.get(position)).name,
					selectedItems);
			selectedItems.remove(fileGroup);
			allChecked = isAllChecked(mediaItems, selectedItems);
			if (allChecked)
			{
				topBar.setAllCheckImage(R.drawable.checkbox_on);
			}
			else
			{
				topBar.setAllCheckImage(R.drawable.checkbox_off);
			}
		}
		else
		{
			FileGroupInfo fileGroup = new FileGroupInfo();
			fileGroup.count = 1;
			fileGroup.size = currentItem.size;
			fileGroup.name = currentItem.name;
			List subItems = new ArrayList();
			KeyValuePair subItem = new KeyValuePair();
			subItem.value = currentItem.name;
			subItem.key = FileUtil.getFileName(currentItem.name);
			subItems.add(subItem);
			fileGroup.items = subItems;
			selectedItems.add(fileGroup);
			allChecked = isAllChecked(mediaItems, selectedItems);
			if (allChecked)
			{
				topBar.setAllCheckImage(R.drawable.checkbox_on);
			}
			else
			{
				topBar.setAllCheckImage(R.drawable.checkbox_off);
			}
		}
		updateSelectedInfo();
		adapter.notifyDataSetChanged();
		showConfirmButton();

	}

	private FileGroupInfo findSelectedItem(String currentItem, List selectedFileGroups)
	{
		// Searches the selectedItems field by exact name and returns the first match. It returns
		// null when that field is null, the name is null or blank, or nothing matches.
		FileGroupInfo item = null;
		if (selectedItems == null)
		{
			return item;
		}
		if (currentItem == null || currentItem.trim().equals(""))
		{
			return item;
		}
		Iterator iterator = selectedItems.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			FileGroupInfo i = (FileGroupInfo) iterator.next();
			if (i.name.equals(currentItem))
			{
				item = i;
				break;
			}
		}
		while (true);
		return item;
	}

	/**
	 * 更新选择文件的状态
	 */
	public void updateSelectedInfo()
	{
		// Rebuilt from scratch on each call, so the footer always reflects all of selectedItems.
		SpannableString spannableString = buildSelectedText(selectedItems);
		selectedInfoView.setText(spannableString);
	}

	/**
	 * 构造底部字符串
	 */
	private SpannableString buildSelectedText(List selectedItems)
	{
		SpannableString spannableString;
		// Sums count and size over all groups; each group built here holds one file, so count
		// equals the number of picked files.
		int count = 0;
		long size = 0L;
		if (selectedItems != null)
		{
			FileGroupInfo group;
			for (Iterator iterator = selectedItems.iterator(); iterator.hasNext(); size += group.size)
			{
				group = (FileGroupInfo) iterator.next();
				count += group.count;
			}

		}
		// Places spans at fixed offsets from the count's digit length n, with flag 33
		// (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE). For count 3 (n = 1) the ranges are gray 0–1, blue
		// 2–3, gray 4–7, and blue from 8 to the end. For count 12 the last three ranges shift one
		// place right. The colours only line up when the formatted text puts the count at index 2.
		if (count != 0)
		{
			String itemCount = String.valueOf(count);
			String fileSize = FormatUtil.formatSize(size);
			spannableString = new SpannableString(getString(R.string.video_list_button_word,
					itemCount, fileSize));
			spannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, 1, 33);
			spannableString
					.setSpan(
							new ForegroundColorSpan(getResources().getColor(R.color.common_blue)),
							2, itemCount.length() + 2, 33);
			spannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.common_gray)),
					itemCount.length() + 2 + 1, itemCount.length() + 2 + 1 + 3, 33);
			spannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.common_blue)),
					itemCount.length() + 2 + 1 + 3 + 1, spannableString.length(), 33);
		}
		else
		{
			// With nothing picked, the whole placeholder text is gray.
			spannableString = new SpannableString(getString(R.string.video_list_null_word));
			spannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0,
					spannableString.length(), 33);
		}
		return spannableString;
	}

	private void showWaitingDialog(String content)
	{
		PLog.i("VideoListActivity", "createWaitingDialog()");

		// A dialog already on screen is kept and no second one is built, so repeated loads do not
		// stack dialogs.
		if (waitingDialog != null && waitingDialog.isShowing())
		{
			PLog.e("VideoListActivity", "createWaitingDialog() dialog is showing return");
		}
		else
		{
			waitingDialog = DialogUtil.createLoadingDialogSafe(this, content, true, false, null);
			// Neither a touch outside nor the back key closes it; the only close path in this
			// class is dismissWaitingDialog.
			waitingDialog.setCanceledOnTouchOutside(false);
			waitingDialog.setCancelable(false);
		}
	}

	final void dismissWaitingDialog()
	{
		// Does nothing while the activity is finishing, when no dialog was built, or when the
		// dialog is already hidden.
		if (!isFinishing() && waitingDialog != null && waitingDialog.isShowing())
		{
			waitingDialog.dismiss();
		}
	}

}
