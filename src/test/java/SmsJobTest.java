/*
 * Sends the SMS of menu 5 twice: first with no number yet, which the SMS connection refuses, then
 * after ordering a code, when number and text come from the server's answer and the message is
 * printed to standard output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import server.ActivationServer;

/** Job 9: "sms:" on menu 5, before and after a code is ordered. */
public class SmsJobTest extends Phone {

    @Test
    public void theSmsFailsWithoutANumberAndGoesAfterAnOrder() throws Exception {
        HttpServer server = ActivationServer.start();
        start();
        // smsNumber is still empty, so the connection throws "SMS: no number" and text 113 is
        // expected.
        press(DOWN, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE);
        assertEquals(4, MainCanvas.state);
        assertEquals(113, OptionMenu.selectedIndex);
        press(RIGHT, UP, UP, FIRE);
        waitFor(3);
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Output is swapped only around the send, since the SMS connection prints each message
        // there; finally restores it and stops the server even if a press throws.
        System.setOut(new PrintStream(sent, true));
        try {
            press(DOWN, DOWN, FIRE);
        } finally {
            System.setOut(out);
            server.stop(0);
        }
        assertEquals(112, OptionMenu.selectedIndex);
        assertTrue(sent.toString().contains("SMS to 7132: " + ServerConfig.smsText));
    }
}
