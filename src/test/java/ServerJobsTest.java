/*
 * Runs pTest against ActivationServer on the port named in settings.txt, opening menu 5 before
 * each test and stopping the server after it. ServerConfig.send sets state 3 when a request ends,
 * on success or failure, and waitFor watches for that. ActivationServer refuses all but asms.php
 * with "01".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import server.ActivationServer;

/** Jobs 6, 7 and 8: server requests from menu 5 to the stand-in server. */
public class ServerJobsTest extends Phone {
    private HttpServer server;

    @Before
    public void startPTestOnMenu5() throws Exception {
        server = ActivationServer.start();
        start();
        press(DOWN, DOWN, FIRE);
        assertEquals(5, OptionMenu.currentPage);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void activationTypesDigitsAndShowsTheRefusal() throws Exception {
        press(FIRE);
        assertEquals("\u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u044f", OptionMenu.header[OptionMenu.selectedIndex]);
        // Seventeen digits are typed; the input is expected to keep only the last sixteen, so the
        // leading 1 drops out.
        press('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2', '3', '4', '5', '6', '7');
        assertEquals("2345678901234567", ServerConfig.input);
        // LEFT is expected to clear the input, leaving only the two digits typed after it.
        press(LEFT, '4', '2');
        assertEquals("42", ServerConfig.input);
        press(FIRE);
        waitFor(3);
        assertEquals(5, OptionMenu.currentPage);
        assertEquals("01", ServerConfig.status);
        // send stores a key only on "00", so after this refusal the store is expected to hold
        // none.
        assertEquals("", ServerConfig.readRecord("", "Read"));
    }

    @Test
    public void theIdIsSentWithAllButLettersAndDigitsEscaped() {
        // '-', ' ' and ':' are chars 0x2D, 0x20 and 0x3A, so each becomes % and two hex digits
        // while letters and digits stay.
        assertEquals("pT%2D0001%20%3A", ServerConfig.encode("pT-0001 :"));
    }

    @Test
    public void orderingACodeGivesTheSmsNumberAndText() throws Exception {
        press(DOWN, FIRE);
        waitFor(3);
        press(DOWN, FIRE);
        waitFor(3);
        assertEquals("00", ServerConfig.status);
        assertEquals("7132", ServerConfig.smsNumber);
        // asms.php puts "PT" before the value of each query pair, joined by spaces, so the text
        // shows the id and the two 1s sent with it.
        assertEquals("PT " + ServerConfig.sessionId + " 1 1", ServerConfig.smsText);
    }

    @Test
    public void checkingActivationIsRefused() throws Exception {
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        waitFor(3);
        assertEquals("01", ServerConfig.status);
        assertEquals(0, MainCanvas.cursor);
    }

    @Test
    public void aServerOutOfReachGivesAnErrorStatus() throws Exception {
        // With nothing listening, opening or reading the connection throws, and send's catch sets
        // this status and still sets state 3.
        server.stop(0);
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        waitFor(3);
        assertEquals("\u043d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438", ServerConfig.status);
    }

    @Test
    public void theWaitingScreensRightKeyEndsPTest() throws Exception {
        server.stop(0);
        // A socket on the same port accepts the call but never answers, so the request stays open
        // on the waiting screen, state 1.
        ServerSocket silent = new ServerSocket(new URL(ServerConfig.baseUrl).getPort());
        // If no call comes within five seconds, accept throws and the test fails instead of
        // hanging.
        silent.setSoTimeout(5000);
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        Socket call = silent.accept();
        assertEquals(1, MainCanvas.state);
        press(RIGHT);
        app.join(5000);
        assertFalse(app.isAlive());
        // Closing the call ends the pending read, so send returns through its normal path or its
        // catch and sets state 3.
        call.close();
        silent.close();
        waitFor(3); // the request ends before the next test starts pTest
    }
}
