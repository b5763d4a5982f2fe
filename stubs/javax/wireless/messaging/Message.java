/*
 * Stand-in for the Wireless Messaging API (javax.wireless.messaging), which no registry here
 * serves: only what pTest calls. The phone's side is org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface Message {
}
