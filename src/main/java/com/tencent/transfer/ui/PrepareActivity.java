/*
 * Runs the screen where this phone waits for other phones, lists the ones it finds, connects to
 * the one the user picks, then opens ShiftingActivity with the server flag set. The server logic
 * reports back through notifyMessage, and PrepareHandler handles those messages along with this
 * class's own timed messages 22, 23 and 102. Timers and one-shot flags are fields shared with
 * PrepareHandler and the listener classes. The state field and the visibility of the waiting and
 * connecting layouts track the current step. loadData depends on the serverLogic that initData
 * creates and on the views that initView looks up.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.IServerLogic;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.transfer.ui.component.CycleView;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.ViewAnimationHelper;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

public class PrepareActivity extends TBaseActivity implements ILogicObsv
{

    /**
     * The step the screen is on. It starts as SEARCH; resetSearchState sets SEARCH, connectToPhone
     * sets CONNECTTING and stopSearch sets STOP.
     */
    ConnectStatus state = ConnectStatus.SEARCH;

    private TopBar topBar = null;

    private RelativeLayout waitingLayout = null;

    CycleView waitingCycleView = null;

    private RelativeLayout connectingLayout = null;

    private CycleView connectingCycleView = null;

    IServerLogic serverLogic = null;

    RelativeLayout bottomLayout = null;

    private TextView bottomDialogWord = null;

    private TextView waitingWord = null;

    TextView waitingChooseWord = null;

    private ImageView bottomDialogImage = null;

    private TextView clientTip1 = null;

    private TextView clientTip2 = null;

    private TextView clientTip3 = null;

    private TextView clientTip4 = null;

    private TextView clientTip5 = null;

    private TextView clientTip6 = null;

    private TextView clientPhoneName1 = null;

    private TextView clientPhoneName2 = null;

    private TextView clientPhoneName3 = null;

    private TextView clientPhoneName4 = null;

    private TextView clientPhoneName5 = null;

    private TextView clientPhoneName6 = null;

    Button researchButton = null;

    private ProgressDialog waitingDialog = null;

    /**
     * Holds twelve views, the six name labels and then the six tips, so that one
     * ViewAnimationHelper can hide them together.
     */
    private List clientViews = null;

    /**
     * Cleared to null by hideWaitingLayout.
     */
    List phoneNames = null;

    boolean initialized = true;

    boolean searchDone = false;

    /**
     * Caps the found names that isPhoneListChanged compares. It is also the count at which
     * updatePhoneInfo switches to its three-label layout, so five found phones still fill only
     * three labels.
     */
    private final int maxDisplayCount = 3;

    /**
     * One-shot guards for the three report methods. connectToPhone resets only the connect and
     * wait guards, and only when the target name changes.
     */
    boolean sentSearchStat = false;

    private boolean sentConnectStat = false;

    private boolean sentWaitStat = false;

    /**
     * The last name passed to connectToPhone, kept so a change of target can be detected.
     */
    private String connectingTarget = null;

    String lastPeerName = null;

    /**
     * One listener instance serves the back button, the search-again and scan buttons, the bottom
     * image and text, and all six name labels.
     */
    private final View.OnClickListener clickListener = new PrepareClickListener(this);

    /**
     * Carries every delayed message and every notifyMessage call, which is why onDestroy clears
     * it.
     */
    final Handler handler = new PrepareHandler(this);

    @Override
    protected void initData()
    {
        // Attaches the background logic with the application context rather than the activity.
        LogicFactory.getBackgroundServiceLogic().attachBackground(getApplicationContext(),this);
        serverLogic = LogicFactory.getServerLogic(this);
        // From here on, the server logic's results arrive through notifyMessage.
        serverLogic.setObserver(this);
        initialized = true;
    }

    @Override
    protected void initView()
    {
        // Must run before any findViewById, or the lookups find no views.
        setContentView(R.layout.activity_prepare);

        bottomLayout = (RelativeLayout)findViewById(R.id.prepare_bottom_layout);
        bottomDialogImage = (ImageView)findViewById(R.id.prepare_bottom_dialog_imageview);
        bottomDialogWord = (TextView)findViewById(R.id.prepare_bottom_dialog_word);
        topBar = (TopBar)findViewById(R.id.prepare_top_bar);

        topBar.setTitleTextId(R.string.prepare_topbar, R.color.white);
        topBar.setLeftButton(true, clickListener, R.drawable.bg_btn_back_white);
        topBar.setRightButton(false, null);

        clientTip1 = (TextView)findViewById(R.id.client_tips_1);
        clientTip2 = (TextView)findViewById(R.id.client_tips_2);
        clientTip3 = (TextView)findViewById(R.id.client_tips_3);
        clientTip4 = (TextView)findViewById(R.id.client_tips_4);
        clientTip5 = (TextView)findViewById(R.id.client_tips_5);
        clientTip6 = (TextView)findViewById(R.id.client_tips_6);

        connectingLayout = (RelativeLayout)findViewById(R.id.connectinglayout);
        // The screen opens in search mode: the connecting layout is hidden and the waiting layout
        // is visible.
        connectingLayout.setVisibility(View.INVISIBLE);
        connectingCycleView = (CycleView)findViewById(R.id.cycle_view_connecting);
        // The center label is the prepare_me string followed by the stored account name; the
        // waiting cycle view below uses the same label.
        connectingCycleView.startAnimationWithCenter(getResources().getColor(R.color.white), false, true,
            true, R.drawable.btn_index_off, getString(R.string.prepare_me) + AccountNameStore.getUserName(),
                getResources().getColor(R.color.white));
        connectingCycleView.setDotStyle(getResources().getColor(R.color.white), R.drawable.greendot);

        researchButton = (Button)findViewById(R.id.resreach_button);
        researchButton.setOnClickListener(clickListener);
        findViewById(R.id.prepare_scan_button).setOnClickListener(clickListener);

        waitingLayout = (RelativeLayout)findViewById(R.id.waitinglayout);
        waitingLayout.setVisibility(View.VISIBLE);
        waitingCycleView = (CycleView)findViewById(R.id.cycle_view_waiting);
        waitingCycleView.startAnimationWithCenter(getResources().getColor(R.color.white),
            true, true, true, R.drawable.btn_index_off, getString(R.string.prepare_me) + AccountNameStore.getUserName(),
            getResources().getColor(R.color.white));

        bottomDialogImage.setOnClickListener(clickListener);
        bottomDialogWord.setOnClickListener(clickListener);

        waitingWord = (TextView)findViewById(R.id.waiting_word);
        waitingChooseWord = (TextView)findViewById(R.id.waiting_choose_word);

        clientPhoneName1 = (TextView)findViewById(R.id.client_phone_name1);
        clientPhoneName2 = (TextView)findViewById(R.id.client_phone_name2);
        clientPhoneName3 = (TextView)findViewById(R.id.client_phone_name3);
        clientPhoneName4 = (TextView)findViewById(R.id.client_phone_name4);
        clientPhoneName5 = (TextView)findViewById(R.id.client_phone_name5);
        clientPhoneName6 = (TextView)findViewById(R.id.client_phone_name6);

        clientPhoneName1.setOnClickListener(clickListener);
        clientPhoneName2.setOnClickListener(clickListener);
        clientPhoneName3.setOnClickListener(clickListener);
        clientPhoneName4.setOnClickListener(clickListener);
        clientPhoneName5.setOnClickListener(clickListener);
        clientPhoneName6.setOnClickListener(clickListener);

        clientViews = new ArrayList();
        clientViews.add(clientPhoneName1);
        clientViews.add(clientPhoneName2);
        clientViews.add(clientPhoneName3);
        clientViews.add(clientPhoneName4);
        clientViews.add(clientPhoneName5);
        clientViews.add(clientPhoneName6);
        clientViews.add(clientTip1);
        clientViews.add(clientTip2);
        clientViews.add(clientTip3);
        clientViews.add(clientTip4);
        clientViews.add(clientTip5);
        clientViews.add(clientTip6);
    }

    @Override
    protected void loadData()
    {
        // Arms message 22 for five seconds from now. This is the same delay that updatePhoneInfo
        // re-arms when no phones are listed.
        handler.sendEmptyMessageDelayed(22, 5000);

        // Arms the 30-second message 23 before Wi-Fi is opened.
        resetSearchState();
        serverLogic.openWifi();
    }

    @Override
    protected void onDestroy()
    {
        if(handler!=null){

            // A null token drops every pending message and callback, so none of the timers fires
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back tells the server logic to exit and then still falls through to the default back
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            exitReceiver();
        }
        return super.onKeyDown(keyCode, event);
    }

    final void exitReceiver()
    {
        // serverLogic stays null until initData runs.
        if(serverLogic!=null){
            serverLogic.receiverExit();
        }
    }

    final void connectToPhone(String name)
    {
        // The state is set before dispatch so the handler sees CONNECTTING when it processes
        // message 101.
        state = ConnectStatus.CONNECTTING;
        Message message = Message.obtain();
        message.what = 101;
        message.obj = name;
        // dispatchMessage handles the message at once on the calling thread, so message 101 is
        // processed before startAPConnection is called.
        handler.dispatchMessage(message);
        serverLogic.startAPConnection(name, 0);

        // Example: connecting to A twice keeps both flags, so each stat is reported once for A.
        // Switching to B clears both flags so each can fire once for B.
        if (connectingTarget == null || !connectingTarget.equals(name)) {
            sentConnectStat = false;
            sentWaitStat = false;
            connectingTarget = name;
        }
        
    }

    final void resetSearchState()
    {

        state = ConnectStatus.SEARCH;
        // Removing before sending leaves one pending message 23. A reset at 0 s and another at 20
        // s gives a single message at 50 s.
        handler.removeMessages(23);
        handler.sendEmptyMessageDelayed(23, 30000);

    }

    boolean retryScheduled = false;

    final void scheduleTimeout()
    {
        // While a message is pending, repeat calls do not push it back. Calls at 0 s and 5 s still
        // deliver message 102 at 10 s. cancelTimeout clears both the flag and the message.
        if(!retryScheduled){
            retryScheduled = true;
            handler.sendEmptyMessageDelayed(102, 10000);
        }
    }

    /** The search has stopped: Search again shows, the waiting text and the spinner stop. */
    final void stopSearch()
    {
        researchButton.setVisibility(View.VISIBLE);
        // 4 is View.INVISIBLE.
        waitingChooseWord.setVisibility(4);
        waitingCycleView.setAnimationOn(false);
        state = ConnectStatus.STOP;
    }

    final void cancelTimeout()
    {
        retryScheduled = false;
        handler.removeMessages(102);
    }

    /**
     * Queues usage stat 90066 at most once for each connecting target.
     */
    final void reportConnectStat()
    {
        if(!sentConnectStat){
            sentConnectStat = true;
            SoftUseInfoUploadLogic.add(90066);
        }
    }

    /**
     * Queues usage stat 90070 at most once for each connecting target.
     */
    final void reportWaitStat()
    {
        if(!sentWaitStat){
            sentWaitStat = true;
            SoftUseInfoUploadLogic.add(90070);
        }
    }

    /**
     * Queues usage stat 90062 once; connectToPhone does not reset this guard.
     */
    final void reportSearchStat()
    {
        if(!sentSearchStat){
            sentSearchStat = true;
            SoftUseInfoUploadLogic.add(90062);
        }
    }

    final void showWifiFailDialog()
    {
        // Does nothing once the activity is finishing.
        if(this != null && !isFinishing()){

            OpenWifiConfirmListener confirm = new OpenWifiConfirmListener(
                PrepareActivity.this);
            PrepareCancelListener cancel = new PrepareCancelListener(
                PrepareActivity.this);
            Dialog dialog = DialogUtil.createDialogIfContextValid(this, "", "", getString(R.string.airmode_open_wifi_fail),
                    R.drawable.gantan, getString(R.string.close_airmode_confirm), "", confirm, cancel, true,
                    17);
            // The back key can dismiss the dialog, but a touch outside it cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    final void showConnecting(String targetPeerName)
    {
        connectingLayout.setVisibility(View.VISIBLE);
        connectingCycleView.showOverlay(R.drawable.btn_index_off_w, targetPeerName);
        // Puts the peer's name into the prepare_word_sender format string.
        waitingWord.setText(getString(R.string.prepare_word_sender, targetPeerName));
    }

    /**
     * Returns true when either list is null. Otherwise it compares only the first three found
     * names with the shown names as sets, ignoring order and duplicates. Example: found [A,B,C,D]
     * and shown [C,B,A] gives false; shown [A,B] gives true.
     */
    protected boolean isPhoneListChanged(List foundPhoneNames, List shownPhoneNames)
    {
        boolean ret = false;
        if(foundPhoneNames != null && shownPhoneNames != null){
            List compareList = foundPhoneNames;
            if(compareList.size() > maxDisplayCount){
                compareList = compareList.subList(0, maxDisplayCount);
            }
            ret = shownPhoneNames.containsAll(compareList);
            if(ret){
                ret = compareList.containsAll(shownPhoneNames);
            }else{
                ret = false;
            }
        }

        return !ret;
    }

    final void hideWaitingLayout()
    {

        // Goes through updatePhoneInfo's empty branch, which resets the title, hides all twelve
        // views and re-arms message 22. That branch also turns the waiting animation on, so the
        // next line must come after it to switch the animation off.
        phoneNames = null;
        updatePhoneInfo(null, R.string.prepare_topbar);
        waitingLayout.setVisibility(View.INVISIBLE);
        waitingCycleView.setAnimationOn(false);
    }

    final void hideConnecting()
    {
        connectingLayout.setVisibility(View.INVISIBLE);
        connectingCycleView.hideOverlay();
    }

    final void showWaitingLayout()
    {
        waitingLayout.setVisibility(View.VISIBLE);
        waitingCycleView.setAnimationOn(true);
    }

    /**
     * A null or empty list restores the search look. Otherwise names go to labels chosen by count:
     * three or more put items 0, 1 and 2 into labels 1, 6 and 5; two go into labels 2 and 4; one
     * goes into label 3. Each filled branch hides all twelve views with a listener picked by the
     * count.
     */
    void updatePhoneInfo(List phoneInfo, int topBarId)
    {
        if(phoneInfo == null || phoneInfo.size() <= 0){
            PLog.info("PrepareActivity", "updatePhoneInfo null");
            topBar.setTitleTextId(topBarId, R.color.white);
            waitingChooseWord.setText(R.string.prepare_word);
            waitingCycleView.setAnimationOn(true);
            new ViewAnimationHelper(clientViews).hideViews();
            // Removing before re-sending keeps only one message 22 pending.
            handler.removeMessages(22);
            handler.sendEmptyMessageDelayed(22, 5000);

        }else{
            PLog.info("PrepareActivity", "updatePhoneInfo size = " + phoneInfo.size());
            // Only this branch hides the bottom layout; the empty branch does not show it again.
            bottomLayout.setVisibility(View.INVISIBLE);
            // With names on screen, the five-second message 22 is cancelled and not re-armed.
            handler.removeMessages(22);

            topBar.setTitleText(getString(R.string.prepare_select_topbar), R.color.white);
            // The count in the text is the full list size, not the capped one, so five found
            // phones show 5.
            waitingChooseWord.setText(getString(R.string.prepare_topbar_select, phoneInfo.size()));
            waitingCycleView.setAnimationOn(false);
            if(phoneInfo.size() >= maxDisplayCount) {
                clientPhoneName1.setText((CharSequence)phoneInfo.get(0));
                clientPhoneName6.setText((CharSequence)phoneInfo.get(1));
                clientPhoneName5.setText((CharSequence)phoneInfo.get(2));
                ViewAnimationHelper viewAnimationHelper = new ViewAnimationHelper(clientViews);
                viewAnimationHelper.setAnimationListener(new FirstGroupAnimationListener(this,viewAnimationHelper));
                viewAnimationHelper.hideViews();

            }else if(phoneInfo.size() == 2) {
                clientPhoneName2.setText((CharSequence)phoneInfo.get(0));
                clientPhoneName4.setText((CharSequence)phoneInfo.get(1));
                ViewAnimationHelper viewAnimationHelper = new ViewAnimationHelper(clientViews);
                viewAnimationHelper.setAnimationListener(new SecondGroupAnimationListener(this,viewAnimationHelper));
                viewAnimationHelper.hideViews();

            }else if(phoneInfo.size() == 1) {
                clientPhoneName3.setText((CharSequence)phoneInfo.get(0));
                ViewAnimationHelper viewAnimationHelper = new ViewAnimationHelper(clientViews);
                viewAnimationHelper.setAnimationListener(new ThirdGroupAnimationListener(this,viewAnimationHelper));
                viewAnimationHelper.hideViews();

            }
        }
    }

    final void openShiftingActivity()
    {
        Intent intent = new Intent();
        intent.setClass(PrepareActivity.this, ShiftingActivity.class);
        Bundle b = new Bundle();
        // The extra tells ShiftingActivity that this phone runs as the server.
        b.putBoolean("INTENT_EXTRA_IS_SERVER", true);
        intent.putExtras(b);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so back from ShiftingActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        PLog.verbose("PrepareActivity", "start attachBackground");
    }

    Dialog promptDialog;

    final void dismissPromptDialog()
    {
        // promptDialog stays null until something assigns it.
        if(promptDialog!=null&&promptDialog.isShowing()) {

            promptDialog.dismiss();
        }
    }

    /**
     * The server logic's observer callback. The message is handled on whichever thread calls this,
     * not posted to the main looper.
     */
    @Override
    public void notifyMessage(Message message)
    {
        if(handler!=null){

            handler.dispatchMessage(message);
        }
    }

    final void createWaitingDialog(String message)
    {
        PLog.info("PrepareActivity", "createWaitingDialog()");
        // Keeps a second loading dialog from replacing one that is still showing.
        if(waitingDialog!=null&&waitingDialog.isShowing()) {

            PLog.error("PrepareActivity", "createWaitingDialog() dialog is showing return");
            return;
        }
        waitingDialog = DialogUtil.createLoadingDialogSafe(this, message, true,
            false, null);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(true);
    }

    final void dismissWaitingDialog()
    {
        // Skips the dismiss while the activity is finishing.
        if(isFinishing()==false){
            if(waitingDialog != null && waitingDialog.isShowing()){
                waitingDialog.dismiss();
            }
        }

    }

}
