package com.ElneZa.MemberSuite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ElneZa.MemberSuite.utility.Constants;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Runs a fresh web service from stubs/ around each test, as a @Rule, and signs members in as the app does. */
public class TestApp extends ExternalResource {
    private Process service;

    /** Starts the service on a free port and points Constants.WSUrl at it. */
    @Override
    protected void before() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        service = new ProcessBuilder("python3", "stubs/service.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Constants.WSUrl = "http://localhost:" + port;
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                if (i > 200)
                    throw e;
                Thread.sleep(25);
            }
        }
    }

    @Override
    protected void after() {
        service.destroy();
    }

    /** Runs the main looper until the condition holds, while requests finish in the background. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the launcher with the intent, signs the member in through the sign-in stand-in unless one is, and gives the launcher. */
    public static MainActivity launch(String memberId, Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        if (loginIntent == null)
            return main;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.edit_member_id)).setText(memberId);
        login.findViewById(R.id.btn_sign_in).performClick();
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
