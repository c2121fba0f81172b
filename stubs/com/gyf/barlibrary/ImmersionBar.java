// Stand-in for the ImmersionBar 2.x library (com.gyf.barlibrary, not served by any registry):
// with/init/destroy are accepted and change nothing; the window keeps its theme's status bar.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public void init() {
    }

    public void destroy() {
    }
}
