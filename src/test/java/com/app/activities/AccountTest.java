/*
 * Drives the account screens through Robolectric against the server that TestServer starts. It
 * covers the sign-up chain (Iam, LoginDetails, TermsOfUseAccept, Congratulations), field and
 * server refusals, forgot password, the terms and privacy pages, profile edits, log out and the
 * dashboard help. Each test builds its first activity, clicks views and follows started intents
 * with next. next runs the main looper until the app's background calls have led to a started
 * activity. Assertions read preferences, field errors, toasts and dialogs. Emails carry a counter
 * or nanoTime, so tests that share the one server don't collide.
 */
package com.app.activities;

import static com.app.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.TestServer;
import com.app.helpers.SharedPrefrence;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign up, forgot password, terms and privacy, profile, log out and help, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Taken from the Robolectric application before each test, so it reads what the activities
     * under test saved.
     */
    private SharedPrefrence prefs;

    @Before
    public void setUp() {
        // Called for its side effect: the first call in the JVM starts the server and sets
        // dairyapp.server, so the address is in place before any screen is built.
        TestServer.url();
        prefs = SharedPrefrence.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null when the field shows no error, so assertions compare Strings and not
     * CharSequence instances.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * The click may start the next activity only after a background call returns, hence the wait.
     * peek leaves the intent queued for Screens.next.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Screens.next(from, type);
    }

    /**
     * Returns without waiting; callers hand the result to next to wait for MainActivity.
     */
    private static Login logIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edtUsername, email);
        type(login, R.id.edtPassword, password);
        login.findViewById(R.id.txtLogin).performClick();
        return login;
    }

    /**
     * Only the email and the two passwords vary between tests. The spinner value goes through the
     * same type helper as the text fields.
     */
    private static void fillDetails(LoginDetails details, String email, String password, String confirm) {
        type(details, R.id.edtEmail, email);
        type(details, R.id.edtPassword, password);
        type(details, R.id.edtConfirmPassword, confirm);
        type(details, R.id.edtFirstName, "Cara");
        type(details, R.id.edtLastName, "Moss");
        type(details, R.id.edtPhone, "021 555 123");
        type(details, R.id.spnrIam, "Adviser");
        type(details, R.id.edtCompany, "Moss Dairy");
    }

    @Test
    public void signsUpAndLandsOnTheDashboard() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.imgCreateAccount).performClick();
        Iam iam = next(login, Iam.class);
        ((Spinner) iam.findViewById(R.id.spnrIam)).setSelection(5);
        // Idling lets any selection callback posted by setSelection run before Next reads the
        // choice.
        shadowOf(Looper.getMainLooper()).idle();
        iam.findViewById(R.id.txtNext).performClick();
        LoginDetails details = next(iam, LoginDetails.class);

        // Saving with every field empty must stop on the email error and start nothing; only after
        // that does a full form go through.
        details.findViewById(R.id.txtSaveDetails).performClick();
        assertEquals(details.getString(R.string.EmailErrorMessage), error(details, R.id.edtEmail));
        assertNull(shadowOf(details).getNextStartedActivity());

        String email = "cara." + System.nanoTime() + "@farm.test";
        fillDetails(details, email, "secret9", "secret9");
        details.findViewById(R.id.txtSaveDetails).performClick();
        TermsOfUseAccept terms = next(details, TermsOfUseAccept.class);
        terms.findViewById(R.id.txtAccept).performClick();
        Congratulations congratulations = next(terms, Congratulations.class);
        congratulations.findViewById(R.id.textViewContinue).performClick();
        next(congratulations, MainActivity.class);

        assertEquals(email, prefs.getString("loggedemail"));
        // Position 5 chosen on the Iam screen is expected to be stored as this label.
        assertEquals("Dairy farm representative", prefs.getString(SharedPrefrence.iam));
        assertFalse(prefs.getString("webservice_token").isEmpty());
        // Sign up must leave no password stored; the key reads back as an empty string.
        assertEquals("", prefs.getString("password"));
    }

    @Test
    public void signUpRefusesPasswordsThatDifferAndAnEmailTaken() throws Exception {
        // Starts LoginDetails directly with the extra that Iam would pass, skipping the earlier
        // screens.
        LoginDetails details = Robolectric.buildActivity(LoginDetails.class,
                new Intent().putExtra("selected_i_am", "Independent service provider")).setup().get();
        fillDetails(details, "dee@farm.test", "secret9", "secret8");
        details.findViewById(R.id.txtSaveDetails).performClick();
        assertEquals(details.getString(R.string.ConfirmPasswordMatchErrorMessage),
                error(details, R.id.edtConfirmPassword));
        assertNull(shadowOf(details).getNextStartedActivity());

        // The email comes from a real registration, so the refusal after Accept is the server's
        // reply, shown in an alert.
        JSONObject taken = TestServer.newUser("secret1");
        Intent extras = new Intent().putExtra("Email", taken.getString("email")).putExtra("Password", "secret9");
        TermsOfUseAccept terms = Robolectric.buildActivity(TermsOfUseAccept.class, extras).setup().get();
        terms.findViewById(R.id.txtAccept).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This email address is already registered", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        JSONObject user = TestServer.newUser("secret1");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.textViewForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.edtUsername, user.getString("email"));

        // Standard output is captured because the reset message with the new password is printed
        // there. The finally block restores the console even if the wait times out.
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            forgot.findViewById(R.id.textViewForgotPassword).performClick();
            // Waits for the screen to finish after the reply.
            TestServer.waitFor(forgot::isFinishing);
        } finally {
            System.setOut(console);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("New password has been sent"));
        // \S+ takes the password up to the next whitespace: "your new password is k3Tz9 thanks"
        // yields k3Tz9.
        Matcher m = Pattern.compile("your new password is (\\S+)").matcher(mail.toString());
        assertTrue(m.find());

        Login again = logIn(user.getString("email"), m.group(1));
        next(again, MainActivity.class);
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsTheServersMessage() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.edtUsername, "nobody." + System.nanoTime() + "@farm.test");
        forgot.findViewById(R.id.textViewForgotPassword).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This email address is not registered", ShadowToast.getTextOfLatestToast());
        // An unknown email keeps the screen open.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void opensTheTermsAndThePrivacyPolicy() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.terms).performClick();
        TermsofUse terms = next(login, TermsofUse.class);
        // Only the end of the URL is checked, so the test holds whatever base address the server
        // has.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/terms-of-use"));
        // Clicks on the same Login instance again, which Robolectric keeps usable after the first
        // start.
        login.findViewById(R.id.textViewPrivacyPolicy).performClick();
        PrivacyPolicy policy = next(login, PrivacyPolicy.class);
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/privacy-policy"));
    }

    @Test
    public void changesTheProfileAndTheNextLogInTakesIt() throws Exception {
        JSONObject user = TestServer.newUser("secret1");
        TestServer.signIn(user);
        // signIn stored a session, so MainActivity can be built directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        // The settings menu is a dialog, and its Profile entry starts ProfileDetails.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewProfile).performClick();
        ProfileDetails profile = next(main, ProfileDetails.class);
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.edtFirstName)).getText().toString());
        assertEquals(user.getString("email"), ((EditText) profile.findViewById(R.id.edtEmail)).getText().toString());

        type(profile, R.id.edtFirstName, "Beth");
        type(profile, R.id.edtPassword, "newpass1");
        type(profile, R.id.edtConfirmPassword, "newpass1");
        profile.findViewById(R.id.txtSaveDetails).performClick();
        // The wait requires the result dialog itself, since another dialog may already be the
        // latest.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter);
        assertEquals("Profile updated successfully", message.getText().toString());
        assertEquals("Beth", prefs.getString(SharedPrefrence.firstname));
        assertEquals("", prefs.getString("password"));

        // Blanking the stored first name shows that the next log in refills it from the server,
        // with the changed value Beth.
        prefs.saveString(SharedPrefrence.firstname, "");
        Login login = logIn(user.getString("email"), "newpass1");
        next(login, MainActivity.class);
        assertEquals("Beth", prefs.getString(SharedPrefrence.firstname));
    }

    @Test
    public void logsOutKeepingRememberMe() throws Exception {
        JSONObject user = TestServer.newUser("secret1");
        TestServer.signIn(user);
        // The saved password and remember-me must survive log out and prefill Login.
        prefs.saveString("password", "secret1");
        prefs.saveBoolean("rememberme", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewlogout).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        // Exactly these two flags are required, so the old task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(main.isFinishing());
        assertEquals("", prefs.getString("webservice_token"));
        assertEquals("", prefs.getString("user_id"));
        // Builds Login from the very intent that log out started.
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        assertEquals(user.getString("email"), ((EditText) login.findViewById(R.id.edtUsername)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.edtPassword)).getText().toString());
    }

    @Test
    public void dashboardHelpShowsItsRowFetchedAtLogIn() throws Exception {
        JSONObject user = TestServer.newUser("secret1");
        // Logs in through the screen rather than signIn, because the help rows are fetched at log
        // in.
        MainActivity main = next(logIn(user.getString("email"), "secret1"), MainActivity.class);
        main.findViewById(R.id.help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog help = null;
        // Keeps the last shown dialog that has a help title view, since other dialogs may be in
        // the list.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            help = shown.findViewById(R.id.txtHelpTitle) != null ? shown : help;
        }
        // Home is the title of the dashboard's help row.
        assertEquals("Home", ((TextView) help.findViewById(R.id.txtHelpTitle)).getText().toString());
        assertTrue(((TextView) help.findViewById(R.id.txtHelpDescription)).getText().toString()
                .startsWith("The Farms tab lists your farms"));
    }
}
