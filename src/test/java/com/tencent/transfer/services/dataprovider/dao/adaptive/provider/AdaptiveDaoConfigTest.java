/*
 * Checks that no device DAO is named while no cached config exists, and that a cached config
 * listing this device's model makes AdaptiveConfigLoader return the listed SMS DAO class. That
 * name then goes from the loader into ConfigDaoProvider, which builds the DAO, and the DAO's own
 * filtering shows in what it writes. The cache file is written and closed before the second loader
 * is created and loaded.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.services.dataprovider.dao.DaoRoundTripTest;
import com.tencent.transfer.services.dataprovider.dao.adaptive.config.AdaptiveConfigLoader;
import com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms.HW_Base_SMSDaoV2;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdaptiveDaoConfigTest {

    @Test
    public void shippedConfigPicksNothingAndAListedModelGetsItsDao() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppContextHolder.context = ctx;
        SystemProviders.install(ctx);

        AdaptiveConfigLoader loader = new AdaptiveConfigLoader(ctx);
        loader.load();
        // Before any cache file exists, each of the four DAO names is null.
        assertNull(loader.getContactDaoString());
        assertNull(loader.getSmsDaoString());
        assertNull(loader.getCalllogDaoString());
        assertNull(loader.getBookmarkDaoString());

        // The loader's cached config, listing this model with its own SMS DAO.
        String sms = HW_Base_SMSDaoV2.class.getName();
        // The file goes to the app's private files directory; MODE_PRIVATE replaces any earlier
        // content of that name.
        OutputStream out = ctx.openFileOutput("adaptive_config_cache.wxm", Context.MODE_PRIVATE);
        // The dao element's model attribute is Build.MODEL, so the entry matches whatever model
        // the test runs as; its sms child holds the class name.
        out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<verson num=\"2\"></verson>\n<dao model=\""
                + Build.MODEL + "\">\n<sms>" + sms + "</sms>\n</dao>").getBytes("UTF-8"));
        out.close();
        // A new loader is loaded after the file is closed, so its load() sees the cached entry.
        loader = new AdaptiveConfigLoader(ctx);
        loader.load();
        assertEquals(sms, loader.getSmsDaoString());

        // The provider builds the listed DAO, which filters WAP push messages out.
        ConfigDaoProvider provider = new ConfigDaoProvider();
        provider.setSmsDaoClass(loader.getSmsDaoString());
        DataDao dao = provider.getSmsDao(ctx);
        assertTrue(dao instanceof HW_Base_SMSDaoV2);
        dao.syncItems(new ArrayList(Arrays.asList(
                DaoRoundTripTest.record(new SmsData(), "FOLDER", "INBOX", "SENDER", "WAPPush",
                        "SENDDATE", "20240102T030405Z", "INFORMATION", "push"),
                DaoRoundTripTest.record(new SmsData(), "FOLDER", "INBOX", "SENDER", "10086",
                        "SENDDATE", "20240102T030406Z", "INFORMATION", "text"))),
                new ArrayList(), new int[2]);
        // Two messages go in, but the one whose sender is WAPPush is dropped, leaving a count of
        // 1.
        assertEquals(1, dao.getCount());
    }
}
