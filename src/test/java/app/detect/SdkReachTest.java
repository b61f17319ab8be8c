package app.detect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testing.StandIn;

// Job 27: the 3-D Secure SDK's service, transaction and challenge are reached, and each stops where its
// hidden strings stop it: the service's class at its charset name, the transaction's authentication values
// at a class name, the challenge at the service.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkReachTest {

    @Rule public final StandIn.Closing closing = new StandIn.Closing();

    @Test
    public void serviceTransactionAndChallengeStopAtTheirHiddenStrings() {
        // the payment glue (app.emv.ThreeDsService) takes the service from this class; a payment earlier in
        // this JVM may have met its failed initialisation first, after which the class is only refused
        Throwable init = assertThrows(LinkageError.class, () -> Class.forName("app.detect.IntegrityChecker"));
        assertTrue(init instanceof NoClassDefFoundError || init.getCause() instanceof java.nio.charset.IllegalCharsetNameException);

        LicenseChecker transaction = new LicenseChecker("dsReferenceId", "2.2.0");
        assertThrows(ClassNotFoundException.class, transaction::getResult);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(NoClassDefFoundError.class, () -> transaction.doChallenge(activity, null, null, 5));
    }

    // The check's progress dialog, closed before its minimum time, closes later instead of holding its thread
    @Test
    public void progressDismissedEarlyDoesNotHoldItsThread() throws Exception {
        DelayedProgressDialog dialog = new DelayedProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.minimumDurationMillis = 2000;
        dialog.startTimeMillis = System.currentTimeMillis();
        Thread closing = new Thread(dialog::dismiss);
        closing.setDaemon(true);
        closing.start();
        closing.join(1000);
        assertFalse(closing.isAlive());
    }

    // A pattern's set that is never closed matches no other character
    @Test
    public void wildcardWithAnUnclosedSetIsNoMatch() {
        assertFalse(util.ChallengeUtils.wildcardMatch("b", "[a", false));
    }
}
