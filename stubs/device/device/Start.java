/*
 * Starts the app on the stand-in device, as a phone's launcher does, and prints the screen it
 * reaches: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Device device = Device.launch();
        device.frames(60);
        System.out.println("Screen: " + (device.screen() == null ? "none" : device.screen().getClass().getSimpleName()));
    }
}
