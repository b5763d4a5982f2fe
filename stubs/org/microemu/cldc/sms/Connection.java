/*
 * Stand-in for the phone's SMS, which MicroEmulator 2.0.4 lacks: MicroEmulator opens "sms://"
 * addresses through this class. Each message it is given is written to standard output with its
 * number; a message with no number is refused.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String number = "";

    public javax.microedition.io.Connection open(String name) throws IOException {
        number = name.substring(name.indexOf("//") + 2);
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        if (number.length() == 0) {
            throw new IOException("SMS: no number");
        }
        System.out.println("SMS to " + number + ": " + ((Text) msg).text);
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        private String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
