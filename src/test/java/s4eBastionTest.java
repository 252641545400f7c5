/*
 * Tests the Bastion bridge against the Bastion class, whose static lists outlive a test, so setup
 * clears granted and pending before launching Main and starting the bridge. answers() idles the
 * main looper, takes what the overridden callbacks recorded, then empties heard. As a result, each
 * check sees only new answers.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.bastionsdk.android.Bastion;
import com.bastionsdk.android.Feature;
import com.bastionsdk.android.Offer;
import com.bastionsdk.android.Resource;
import com.jalnevio.drawdestruction.Main;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class s4eBastionTest {
    private static final Offer GOLD = new Offer(List.of(new Feature("x", 1)), List.of(new Resource("gold", 50)));
    /**
     * Expected JSON for one feature and one resource. GOLD_JSON lacks its opening brace so that it
     * can follow either "{" or a code field.
     */
    private static final String FEATURE_X = "{\"feature\":\"x\",\"value\":1}", GOLD_50 = "{\"resource\":\"gold\",\"quantity\":50}";
    private static final String GOLD_JSON = "\"features\":[" + FEATURE_X + "],\"resources\":[" + GOLD_50 + "]}";

    private final List<String> heard = new ArrayList<>();
    private final s4eBastion bastion = new s4eBastion() {
        @Override public void s4eBastion_onRedeemCodeError(String json) { heard.add("codeError " + json); }
        @Override public void s4eBastion_onRedeemCodeSuccess(String json) { heard.add("code " + json); }
        @Override public void s4eBastion_onRedeemOffer(String json) { heard.add("offer " + json); }
        @Override public void s4eBastion_onRestoreError(String json) { heard.add("restoreError " + json); }
        @Override public void s4eBastion_onRestoreSuccess(String json) { heard.add("restore " + json); }
    };
    private Main activity;

    @Before
    public void launchWithNothingGranted() throws Exception {
        for (String name : new String[] {"granted", "pending"}) {
            Field offers = Bastion.class.getDeclaredField(name);
            offers.setAccessible(true);
            ((List<?>) offers.get(null)).clear();
        }
        activity = Robolectric.setupActivity(Main.class);
        bastion.s4eBastionStart();
    }

    private List<String> answers() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> answers = new ArrayList<>(heard);
        heard.clear();
        return answers;
    }

    @Test
    public void offersGrantedOutsideReachNativeOnlyWhileStarted() {
        Bastion.grantOffer(GOLD);
        // The bridge was started in setup, so the grant is handed over at once through a posted
        // answer.
        assertEquals(List.of("offer {" + GOLD_JSON), answers());
        bastion.s4eBastionStop();
        Bastion.grantOffer(GOLD);
        assertEquals(List.of(), answers());
        bastion.s4eBastionStart();
        // The grant made while stopped stayed pending, and start hands it over.
        assertEquals(List.of("offer {" + GOLD_JSON), answers());
        bastion.s4eBastionDestroy();
        Bastion.grantOffer(GOLD);
        // Destroy drops the listener, so handOffers returns early and the grant stays pending.
        assertEquals(List.of(), answers());
    }

    @Test
    public void redeemCodeSendsOfferWithEscapedCodeOnceThenError() {
        Bastion.addCode("a\"b\\c", GOLD);
        bastion.s4eBastionRedeemCode("a\"b\\c");
        // The quote and backslash in the code are expected escaped as \" and \\ in the JSON.
        assertEquals(List.of("code {\"code\":\"a\\\"b\\\\c\"," + GOLD_JSON), answers());
        bastion.s4eBastionRedeemCode("a\"b\\c");
        // The first redeem removed the code from the map, so this one fails with INVALID_CODE, and
        // the CodeErrorInfo text appears as infos.
        assertEquals(List.of("codeError {\"code\":\"a\\\"b\\\\c\",\"reason\":\"INVALID_CODE\",\"infos\":\"unknown or used code\"}"), answers());
    }

    @Test
    public void restoreSendsAllGrantedOrNothing() {
        bastion.s4eBastionRestore();
        assertEquals(List.of("restore {\"features\":[],\"resources\":[]}"), answers());
        Bastion.addCode("gold-1", GOLD);
        bastion.s4eBastionRedeemCode("gold-1");
        Bastion.grantOffer(GOLD);
        answers();
        bastion.s4eBastionRestore();
        // The redeemed code and the outside grant were both added to granted, so each feature and
        // resource appears twice.
        assertEquals(List.of("restore {\"features\":[" + FEATURE_X + "," + FEATURE_X + "],\"resources\":[" + GOLD_50 + "," + GOLD_50 + "]}"), answers());
    }

    @Test
    public void restoreOfflineSendsReason() {
        // restore checks the active network of the context saved at start, so no network gives
        // NO_NETWORK.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        bastion.s4eBastionRestore();
        assertEquals(List.of("restoreError {\"reason\":\"NO_NETWORK\"}"), answers());
    }
}
