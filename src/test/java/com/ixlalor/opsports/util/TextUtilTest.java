/*
 * Checks TextUtil.getShortName: a team name gives the first letter of each word ("RCB"), and null
 * gives an empty string.
 */
package com.ixlalor.opsports.util;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    @Test
    public void shortNameTakesFirstLetters() {
        assertEquals("RCB", TextUtil.getShortName("Royal Challengers Bangalore"));
        assertEquals("", TextUtil.getShortName(null));
    }
}
