/*
 * Checks the RevMobEDK bridge under Robolectric by reading what it logs under the tag RevMob. Each
 * test launches Main and then clears the static revmob field, so no session carries over from an
 * earlier test. The tests expect the session call to pass an SDK name and version to RevMobClient,
 * and each ad call to log one line naming the app and the testing mode. Every call made before a
 * session is expected to log nothing.
 */
import static org.junit.Assert.*;

import com.jalnevio.drawdestruction.Main;
import com.revmob.client.RevMobClient;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RevMobEDKTest {
    private final RevMobEDK revMob = new RevMobEDK();

    @Before
    public void launchWithoutSession() throws Exception {
        Robolectric.setupActivity(Main.class);
        // The field is static, since set is given a null target. Clearing it here keeps a session
        // started in one test from leaking into the next.
        Field session = RevMobEDK.class.getDeclaredField("revmob");
        session.setAccessible(true);
        session.set(null, null);
    }

    private void callEveryAdMethod() {
        revMob.RevMobShowFullscreen();
        revMob.RevMobShowPopup();
        revMob.RevMobOpenLink();
        revMob.RevMobPrintEnvironmentInformation();
        revMob.RevMobShowBanner();
        revMob.RevMobHideBanner();
    }

    @Test
    public void startSessionHandsSdkNameAndVersionToClient() {
        revMob.RevMobStartSession("app-1");
        assertEquals("marmalade-android", RevMobClient.getSDKName());
        assertEquals("1.0.2", RevMobClient.getSDKVersion());
    }

    @Test
    public void eachAdCallLogsWhatItShows() {
        revMob.RevMobStartSession("app-1");
        callEveryAdMethod();
        String[] shown = {"shows a fullscreen ad", "shows a popup ad", "opens the ad link", "SDK marmalade-android 1.0.2",
                "shows the banner", "hides the banner"};
        for (int i = 0; i < shown.length; i++) {
            // Log entries are read by index, so the call order in callEveryAdMethod must match the
            // order of the expected texts.
            assertEquals(shown[i] + " for app app-1 in testing mode DISABLED", ShadowLog.getLogsForTag("RevMob").get(i).msg);
        }
    }

    @Test
    public void testingModeMapsOneAndTwoAndDisablesOthers() {
        revMob.RevMobStartSession("app-1");
        // Traced: 1 is expected to give WITH_ADS and 2 WITHOUT_ADS, while 0 and 3 both fall to
        // DISABLED. Each banner call adds the i-th log entry.
        int[] given = {1, 0, 2, 3};
        String[] modes = {"WITH_ADS", "DISABLED", "WITHOUT_ADS", "DISABLED"};
        for (int i = 0; i < given.length; i++) {
            revMob.RevMobSetTestingMode(given[i]);
            revMob.RevMobShowBanner();
            assertTrue(ShadowLog.getLogsForTag("RevMob").get(i).msg.endsWith("testing mode " + modes[i]));
        }
    }

    @Test
    public void everyCallBeforeSessionDoesNothing() {
        revMob.RevMobSetTestingMode(1);
        callEveryAdMethod();
        assertTrue(ShadowLog.getLogsForTag("RevMob").isEmpty());
    }
}
