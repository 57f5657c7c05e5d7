package com.ixlalor.opsports;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app under Robolectric with the stand-in server and a working network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startDevice() throws Exception {
        Host.startServer();
        Host.deviceReady();
    }

    @After
    public void resetApp() throws Exception {
        Host.reset();
    }
}
