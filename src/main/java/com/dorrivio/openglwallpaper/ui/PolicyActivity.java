/*
 * Policy screen that names HomeActivity as the next activity for its base class.
 */
package com.dorrivio.openglwallpaper.ui;

import com.phoneutils.crosspromotion.RequestPolicyActivity;

public class PolicyActivity extends RequestPolicyActivity {
    @Override
    public Class getNextActivity() {
        return HomeActivity.class;
    }
}
