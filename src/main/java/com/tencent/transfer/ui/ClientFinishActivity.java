/*
 * Shows the result of a transfer. onCreate reads a TransferStatusMsg from the launching intent and
 * fills one row per data type from its result list. It then sets the headline, icon and sub-line
 * from the final result and plays a success or failure tone. showResults must run before the
 * headline is built, because it rebuilds totalSize, which formatTotalSize turns into the size on
 * the success line. After setup, the client logic's senderExit is called. The button and the back
 * key both leave through returnToChoose.
 */
package com.tencent.transfer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.access.TransferResult;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferRes;
import com.tencent.transfer.ui.logic.ErrorMessages;
import com.tencent.transfer.ui.util.SimpleMediaPlayer;
import com.tencent.wscl.common.PLog;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientFinishActivity extends Activity {
	
	Button knowButton = null;
	TextView resultText = null;
	TextView subResultText = null;
	int transferCount = 0;
	ImageView resultImage = null;
	TextView extraText = null;
	/**
	 * Read from the intent extra. It stays null when the intent has no extras or no such entry,
	 * and then no rows, headline or tone are set.
	 */
	TransferStatusMsg statusMsg = null;
	/**
	 * Built by showResults and read by formatTotalSize, which treats it as kilobytes. It is reset
	 * to zero at the start of each showResults call. It stays zero if showResults never runs,
	 * which gives "0KB".
	 */
	private int totalSize = 0;

	/**
	 * Nine rows, one per data type handled in showResults. Each row has a success block and a fail
	 * block with their count texts, plus another text view that is made visible only when an ended
	 * transfer had some successes. All of them are bound once in onCreate, so showResults must run
	 * after that binding.
	 */
	LinearLayout contactLine = null;
	LinearLayout callLogLine = null;
	LinearLayout smsLine = null;
	LinearLayout calendarLine = null;
	LinearLayout bookmarkLine = null;
	LinearLayout pictureLine = null;
	LinearLayout musicLine = null;
	LinearLayout videoLine = null;
	LinearLayout softwareLine = null;
	
	RelativeLayout contactSuccess = null;
	RelativeLayout callLogSuccess = null;
	RelativeLayout smsSuccess = null;
	RelativeLayout calendarSuccess = null;
	RelativeLayout bookmarkSuccess = null;
	RelativeLayout pictureSuccess = null;
	RelativeLayout musicSuccess = null;
	RelativeLayout videoSuccess = null;
	RelativeLayout softwareSuccess = null;

	RelativeLayout contactFail = null;
	RelativeLayout callLogFail = null;
	RelativeLayout smsFail = null;
	RelativeLayout calendarFail = null;
	RelativeLayout bookmarkFail = null;
	RelativeLayout pictureFail = null;
	RelativeLayout musicFail = null;
	RelativeLayout videoFail = null;
	RelativeLayout softwareFail = null;
	
	TextView contactSuccessNum = null;
	TextView callLogSuccessNum = null;
	TextView smsSuccessNum = null;
	TextView calendarSuccessNum = null;
	TextView bookmarkSuccessNum = null;
	TextView pictureSuccessNum = null;
	TextView musicSuccessNum = null;
	TextView videoSuccessNum = null;
	TextView softwareSuccessNum = null;

	TextView contactFailNum = null;
	TextView callLogFailNum = null;
	TextView smsFailNum = null;
	TextView calendarFailNum = null;
	TextView bookmarkFailNum = null;
	TextView pictureFailNum = null;
	TextView musicFailNum = null;
	TextView videoFailNum = null;
	TextView softwareFailNum = null;

	TextView contactView = null;
	TextView callLogView = null;
	TextView smsView = null;
	TextView calendarView = null;
	TextView bookmarkView = null;
	TextView pictureView = null;
	TextView musicView = null;
	TextView videoView = null;
	TextView softwareView = null;
	
	ScrollView dataScrollView = null;
	
	/**
	 * Null until the first playResultSound call creates it, which is why releaseSound checks it
	 * first.
	 */
	private SimpleMediaPlayer soundPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_client_finish);
		
		RelativeLayout clientRoot = (RelativeLayout) findViewById(R.id.client_root_layout);
		clientRoot.setBackgroundColor(getResources().getColor(
                R.color.pack_backgroud_change));

		// getExtras returns null when the intent carries no extras, hence the guard before reading
		// the message.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// An absent key leaves statusMsg null. The cast works only if the extra holds a
			// TransferStatusMsg.
			statusMsg = (TransferStatusMsg) extras
					.getSerializable("INTENT_EXTRA_RESULT_MESSAGE");
		}

		knowButton = (Button) findViewById(R.id.c_btn_shifting_know);
		// clickListener is a field initialized when the activity is constructed, so it is already
		// set here even though it is declared further down the class.
		knowButton.setOnClickListener(clickListener);

		resultImage = (ImageView) findViewById(R.id.c_shift_result_image);
		resultText = (TextView) findViewById(R.id.c_shiftfinish_result);
		subResultText = (TextView) findViewById(R.id.c_shiftfinish_sub_result);

		// Every row, block and count view is looked up once here and kept in fields for
		// showResults to toggle.
		contactLine = (LinearLayout)findViewById(R.id.c_contact_line);
		smsLine = (LinearLayout)findViewById(R.id.c_sms_line);
		callLogLine = (LinearLayout)findViewById(R.id.c_calllog_line);
		calendarLine = (LinearLayout)findViewById(R.id.c_calendar_line);
		bookmarkLine = (LinearLayout)findViewById(R.id.c_bookmark_line);
		pictureLine = (LinearLayout)findViewById(R.id.c_picture_line);
		musicLine = (LinearLayout)findViewById(R.id.c_music_line);
		videoLine = (LinearLayout)findViewById(R.id.c_video_line);
		softwareLine = (LinearLayout)findViewById(R.id.c_software_line);
		
		contactSuccess = (RelativeLayout)findViewById(R.id.c_contact_line_success);
		smsSuccess = (RelativeLayout)findViewById(R.id.c_sms_line_success);
		callLogSuccess = (RelativeLayout)findViewById(R.id.c_calllog_line_success);
		calendarSuccess = (RelativeLayout)findViewById(R.id.c_calendar_line_success);
		bookmarkSuccess = (RelativeLayout)findViewById(R.id.c_bookmark_line_success);
		pictureSuccess = (RelativeLayout)findViewById(R.id.c_picture_line_success);
		musicSuccess = (RelativeLayout)findViewById(R.id.c_music_line_success);
		videoSuccess = (RelativeLayout)findViewById(R.id.c_video_line_success);
		softwareSuccess = (RelativeLayout)findViewById(R.id.c_software_line_success);

		contactFail = (RelativeLayout)findViewById(R.id.c_contact_line_fail);
		smsFail = (RelativeLayout)findViewById(R.id.c_sms_line_fail);
		callLogFail = (RelativeLayout)findViewById(R.id.c_calllog_line_fail);
		calendarFail = (RelativeLayout)findViewById(R.id.c_calendar_line_fail);
		bookmarkFail = (RelativeLayout)findViewById(R.id.c_bookmark_line_fail);
		pictureFail = (RelativeLayout)findViewById(R.id.c_picture_line_fail);
		musicFail = (RelativeLayout)findViewById(R.id.c_music_line_fail);
		videoFail = (RelativeLayout)findViewById(R.id.c_video_line_fail);
		softwareFail = (RelativeLayout)findViewById(R.id.c_software_line_fail);
		
		contactSuccessNum = (TextView)findViewById(R.id.c_contact_num_success);
		callLogSuccessNum = (TextView)findViewById(R.id.c_calllog_num_success);
		smsSuccessNum = (TextView)findViewById(R.id.c_sms_num_success);
		calendarSuccessNum = (TextView)findViewById(R.id.c_calendar_num_success);
		bookmarkSuccessNum = (TextView)findViewById(R.id.c_bookmark_num_success);
		pictureSuccessNum = (TextView)findViewById(R.id.c_picture_num_success);
		musicSuccessNum = (TextView)findViewById(R.id.c_music_num_success);
		videoSuccessNum = (TextView)findViewById(R.id.c_video_num_success);
		softwareSuccessNum = (TextView)findViewById(R.id.c_software_num_success);

		contactFailNum = (TextView)findViewById(R.id.c_contact_num_fail);
		callLogFailNum = (TextView)findViewById(R.id.c_calllog_num_fail);
		smsFailNum = (TextView)findViewById(R.id.c_sms_num_fail);
		calendarFailNum = (TextView)findViewById(R.id.c_calendar_num_fail);
		bookmarkFailNum = (TextView)findViewById(R.id.c_bookmark_num_fail);
		pictureFailNum = (TextView)findViewById(R.id.c_picture_num_fail);
		musicFailNum = (TextView)findViewById(R.id.c_music_num_fail);
		videoFailNum = (TextView)findViewById(R.id.c_video_num_fail);
		softwareFailNum = (TextView)findViewById(R.id.c_software_num_fail);

		contactView = (TextView)findViewById(R.id.c_contact_view);
		callLogView = (TextView)findViewById(R.id.c_calllog_view);
		smsView = (TextView)findViewById(R.id.c_sms_view);
		calendarView = (TextView)findViewById(R.id.c_calendar_view);
		bookmarkView = (TextView)findViewById(R.id.c_bookmark_view);
		pictureView = (TextView)findViewById(R.id.c_picture_view);
		musicView = (TextView)findViewById(R.id.c_music_view);
		videoView = (TextView)findViewById(R.id.c_video_view);
		softwareView = (TextView)findViewById(R.id.c_software_view);

		// Bound here but not used elsewhere in this class.
		dataScrollView = (ScrollView)findViewById(R.id.c_data_ScollView);

		// With no message, every row keeps its layout defaults and no headline or tone is set, but
		// senderExit below still runs.
		if (statusMsg != null) {
			if (statusMsg.getResult() != null) {
				// Rows are filled only when a result list exists. This call must come before the
				// success branch because it sets totalSize, which formatTotalSize reads there.
				showResults(statusMsg);
			}
			// Only one of three branches runs: failed, cancelled, or any other final result, which
			// is shown as a finished send.
			if (statusMsg.getFinalResult() == UTransferRes.TRANSFER_FAILED) {
				// The sub-line text is looked up from the reported result code through
				// ErrorMessages, so the shown reason follows that code.
				String errorStr = ErrorMessages.getErrorMessage(this, statusMsg.getResultCode());

				resultImage.setImageResource(R.drawable.error);
				resultText
				.setText(getString(R.string.shiftfinish_send)
						+ getString(R.string.shiftfinish_error));
				resultText.setTextColor(getResources().getColor(
						R.color.common_red));

				subResultText.setVisibility(View.VISIBLE);
				subResultText.setText(errorStr);

				// 失败，播放提示音：
				try {
					// Errors from the tone are caught and printed, so a player failure cannot stop
					// onCreate before senderExit. The release call is a no-op here because only
					// one branch runs and no player exists yet.
					this.releaseSound();
					this.playResultSound(false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (statusMsg.getFinalResult() == UTransferRes.TRANSFER_CANCEL) {

				// Cancel uses the same error icon and red colour as failure but its own message.
				resultImage.setImageResource(R.drawable.error);

				resultText.setTextColor(getResources().getColor(
						R.color.common_red));
				resultText.setText(getString(R.string.shiftfinish_client_receive_cancel));
				// Cancel hides the sub-line, while the other two outcomes show it.
				subResultText.setVisibility(View.GONE);

				// 失败，播放提示音：
				try {
					this.releaseSound();
					this.playResultSound(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				PLog.info("ClientFinishActivity","showTicket() transfer cancel");
				// Records the cancellation under a fixed feature id together with the data type
				// reported by getCancelDataType.
				SoftUseInfoUploadLogic
				.addOnlyFeatureWithSuccValue(
						90095,
						statusMsg.getCancelDataType());
			} else {
				// The success sub-line joins a formatted string resource, given the argument 10,
				// with the size text. For example, a totalSize of 1536 ends in "1.5MB".
				String extraStr = getString(R.string.shiftfinish_client_transfer, 10) + formatTotalSize();

				// Success switches to the ok icon and green text, the only path that does.
				resultImage.setImageResource(R.drawable.ok);
				resultText
				.setText(getString(R.string.shiftfinish_send)
						+ getString(R.string.shiftfinish_finish));
				resultText.setTextColor(getResources().getColor(
						R.color.common_green));
				subResultText.setVisibility(View.VISIBLE);
				subResultText.setText(extraStr);
				// 成功，播放提示音：
				try {
					// Same guarded handling as the failure paths, but with the success tone.
					this.releaseSound();
					this.playResultSound(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached on every path through onCreate, including when no message arrived or a tone
		// threw.
		LogicFactory.getClientLogic(this).senderExit();
		
	}
	
	/**
	 * Turns totalSize, read as kilobytes, into text. Below 1024 it is printed as a whole number
	 * with "KB". From 1024 up it is divided by 1024.0 and printed with at most one decimal and
	 * "MB". For example, 500 gives "500KB", 1536 gives "1.5MB" and 2048 gives "2MB".
	 */
	private String formatTotalSize() {
		String result;
		
		// This integer division only picks the unit: 1023 gives 0 and stays in KB, while 1024
		// gives 1 and switches to MB.
		int mbSize = totalSize / 1024;
		
		if (mbSize > 0 ) {
			// The default-locale format decides the decimal mark and grouping. So 1536 may read
			// "1,5MB" in some locales, and large totals get grouping separators.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(1);
			nf.setMinimumFractionDigits(0);
			result = nf.format((double)totalSize/1024.0) + "MB";	
		}
		else {
			result = totalSize+"KB";			
		}
		
		return result;
	}
	
	/**
	 * Walks the result list and, for each of nine data types, shows its row, picks which of the
	 * success and fail blocks to show and which counts to print, and adds to totalSize. Only the
	 * first entry of each type is used: the has flags skip later entries of the same type, so
	 * duplicates neither change the row nor add to the total again. Any other data type falls to
	 * default and is ignored.
	 */
	private void showResults(TransferStatusMsg transferStatusMsg) {
		if (transferStatusMsg == null) {
			PLog.error("ClientFinishActivity","showTicket() transferStatusMsg2 is null");
			return;
		}
		// Reset so repeated calls do not accumulate, and the total reflects only this message.
		totalSize = 0;
		if(transferStatusMsg.getResult()!=null) {
			PLog.debug("ClientFinishActivity","showTicket() msg size = " + transferStatusMsg.getResult().size());
		}
		
		boolean hasContact = false,hasCall = false,hasSms = false,hasCalendar = false;
		boolean hasBookMark = false,hasPicture = false,hasMusic =false,hasVideo = false;
		
		boolean hasSoftware = false;

		// The loop dereferences this list, so callers must make sure getResult() is non-null, as
		// onCreate does.
		List<TransferResult> allData = transferStatusMsg.getResult();
		for(TransferResult item : allData) {
			// Each case makes the same three-way choice. A TRANSFER_SUCC result shows only the
			// success block. A result that has not ended shows only the fail block. An ended
			// result shows the success block when getSuccNum is above zero, and the fail block
			// when getAll minus getSuccNum is above zero. Example: getAll 10 and getSuccNum 7
			// after the transfer ended shows 7 in the success block and 3 in the fail block.
			switch(item.getDataType()) {
			case TRANSFER_CONTACT:
				if(!hasContact) {
					contactLine.setVisibility(View.VISIBLE);
					// The count is written before the branches, which then rewrite it or hide it.
					// In the all-failed branch it keeps this value, but its block is hidden.
					contactSuccessNum.setText(item.getSuccNum()+"");
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						contactSuccess.setVisibility(View.VISIBLE);
						contactFail.setVisibility(View.GONE);
						contactSuccessNum.setText(item.getSuccNum() + "");
					} else{
						// Not ended: the success count is hidden and the fail count is made
						// visible without being written, so it shows whatever text it already
						// held.
						if(!item.isTransferEnd()) {
							//还没完成   
							contactSuccess.setVisibility(View.GONE);
							contactFail.setVisibility(View.VISIBLE);
							contactSuccessNum.setVisibility(View.GONE);
							contactFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								contactSuccess.setVisibility(View.VISIBLE);
								contactSuccessNum.setText(item.getSuccNum() + "");
								contactView.setVisibility(View.VISIBLE);
								// getAll minus getSuccNum is the failure count. With 5 of 5
								// succeeded it is 0 and the fail block is hidden.
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									contactFail.setVisibility(View.VISIBLE);
									int contactFailNumFlow = item.getAll()-item.getSuccNum();
									contactFailNum.setText(contactFailNumFlow + "");
								} else {
									//没有失败的
									contactFail.setVisibility(View.GONE);
								}
							} else {
								//全失败了
								contactSuccess.setVisibility(View.GONE);
								contactFail.setVisibility(View.VISIBLE);
								// For this type, no successes prints "0" as the fail count rather
								// than the total.
								contactFailNum.setText(("0"));
							}
						}
					}
					// Contacts add their success count to totalSize in every branch, including
					// unfinished ones.
					totalSize += item.getSuccNum();
					hasContact = true;
				}
				break;
			case TRANSFER_CALLLOG:
				// Call logs follow the contacts logic exactly, with their own views and the same
				// addition of getSuccNum to totalSize.
				if(!hasCall) {
					callLogLine.setVisibility(View.VISIBLE);
					callLogSuccessNum.setText(item.getSuccNum()+"");
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						callLogSuccess.setVisibility(View.VISIBLE);
						callLogFail.setVisibility(View.GONE);
						callLogSuccessNum.setText(item.getSuccNum() + "");

					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							callLogSuccess.setVisibility(View.GONE);
							callLogFail.setVisibility(View.VISIBLE);
							callLogSuccessNum.setVisibility(View.GONE);
							callLogFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								callLogSuccess.setVisibility(View.VISIBLE);
								callLogSuccessNum.setText(item.getSuccNum() + "");
								callLogView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									callLogFail.setVisibility(View.VISIBLE);
									int callLogFailNumFlow = item.getAll()-item.getSuccNum();
									callLogFailNum.setText(callLogFailNumFlow + "");
								} else {
									//没有失败的
									callLogFail.setVisibility(View.GONE);
								}
							} else {
								//全失败了
								callLogSuccess.setVisibility(View.GONE);
								callLogFail.setVisibility(View.VISIBLE);
								callLogFailNum.setText(("0"));
							}
						}
					}

					totalSize += item.getSuccNum();
					hasCall = true;
				}
				break;
			case TRANSFER_CALENDAR:
				// Calendar follows the contacts logic and totals.
				if(!hasCalendar) {
					calendarLine.setVisibility(View.VISIBLE);
					calendarSuccessNum.setText(item.getSuccNum()+"");
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						calendarSuccess.setVisibility(View.VISIBLE);
						calendarFail.setVisibility(View.GONE);
						calendarSuccessNum.setText(item.getSuccNum() + "");
					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							calendarSuccess.setVisibility(View.GONE);
							calendarFail.setVisibility(View.VISIBLE);
							calendarSuccessNum.setVisibility(View.GONE);
							calendarFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								calendarSuccess.setVisibility(View.VISIBLE);
								calendarSuccessNum.setText(item.getSuccNum() + "");
								calendarView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									calendarFail.setVisibility(View.VISIBLE);
									int calendarFailNumFlow = item.getAll()-item.getSuccNum();
									calendarFailNum.setText(calendarFailNumFlow + "");
								} else {
									//没有失败的
									calendarFail.setVisibility(View.GONE);
								}
							} else {
								//全失败了
								calendarSuccess.setVisibility(View.GONE);
								calendarFail.setVisibility(View.VISIBLE);
								calendarFailNum.setText(("0"));
							}
						}
					}
					
					totalSize += item.getSuccNum();
					hasCalendar = true;
				}
				break;
			case TRANSFER_BOOKMARK:
				// Bookmarks follow the contacts logic and totals.
				if(!hasBookMark) {
					bookmarkLine.setVisibility(View.VISIBLE);
					bookmarkSuccessNum.setText(item.getSuccNum()+"");
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						bookmarkSuccess.setVisibility(View.VISIBLE);
						bookmarkFail.setVisibility(View.GONE);
						bookmarkSuccessNum.setText(item.getSuccNum() + "");
					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							bookmarkSuccess.setVisibility(View.GONE);
							bookmarkFail.setVisibility(View.VISIBLE);
							bookmarkSuccessNum.setVisibility(View.GONE);
							bookmarkFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								bookmarkSuccess.setVisibility(View.VISIBLE);
								bookmarkSuccessNum.setText(item.getSuccNum() + "");
								bookmarkView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									bookmarkFail.setVisibility(View.VISIBLE);
									int bookmarkFailNumFlow = item.getAll()-item.getSuccNum();
									bookmarkFailNum.setText(bookmarkFailNumFlow + "");
								} else {
									//没有失败的
									bookmarkFail.setVisibility(View.GONE);
								}
							} else {
								//全失败了
								bookmarkSuccess.setVisibility(View.GONE);
								bookmarkFail.setVisibility(View.VISIBLE);
								bookmarkFailNum.setText(("0"));
							}
						}
					}
					
					totalSize += item.getSuccNum();
					hasBookMark = true;
				}
				break;
			case TRANSFER_SMS:
				// SMS follows the contacts logic and totals.
				if(!hasSms) {
					smsLine.setVisibility(View.VISIBLE);
					smsSuccessNum.setText(item.getSuccNum()+"");
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						smsSuccess.setVisibility(View.VISIBLE);
						smsFail.setVisibility(View.GONE);
						smsSuccessNum.setText(item.getSuccNum() + "");
					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							smsSuccess.setVisibility(View.GONE);
							smsFail.setVisibility(View.VISIBLE);
							smsSuccessNum.setVisibility(View.GONE);
							smsFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								smsSuccess.setVisibility(View.VISIBLE);
								smsSuccessNum.setText(item.getSuccNum() + "");
								smsView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									smsFail.setVisibility(View.VISIBLE);
									int smsFailNumFlow = item.getAll()-item.getSuccNum();
									smsFailNum.setText(smsFailNumFlow + "");
								} else {
									//没有失败的
									smsFail.setVisibility(View.GONE);
								}
							} else {
								//全失败了
								smsSuccess.setVisibility(View.GONE);
								smsFail.setVisibility(View.VISIBLE);
								smsFailNum.setText(("0"));
							}						}
					}

					
					totalSize += item.getSuccNum();
					hasSms = true;
				}
				break;
			case TRANSFER_MUSIC:
				if(!hasMusic) {
					// Music, photos, software and video size the total differently from the types
					// above. Full success shows getAll as the count and adds getAllFlow. An ended
					// partial success adds getFlow. An unfinished or all-failed result adds
					// nothing, and all-failed prints getAll as the fail count.
					musicLine.setVisibility(View.VISIBLE);
					//全成功时音乐的成功数显示为总数
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						musicSuccess.setVisibility(View.VISIBLE);
						musicFail.setVisibility(View.GONE);
						musicSuccessNum.setText(item.getAll() + "");
						// Example: with getAllFlow 3072 and nothing else counted, formatTotalSize
						// later shows "3MB".
						totalSize += item.getAllFlow();
					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							musicSuccess.setVisibility(View.GONE);
							musicFail.setVisibility(View.VISIBLE);
							musicSuccessNum.setVisibility(View.GONE);
							musicFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								musicSuccess.setVisibility(View.VISIBLE);
								musicSuccessNum.setText(item.getSuccNum() + "");
								musicView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									musicFail.setVisibility(View.VISIBLE);
									int musicFailNumFlow = item.getAll()-item.getSuccNum();
									musicFailNum.setText(musicFailNumFlow + "");
								} else {
									//没有失败的
									musicFail.setVisibility(View.GONE);
								}
								// Flow is added only inside this ended-with-successes branch,
								// after the fail block is decided.
								totalSize += item.getFlow();
							} else {
								//全失败了
								musicSuccess.setVisibility(View.GONE);
								musicFail.setVisibility(View.VISIBLE);
								musicFailNum.setText(item.getAll() + "");
							}						
						}
					}

					hasMusic = true;
				}
				break;
			case TRANSFER_PHOTO:
				if(!hasPicture) {
					// Photos use the music rules for counts and totals, and also send a statistics
					// event in each ended branch. The event is not sent when the transfer has not
					// ended.
					pictureLine.setVisibility(View.VISIBLE);
					//全成功时照片的成功数显示为总数
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						pictureSuccess.setVisibility(View.VISIBLE);
						pictureFail.setVisibility(View.GONE);
						pictureSuccessNum.setText(item.getAll() + "");
						totalSize += item.getAllFlow();

						//传完照片数       beacon统计
						Map<String,String> param = new HashMap<String,String>();
						// The map carries the count as a string under one key. Full success sends
						// getAll, so 12 photos give "12".
						param.put("average_transfer_picture", String.valueOf(item.getAll()));
						com.tencent.beacon.f.a_2.a("Event_WeShare_Average_Transfer_Picture", true, -1, -1, param, true);
						PLog.info("ClientFinishActivity","beacon average transfer picture has upload!!!");
					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							pictureSuccess.setVisibility(View.GONE);
							pictureFail.setVisibility(View.VISIBLE);
							pictureSuccessNum.setVisibility(View.GONE);
							pictureFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								pictureSuccess.setVisibility(View.VISIBLE);
								pictureSuccessNum.setText(item.getSuccNum() + "");
								// 传完照片数   beacon统计
								Map<String,String> param = new HashMap<String,String>();
								param.put("average_transfer_picture", String.valueOf(item.getSuccNum()));
								com.tencent.beacon.f.a_2.a("Event_WeShare_Average_Transfer_Picture", true, -1, -1, param, true);
								PLog.info("ClientFinishActivity","beacon average transfer picture has upload!!!");
								pictureView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									pictureFail.setVisibility(View.VISIBLE);
									int pictureFailNumFlow = item.getAll()-item.getSuccNum();
									pictureFailNum.setText(pictureFailNumFlow + "");
								} else {
									//没有失败的
									pictureFail.setVisibility(View.GONE);
								}
								totalSize += item.getFlow();
							} else {
								//全失败了
								pictureSuccess.setVisibility(View.GONE);
								pictureFail.setVisibility(View.VISIBLE);
								pictureFailNum.setText(item.getAll() + "");
								
								Map<String,String> param = new HashMap<String,String>();
								// This branch runs only when getSuccNum is not above zero, so the
								// event carries that value rather than getAll.
								param.put("average_transfer_picture", String.valueOf(item.getSuccNum()));
								com.tencent.beacon.f.a_2.a("Event_WeShare_Average_Transfer_Picture", true, -1, -1, param, true);
								PLog.info("ClientFinishActivity","beacon average transfer picture has upload!!!");
							}
						}
					}

					hasPicture = true;
					
				}
				break;
				
			case TRANSFER_SOFTWARE:
				// Software mirrors the photo case: the same counts, the same totalSize rules, and
				// a statistics event in each ended branch under its own event name and key.
				if (!hasSoftware) {
					softwareLine.setVisibility(View.VISIBLE);
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						softwareSuccess.setVisibility(View.VISIBLE);
						softwareFail.setVisibility(View.GONE);
						softwareSuccessNum.setText(item.getAll() + "");
						// getAllFlow is added only on full success. The partial branch further
						// down adds getFlow instead.
						totalSize += item.getAllFlow();

						//传完app数       beacon统计
						Map<String,String> param = new HashMap<String,String>();
						param.put("average_transfer_software", String.valueOf(item.getAll()));
						com.tencent.beacon.f.a_2.a("Event_WeShare_Average_Transfer_Software", true, -1, -1, param, true);
						PLog.info("ClientFinishActivity","beacon average transfer software has upload!!!");
					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							softwareSuccess.setVisibility(View.GONE);
							softwareFail.setVisibility(View.VISIBLE);
							softwareSuccessNum.setVisibility(View.GONE);
							softwareFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								softwareSuccess.setVisibility(View.VISIBLE);
								softwareSuccessNum.setText(item.getSuccNum() + "");

								//传完app数       beacon统计
								Map<String,String> param = new HashMap<String,String>();
								param.put("average_transfer_software", String.valueOf(item.getSuccNum()));
								com.tencent.beacon.f.a_2.a("Event_WeShare_Average_Transfer_Software", true, -1, -1, param, true);
								PLog.info("ClientFinishActivity","beacon average transfer software has upload!!!");

								softwareView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									softwareFail.setVisibility(View.VISIBLE);
									int softwareFailNumFlow = item.getAll()-item.getSuccNum();
									softwareFailNum.setText(softwareFailNumFlow + "");
								} else {
									//没有失败的
									softwareFail.setVisibility(View.GONE);
								}
								totalSize += item.getFlow();
							} else {
								//全失败了
								softwareSuccess.setVisibility(View.GONE);
								softwareFail.setVisibility(View.VISIBLE);
								softwareFailNum.setText(item.getAll() + "");
								
								Map<String,String> param = new HashMap<String,String>();
								param.put("average_transfer_software", String.valueOf(item.getSuccNum()));
								com.tencent.beacon.f.a_2.a("Event_WeShare_Average_Transfer_Software", true, -1, -1, param, true);
								PLog.info("ClientFinishActivity","beacon average transfer software has upload!!!");
							}						
						}
					}

					hasSoftware = true;
				}
				
				break;
			case TRANSFER_VIDEO:
				if(!hasVideo) {
					videoLine.setVisibility(View.VISIBLE);
					// Unlike music and photos, video writes getSuccNum before branching. Full
					// success then overwrites it with getAll.
					videoSuccessNum.setText(item.getSuccNum()+"");
					if(item.getResult() == UTransferRes.TRANSFER_SUCC) {
						//全成功了
						videoSuccess.setVisibility(View.VISIBLE);
						videoFail.setVisibility(View.GONE);
						videoSuccessNum.setText(item.getAll() + "");
						totalSize += item.getAllFlow();
					} else{
						if(!item.isTransferEnd()) {
							//还没完成
							videoSuccess.setVisibility(View.GONE);
							videoFail.setVisibility(View.VISIBLE);
							videoSuccessNum.setVisibility(View.GONE);
							videoFailNum.setVisibility(View.VISIBLE);
						} else {
							//已经结束了，判断是否有成功的条目
							if(item.getSuccNum() > 0) {
								//有成功
								videoSuccess.setVisibility(View.VISIBLE);
								videoSuccessNum.setText(item.getSuccNum() + "");
								videoView.setVisibility(View.VISIBLE);
								if(item.getAll() - item.getSuccNum() > 0) {
									//有失败
									videoFail.setVisibility(View.VISIBLE);
									int videoFailNumFlow = item.getAll()-item.getSuccNum();
									videoFailNum.setText(videoFailNumFlow + "");
								} else {
									//没有失败的
									videoFail.setVisibility(View.GONE);
								}
								// As with music, an all-failed or unfinished video result adds
								// nothing to totalSize.
								totalSize += item.getFlow();
							} else {
								//全失败了
								videoSuccess.setVisibility(View.GONE);
								videoFail.setVisibility(View.VISIBLE);
								videoFailNum.setText(item.getAll() + "");
							}						
						}
					}

					hasVideo = true;
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	
	
	
	
	
	/**
	 *         OnClickListener for the know button, returns to ChooseActivity
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the know button's id is handled. A click on any other view does nothing.
			switch (v.getId()) {
			case R.id.c_btn_shifting_know:
				returnToChoose();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default back handling never runs. Every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			returnToChoose();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if ChooseActivity is already in the task, the activities above
	 * it are removed and it is brought forward. finish then closes this screen so back cannot
	 * return to it.
	 */
	final void returnToChoose() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ClientFinishActivity.this,
				ChooseActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
     *播放结果提示音
     **/
	private final void playResultSound(boolean success) {
        // Created on first use, and later calls reuse the same instance.
        if (soundPlayer == null) {
            soundPlayer = new SimpleMediaPlayer(this);
        }
        // true plays the success tone, false the fail tone. Each call to playAlarm receives one
        // raw resource.
        if (success) {
            soundPlayer.playAlarm(R.raw.success);
        }
        else {
            soundPlayer.playAlarm(R.raw.fail);
        }
    }
    
    /**
     * Does nothing before the first playResultSound. That is the case on its call in onCreate,
     * where it always runs just before the tone.
     */
    private void releaseSound() {
    	if (soundPlayer != null) {
			soundPlayer.release();
		}
    }
    
}
