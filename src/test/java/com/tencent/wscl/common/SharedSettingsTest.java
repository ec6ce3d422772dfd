package com.tencent.wscl.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedSettingsTest {

    @Test
    public void settingsAreKeptInThePreferences() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SharedSettings.setBoolean("sound", true);
        SharedSettings.setString("name", "old phone");
        assertTrue(SharedSettings.getBoolean("sound", false));
        assertEquals("old phone", SharedSettings.getString("name", null));
        assertEquals(7L, SharedSettings.getLong("missing", 7L));
    }
}
