/*
 * Stand-in for the phone's SMS: MicroEmulator opens "sms://" addresses through this class, and
 * the one in its jsr-120 module opens nothing, so no message could go. It comes before that
 * module on the class path. Each message it is given is written to standard output with its
 * number; a message with no number is refused. It receives nothing.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String number = "";

    public javax.microedition.io.Connection open(String name) throws IOException {
        number = name.substring(name.indexOf("//") + 2);
        return this;
    }

    /**
     * Any type gives a text message here; JSR 120 gives a binary message for "binary" and refuses
     * unknown types.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public Message newMessage(String type, String address) {
        return new Text();
    }

    public int numberOfSegments(Message msg) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("SMS: nothing to receive");
    }

    public void setMessageListener(MessageListener listener) {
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

        public String getPayloadText() {
            return text;
        }

        public String getAddress() {
            return null;
        }

        public void setAddress(String address) {
        }

        public Date getTimestamp() {
            return null;
        }
    }
}
