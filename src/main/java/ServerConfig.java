import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Static settings of this copy and the calls that leave the phone: server requests, the SMS and
 * the stored activation key.
 */
public class ServerConfig
{
	public static char requestType = ' '; //'A', 'C', 'O' or 'V', set by runCommand
	public static String baseUrl = ""; //server address, ending in '/'
	public static String sessionId = ""; //this copy's id
	public static String input = ""; //digits typed on the activation text
	public static String codeParam = "";
	public static String orderParam = "";
	public static String status = "00"; //first line of the last server answer
	public static String smsNumber = "";
	public static String smsText = "";

	/**
	 * Reads "/settings.txt": line 1 the server address, line 2 this copy's id.
	 */
	public static void loadSettings()
	{
		// A missing file makes readLines fail on its first read, leaving baseUrl and sessionId "".
		String[] s = readLines(new DataInputStream(ServerConfig.class.getResourceAsStream("/settings.txt")));
		baseUrl = s[0];
		sessionId = s[1];
	}

	/**
	 * Reads up to three lines; bytes 192..255 become chars 1040..1103 as in the data files.
	 */
	private static String[] readLines(DataInputStream istr)
	{
		String[] s = {"", "", ""};
		StringBuffer b = new StringBuffer();
		int n = 0;
		try
		{
			int g;
			// Stops after the third '\n'; later bytes are dropped.
			while ((g = istr.read()) != -1 && n < 3)
			{
				if (g == '\n') {
					s[n] = b.toString();
					b.setLength(0);
					n = n + 1;
				} else if (g != '\r') {
					// 848 maps 192..255 onto 1040..1103; '\r' is skipped so CRLF files read as LF.
					b.append((char)((g >= 192) && (g <= 255) ? g + 848 : g));
				}
			}
			if (n < 3) s[n] = b.toString();
			istr.close();
		}
		catch (Exception e)
		{
			System.err.println("ERROR lines " + e);
		}
		return s;
	}

	/**
	 * The record store "pTest" holds one record, the activation key. "Read" returns it, or "" while
	 * there is none; "Write" stores value first.
	 */
	public static String readRecord(String value, String mode)
	{
		try
		{
			// If the store fails to open, value returns as given, even when reading.
			RecordStore rs = RecordStore.openRecordStore("pTest", true);
			if (mode.equals("Write")) {
				byte[] d = value.getBytes();
				// RMS numbers records from 1, so the first one added is record 1.
				if (rs.getNumRecords() == 0) rs.addRecord(d, 0, d.length);
				else rs.setRecord(1, d, 0, d.length);
			} else {
				value = "";
				if (rs.getNumRecords() > 0) value = new String(rs.getRecord(1));
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.err.println("ERROR record " + e);
		}
		return value;
	}

	/**
	 * The activation key of an id: the digits of k = k * 31 + c over its chars, kept positive.
	 */
	public static String encodeKey(String id)
	{
		int k = 0;
		// The mask keeps k non-negative each step: "AB" gives 65*31+66 = 2081; "" gives "0".
		for (int i = 0; i < id.length(); i++) k = (k * 31 + id.charAt(i)) & 0x7FFFFFFF;
		return Integer.toString(k);
	}

	/**
	 * Every char outside A-Z, a-z and 0-9 becomes %XX.
	 */
	public static String encode(String s)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
				b.append(c);
			} else {
				// '-' (45) gives %2D, ' ' (32) gives %20.
				b.append('%').append("0123456789ABCDEF".charAt((c >> 4) & 15)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return b.toString();
	}

	/**
	 * GETs url. The answer's first line is the status, "00" when accepted; then the key ('A', 'V')
	 * or the SMS number and text ('C', 'O'). Goes back to the menu afterwards.
	 */
	public static void send(String url)
	{
		try
		{
			HttpConnection c = (HttpConnection)Connector.open(url);
			String[] s = readLines(c.openDataInputStream());
			c.close();
			// intern lets == match the literal "00"; a line built by StringBuffer is never == to
			// it otherwise.
			status = s[0].intern();
			if (status == "00") {
				if (requestType == 'A' || requestType == 'V') readRecord(s[1], "Write");
				else {
					smsNumber = s[1];
					smsText = s[2];
				}
			}
		}
		catch (Exception e)
		{
			status = "\u043d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438";
		}
		// Set on failure too; the tests wait for state 3 to see the request end.
		MainCanvas.state = 3;
	}

	/**
	 * Sends text to number as an SMS. "OK!SMS" when it went, the error's text when it did not.
	 */
	public static String sendSms(String number, String text)
	{
		try
		{
			MessageConnection c = (MessageConnection)Connector.open("sms://" + number);
			TextMessage m = (TextMessage)c.newMessage(MessageConnection.TEXT_MESSAGE);
			m.setPayloadText(text);
			c.send(m);
			c.close();
			return "OK!SMS";
		}
		catch (Exception e)
		{
			return e.toString();
		}
	}
}
