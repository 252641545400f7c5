/*
 * Checks that the package's launch intent names Main, and that setting Main up leaves that very
 * instance in LoaderActivity.m_Activity.
 */
package com.jalnevio.drawdestruction;

import static org.junit.Assert.*;

import android.content.Intent;

import com.ideaworks3d.marmalade.LoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void launcherStartsMainAsTheEngineActivity() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalnevio.drawdestruction");
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        // assertSame rather than assertEquals, so the field must hold the launched object itself.
        assertSame(main, LoaderActivity.m_Activity);
    }
}
