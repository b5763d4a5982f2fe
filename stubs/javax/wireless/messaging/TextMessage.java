/*
 * Stand-in for the Wireless Messaging API (javax.wireless.messaging), which no registry here
 * serves: only what pTest calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
}
