/*
 * Opens the home, More and guide screens under Robolectric and checks which activity each tap
 * starts. Before each test, startTheApp registers the two background services the app binds to and
 * then initialises the background logic. tapOpens is the shared step: it clicks a view, advances
 * the main looper two seconds, takes the started intent and builds that activity, then returns the
 * intent's class name. Because the next screen is actually built, one that crashes on opening
 * fails the test as well.
 */
package com.tencent.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.shouji.xziliaogiwtewtewtopt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.tencent.securedownload.sdk.ui.DownloadService;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.wscl.wsframework.services.sys.background.WsBackgroundService;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeScreensTest {

    /** Starts the app as TApplication does, with the system's service binding played here first. */
    @Before
    public void startTheApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services on its own. Each binding is registered first, so
        // later binds to these services receive the created service's binder.
        bind(app, WsBackgroundService.class, Robolectric.setupService(WsBackgroundService.class));
        bind(app, DownloadService.class, Robolectric.setupService(DownloadService.class));
        LogicFactory.getBackgroundServiceLogic().initForSdk(app, true);
    }

    private static void bind(android.app.Application app, Class<?> cls, android.app.Service service) {
        Intent intent = new Intent(app, cls);
        // The binder comes from the service's own onBind for this exact intent; a bindService with
        // a matching intent connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                service.onBind(intent));
    }

    /** Taps the view and returns the class name of the screen the tap started, after opening it. */
    private static String tapOpens(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Two seconds of looper time let posted or delayed click handlers reach startActivity
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // setup takes the new screen through create, start and resume, so a failure there fails
        // the test.
        Robolectric.buildActivity(classOf(next), next).setup();
        return next.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeScreenLeadsToTheReceiveSendAndMoreScreens() {
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        assertEquals(MoreActivity.class.getName(), tapOpens(home, R.id.custom_topbar_btn_right));
        assertEquals(PrepareActivity.class.getName(), tapOpens(home, R.id.new_phone_image));
        // A new home screen is built for the old-phone tap instead of reusing the one the first
        // two taps went through.
        home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        assertEquals(PackActivity.class.getName(), tapOpens(home, R.id.old_phone_image));
    }

    @Test
    public void moreScreenButtonsOpenTheirScreens() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(QAActivity.class.getName(), tapOpens(more, R.id.more_btn_faq));
        assertEquals(DownloadWeshiftActivity.class.getName(), tapOpens(more, R.id.more_btn_download));
        assertEquals(FollowUsActivity.class.getName(), tapOpens(more, R.id.more_btn_about_us));
        assertEquals(InstallSoftActivity.class.getName(), tapOpens(more, R.id.more_btn_install_soft));
    }

    @Test
    public void guidesLeadToTheDownloadPageAndTheFaqListsNineQuestions() {
        ClientGuideActivity client = Robolectric.buildActivity(ClientGuideActivity.class).setup().get();
        assertEquals(DownloadWeshiftActivity.class.getName(), tapOpens(client, R.id.client_download_help));
        ServerGuideActivity server = Robolectric.buildActivity(ServerGuideActivity.class).setup().get();
        assertEquals(DownloadWeshiftActivity.class.getName(), tapOpens(server, R.id.server_download_help));

        QAActivity qa = Robolectric.buildActivity(QAActivity.class).setup().get();
        ExpandableListView list = qa.findViewById(R.id.qa_expand_list_view);
        // The FAQ adapter must hold nine groups, and the first group's text must be non-empty.
        assertEquals(9, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.getExpandableListAdapter().getGroup(0).toString().length() > 0);
    }
}
