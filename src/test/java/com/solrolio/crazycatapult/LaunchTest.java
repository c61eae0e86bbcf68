/*
 * Launches the app once under Robolectric and checks the state right after startup. The menu is
 * the current screen, the texture atlas and a font are already loaded, and the banner container
 * stays hidden.
 */
package com.solrolio.crazycatapult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import Screens.MenuScene;
import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchLoadsTheAssetsAndShowsTheMenuWithTheBannerHidden() {
        Device device = Device.launch();

        assertTrue(device.screen() instanceof MenuScene);
        assertNotNull(CrazyCatapult.atlas.findRegion("playBtn"));
        assertNotNull(CrazyCatapult.font40);
        // GONE, not INVISIBLE: the hidden container takes no room beside the game view.
        assertEquals(View.GONE, bannerContainer(device).getVisibility());
    }

    /** The banner container is the LinearLayout that AndroidLauncher puts beside the game view. */
    static View bannerContainer(Device device) {
        ViewGroup content = device.activity().findViewById(android.R.id.content);
        // Searches only the direct children of the content view's first child and returns the
        // first LinearLayout; if none is found, the test fails.
        ViewGroup main = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof LinearLayout) return main.getChildAt(i);
        }
        throw new AssertionError("no banner container");
    }
}
