/*
 * Drives the login and registration screens with Robolectric against the shop: helpers type into
 * fields, press the buttons and return the screen, and each test then waits for the toast or
 * finishing state it expects. The toast record is reset right before each button press, so a
 * matched toast comes from that press. The tests assume an existing account with password secret1,
 * and a country list whose first country lists Paris first and whose second lists Bruxelles first.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTest {

    /**
     * The id must name an EditText on that screen, or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a new login screen through its whole start-up with setup(), fills both fields and
     * presses the button without waiting; callers wait for the outcome.
     */
    static ConnexionActivity logIn(String email, String password) {
        ConnexionActivity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        type(connexion, R.id.email_connexion, email);
        type(connexion, R.id.password_connexion, password);
        // Cleared just before the click, so a later wait can only match a toast from this attempt.
        ShadowToast.reset();
        connexion.findViewById(R.id.btn_connexion).performClick();
        return connexion;
    }

    /** Fills the form with the email, chooses Belgique and its second zone, and sends it. */
    static RegisterActivity register(ConnexionActivity connexion, String email) {
        // Registration is reached through the login screen's link, as a customer would reach it.
        connexion.findViewById(R.id.text_s_inscrire_connexion).performClick();
        RegisterActivity register = next(connexion, RegisterActivity.class);
        Spinner country = (Spinner) register.findViewById(R.id.country_register);
        Spinner zone = (Spinner) register.findViewById(R.id.zone_register);
        // The zones come from the country spinner's own first selection, so the test waits for
        // them before reading the first one.
        waitFor(() -> zone.getAdapter() != null);
        assertEquals("Paris", ((Zone) zone.getItemAtPosition(0)).getName());
        // Choosing the second country starts a new zone request; the next wait holds until its
        // zones replace the first country's.
        country.setSelection(1);
        waitFor(() -> "Bruxelles".equals(((Zone) zone.getItemAtPosition(0)).getName()));
        // The second zone is picked so the form carries a zone id other than the spinner's
        // default.
        zone.setSelection(1);

        // form and fields are parallel arrays: entry i of form is typed into field i, so both must
        // keep the same order and length.
        String[] form = {"L\u00e9a", "Martin", email, "0203040506", "motdepasse", "1 rue Haute", "Li\u00e8ge", "4000"};
        int[] fields = {R.id.firstname_register, R.id.lastname_register, R.id.email_register, R.id.telephone_register,
                R.id.password_register, R.id.address_register, R.id.city_register, R.id.postcode_register};
        for (int i = 0; i < fields.length; i++)
            type(register, fields[i], form[i]);
        ShadowToast.reset();
        register.findViewById(R.id.btn_register).performClick();
        return register;
    }

    /**
     * Checks the menu path and a good login: the screen must return RESULT_OK, finish, and leave
     * MainActivity.user filled.
     */
    @Test
    public void theMenuOpensTheLoginAndTheCustomerLogsIn() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_login);
        next(home, ConnexionActivity.class);

        // Cleared first so that a non-null user proves this login filled it.
        MainActivity.user = null;
        ConnexionActivity connexion = logIn("marie@example.com", "secret1");
        waitForToast("Vous \u00eates connect\u00e9s");
        assertEquals(Activity.RESULT_OK, shadowOf(connexion).getResultCode());
        assertTrue(connexion.isFinishing());
        assertNotNull(MainActivity.user);
    }

    @Test
    public void aBadEmailAndAShortPasswordSendNothing() {
        // An email with no @ and a four-letter password must both be marked in error, and no
        // dialog may appear, so no request starts.
        ConnexionActivity connexion = logIn("marie.example.com", "abcd");
        assertNotNull(((EditText) connexion.findViewById(R.id.email_connexion)).getError());
        assertNotNull(((EditText) connexion.findViewById(R.id.password_connexion)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        // A right email with a wrong password must bring the retry message while the screen stays
        // open.
        ConnexionActivity connexion = logIn("marie@example.com", "secret2");
        waitForToast(reessayer(connexion));
        assertFalse(connexion.isFinishing());
    }

    @Test
    public void aNewCustomerRegistersThenLogsIn() {
        ConnexionActivity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        RegisterActivity register = register(connexion, "lea@example.com");
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not return the registration result by itself, so it is handed to the
        // login screen here; that screen must then log the new customer in and finish.
        shadowOf(connexion).receiveResult(shadowOf(connexion).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForToast("Vous \u00eates connect\u00e9s");
        assertTrue(connexion.isFinishing());

        // A second, plain login with the new address and password shows the account now exists at
        // the shop.
        logIn("lea@example.com", "motdepasse");
        waitForToast("Vous \u00eates connect\u00e9s");
    }

    @Test
    public void anEmailRegisteredTwiceIsRefused() {
        // The first registration of this address must finish; the second with the same address
        // must show the retry message and stay open.
        waitFor(register(Robolectric.buildActivity(ConnexionActivity.class).setup().get(), "paul@example.com")::isFinishing);
        RegisterActivity again = register(Robolectric.buildActivity(ConnexionActivity.class).setup().get(), "paul@example.com");
        waitForToast(reessayer(again));
        assertFalse(again.isFinishing());
    }
}
