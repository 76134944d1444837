package com.cmcc.inspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cmcc.inspace.bean.GestureSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void gestureSettingSurvivesARestart() {
        assertNull(Config.getGestureSettings());
        MyApplication.getInstance().setSettings(new GestureSetting("0148", "0"));
        Config.setGestureSettings(MyApplication.getInstance().getSettings());

        // a new process starts with no settings in memory and reads them back
        MyApplication.getInstance().setSettings(null);
        MyApplication.getInstance().setSettings(Config.getGestureSettings());
        assertEquals("0148", MyApplication.getInstance().getSettings().getGesture());
        assertEquals("0", MyApplication.getInstance().getSettings().getShowPath());
    }
}
