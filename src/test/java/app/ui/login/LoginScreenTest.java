package app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.config.SettingsRule;
import app.cloud.CloudManager;

import de.talnolor.main.TalnolorApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Login (job 50): the login form's LoginTask sends the cloud login request and reads the server's
 * answer into the stored user token. The server is a URL handler for the scheme "cloudtest" that
 * answers with the response written here; no network is used.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    static final String RESPONSE = "{\"loginResp\":{\"userDto\":{\"id\":7,\"userToken\":\"TOKEN_7\",\"validType\":\"TRUE\"}}}";
    // The handler factory can be set once per JVM; the posted request is handed over as a system property.
    static void answerCloudRequests() {
        if (System.getProperty("cloudtest.factory") != null) {
            return;
        }
        System.setProperty("cloudtest.factory", "set");
        URL.setURLStreamHandlerFactory(protocol -> !"cloudtest".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                return new HttpURLConnection(url) {
                    @Override public void connect() { }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                    @Override public int getResponseCode() { return 200; }
                    @Override public OutputStream getOutputStream() { return body; }
                    @Override public InputStream getInputStream() {
                        // the first request is the login (the option profiles are looked up after it)
                        if (System.getProperty("cloudtest.requested") == null) {
                            System.setProperty("cloudtest.requested", body.toString(StandardCharsets.UTF_8));
                        }
                        return new ByteArrayInputStream(RESPONSE.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theLoginFormSendsTheUserAndKeepsTheAnsweredToken() throws Exception {
        answerCloudRequests();
        System.clearProperty("cloudtest.requested");
        settings.set("URL_CLOUD_HOST", "cloudtest://cloud/login");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // what the menu's ACTION_SHOW_STACK intent runs for the tag
        activity.clearStackFor("login");
        ShadowLooper.idleMainLooper();
        LoginScreen screen = (LoginScreen) activity.getTopScreen();

        screen.usernameField.setText("anna");
        screen.passwordField.setText("secret");
        screen.getView().findViewById(de.talnolor.common.R.id.button_login).performClick();
        for (int i = 0; i < 100 && !CloudManager.isLoggedIn(); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();

        String requested = System.getProperty("cloudtest.requested");
        assertTrue(requested != null);
        String sent = Uri.parse("cloudtest://cloud/login?" + requested).getQueryParameter("cloudInterface");
        assertTrue(sent, sent.contains("\"loginReq\"") && sent.contains("\"user\":\"anna\"") && sent.contains("\"passwd\":\"secret\""));
        assertTrue(CloudManager.isLoggedIn());
        assertEquals("TOKEN_7", CloudManager.preferences.getString("cloud.userToken"));
    }
}
