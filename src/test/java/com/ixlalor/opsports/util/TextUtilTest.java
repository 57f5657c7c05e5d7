package com.ixlalor.opsports.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextUtilTest {

    @Test
    public void shortNameTakesFirstLetters() {
        assertEquals("RCB", TextUtil.getShortName("Royal Challengers Bangalore"));
        assertEquals("", TextUtil.getShortName(null));
    }
}
