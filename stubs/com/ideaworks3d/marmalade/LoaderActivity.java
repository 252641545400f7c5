// Stand-in for the Marmalade engine's loader activity: no game runs here, it only keeps the running activity.
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;

public class LoaderActivity extends Activity {
    /** The running activity, from onCreate until onDestroy. */
    public static LoaderActivity m_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Activity = this;
    }

    @Override
    protected void onDestroy() {
        if (m_Activity == this) m_Activity = null;
        super.onDestroy();
    }
}
