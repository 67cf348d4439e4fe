/*
 * Asks the package manager for this package's launch intent, loads that activity class by name and
 * runs it with the intent. It checks that the first activity started is SelectFrameActivity, then
 * sets up that screen and prints how many frames its grid offers.
 */
package com.garvitro.womenbikephotosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.garvitro.womenbikephotosuit.Activity.SelectFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*
 * Starts the app in its host: the activity that the manifest marks MAIN/LAUNCHER, then the screen it opens
 * */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensFrameChooser() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectFrameActivity.class.getName(), next.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(SelectFrameActivity.class, next).setup().get();
        int frames = ((GridView) screen.findViewById(R.id.grid_Frame)).getAdapter().getCount();
        // The frame count is printed, not asserted, so any count passes.
        System.out.println("Started " + launch.getComponent().getShortClassName() + ", showing "
                + screen.getClass().getSimpleName() + " with " + frames + " frames");
    }
}
