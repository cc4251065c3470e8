package com.belvaro.scmy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The start: opens MainActivity as a returning user, prints what the screen holds.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivityTest user = new MainActivityTest();
        user.setUp();
        user.open();
        System.out.println("web view: " + user.web().getLastLoadedUrl() + "\ntoast: " + ShadowToast.getTextOfLatestToast()
                + "\ndialog: " + ShadowAlertDialog.getLatestAlertDialog());
    }
}
