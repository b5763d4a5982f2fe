/*
 * Runs a scored multiple-choice test whose state is held in static fields shared with OptionMenu
 * and MainCanvas. loadTest reads a numbered test resource into the question, answer-weight and
 * result arrays and puts the first question into a free OptionMenu text slot. onAnswer adds the
 * chosen weight to score, then replaces that slot's text with the next question or, after the last
 * one, with the result whose score range holds the total. paint draws the slot through
 * OptionMenu.drawPage, with a question counter and soft-key labels, so loadTest must run before
 * paint or onAnswer.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageScreen
{
	public static int questionCount = 0;
	public static String answers[] = null; //answer weights per question
	public static String questions[] = null; //question texts
	public static int resultCount = 0;
	public static String results[] = null; //score range (two chars) followed by result text
	/**
	 * Sum of the chosen answer weights; it can go below zero because each weight is a char minus
	 * 128.
	 */
	public static int score = 0;
	public static int question = 0; //current question
	public static int textSlot = 0; //the text slot the test is shown in
	/**
	 * When true, paint shows text slot 118 instead of textSlot and draws the help heading.
	 */
	public static boolean helpMode = false;
	public static String title = ""; //the test's heading, from its text

	public static void paint(Graphics g)
	{
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(64, 64, 64);
		// Blue text once every question has been answered, that is while a result is shown.
		if (question >= questionCount) g.setColor(64, 64, 200);
		if (helpMode) {
			OptionMenu.drawPage(g, 0, 118, font, 30, font.getHeight() * 2, MainCanvas.screenWidth - 42, MainCanvas.screenHeight - font.getHeight() * 3, 0);
		} else {
			OptionMenu.drawPage(g, 0, textSlot, font, 30, font.getHeight() * 2, MainCanvas.screenWidth - 42, MainCanvas.screenHeight - font.getHeight() * 3, 0);
		}

		if (question < questionCount && !helpMode) {
			g.setColor(160, 160, 160);
			// Counter uses question + 1, so after the first answer of five it reads 2 and 5.
			g.drawString("\u0432\u043e\u043f\u0440\u043e\u0441: " + Integer.toString(question + 1) + " \u0438\u0437 " + Integer.toString(questionCount), MainCanvas.screenWidth - 8, font.getHeight(), Graphics.TOP | Graphics.RIGHT);

			// Each label is drawn twice, a light copy offset by one pixel under the dark one,
			// which gives a shadow.
			g.setColor(255, 252, 245);
			g.drawString("\u043f\u043e\u043c\u043e\u0449\u044c", 4 + 1, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
			g.setColor(80, 80, 80);
			g.drawString("\u043f\u043e\u043c\u043e\u0449\u044c", 4, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("\u043f\u0440\u0435\u0440\u0432\u0430\u0442\u044c", MainCanvas.screenWidth - 4, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			if (!helpMode) {
				g.setColor(160, 160, 160);
				g.drawString("\u0440\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442:", MainCanvas.screenWidth - 8, font.getHeight(), Graphics.TOP | Graphics.RIGHT);
			} else {
				g.setColor(160, 160, 160);
				g.drawString("\u043f\u043e\u043c\u043e\u0449\u044c:", MainCanvas.screenWidth - 8, font.getHeight(), Graphics.TOP | Graphics.RIGHT);
			}
			g.setColor(255, 252, 245);
			g.drawString("\u043e\u043a", MainCanvas.screenWidth / 2 - 1, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
			g.setColor(80, 80, 80);
			g.drawString("\u043e\u043a", MainCanvas.screenWidth / 2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}

		// Same check as at the end of onAnswer: once MainCanvas.cursor is 0 (loadTest resets it
		// when the stored record differs) and the menu cursor is above 0, the screen switches to
		// state 4 with item 111.
		if ((MainCanvas.cursor == 0) && (OptionMenu.cursors[OptionMenu.currentPage] > 0)) {
			OptionMenu.selectedIndex = 111;
			MainCanvas.state = 4;
		}
	}

	public static void onAnswer(int buttonIndex) {
		// Each char of the answer string is the weight of one button, stored as 128 plus the
		// weight.
		char t[] = answers[question].toCharArray();

		// A button index past the answer string is ignored, so score and question stay unchanged.
		if (answers[question].length() > buttonIndex) {
			// Example: char 130 adds 2, char 126 subtracts 2.
			score += t[buttonIndex] - 128;
			question += 1;
			// Moving loadedIndex away from the slot makes the next drawPage rewrap the changed
			// text, unless textSlot is itself 0.
			OptionMenu.loadedIndex = 0;
			if (question >= questionCount) {
				// pick the result whose score range contains the total; an upper bound of 255 means no limit
				for (int i = 0; i < resultCount; i++) {
					t = results[i].toCharArray();
					// The first two chars are the inclusive range; example: chars 5 and 10 match a
					// score of 7. If no range matches, the slot keeps the last question text.
					int iMin = t[0];
					int iMax = t[1];
					if (iMax == 255) iMax = 1000;
					if ((score >= iMin) && (score <= iMax)) {
						OptionMenu.texts[textSlot] = results[i].substring(2);
						break;
					}
				}
			} else OptionMenu.texts[textSlot] = questions[question];
		}

		if ((MainCanvas.cursor == 0) && (OptionMenu.cursors[OptionMenu.currentPage] > 0)) {
			OptionMenu.selectedIndex = 111;
			MainCanvas.state = 4;
		}
	}

	public static void loadTest(int number)
	{
		StringBuffer b = new StringBuffer();
		String s = Integer.toString(number);
		// Pads to two digits, so test 7 is read from "/tests/07.tst".
		if (s.length() == 1) s = "0" + s;
		// Clears the arrays of the previous test; this needs them to be non-null whenever the
		// counts are above 0.
		for (int i = 0; i < questionCount; i++) {
			answers[i] = "";
			questions[i] = "";
		}

		for (int i = 0; i < resultCount; i++)
			results[i] = "";

		DataInputStream istr = new DataInputStream(MessageScreen.class.getResourceAsStream("/tests/" + s + ".tst"));
		try
		{
			// Layout: one count byte, then per question a one-byte answer length with raw weight
			// bytes and a two-byte little-endian text length with text bytes.
			questionCount = istr.read();

			answers = new String[questionCount];
			questions = new String[questionCount];
			for (int t = 0; t < questionCount; t++)
			{
				b.setLength(0);

				int y = istr.read();
				for (int i = 0; i < y; i++)
				{
					b.append((char)istr.read());
				}
				answers[t] = b.toString();
				b.setLength(0);

				y = (istr.read() + istr.read() * 256);
				for (int i = 0; i < y; i++)
				{
					int b1 = istr.read();
					// Bytes 192 to 255 are shifted by 848 (192 becomes char 1040); other bytes are
					// kept as they are.
					b.append((char)((b1 >= 192) && (b1 <= 255) ? b1 + 848 : b1));
				}
				questions[t] = b.toString();
				b.setLength(0);

			}

			// Each result holds a two-byte text length, the two range bytes kept raw, then the
			// text.
			resultCount = istr.read();
			results = new String[resultCount];
			for (int l = 0; l < resultCount; l++)
			{
				int f;
				int d = (istr.read() + istr.read() * 256);
				b.append((char)istr.read());
				b.append((char)istr.read());
				for (int i = 0; i < d; i++)
				{
					f = istr.read();
					b.append((char)((f >= 192) && (f <= 255) ? f + 848 : f));
				}
				results[l] = b.toString();
				b.setLength(0);
			}
			istr.close();
		}
		catch (Exception e)
		{
			System.err.println("ERROR /***.tst " + e);
		}
		// The test uses the first empty text slot from 100 upward. If there is none, textSlot keeps
		// its previous value.
		for (int t = 100; t < OptionMenu.textCount; t++)
			if (OptionMenu.texts[t] == null) {
				textSlot = t;
				break;
			}
		// Needs at least one question, because the slot is filled with questions[0].
		OptionMenu.texts[textSlot] = questions[0];

		if (ServerConfig.readRecord("", "Read").intern() != ServerConfig.encodeKey(ServerConfig.sessionId).intern()) MainCanvas.cursor = 0;
		// The counters reset after loading, so a new test starts at question 0 with score 0 and
		// help off.
		question = 0;
		score = 0;
		helpMode = false;
	}
}
