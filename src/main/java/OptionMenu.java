/*
 * Loads menus and text items from "/itm<n>.dat" into parallel static arrays indexed by menu or
 * slot number, draws either a wrapped text slot or a scrolled menu page, and turns key presses
 * into commands. loadItem fills the arrays and then shows a menu through loadPage, which splits
 * that menu's lines into lines and lineLinks. drawPage wraps a text slot through wrapText only
 * when the slot differs from loadedIndex, and loads a menu only when it differs from currentPage.
 * handleKey scrolls, moves the menu cursor or passes a link to runCommand. runCommand can start a
 * server request, send an SMS, store a URL, switch MainCanvas.state, select a text, open a menu or
 * start a MessageScreen test. The fixed 256-entry buffers cap how many lines a menu or a wrapped
 * text can hold.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class OptionMenu
{
	public static String[] menuTexts = null; //menu lines, "link&label\n" each
	/**
	 * Filled from each menu record's cursor byte; loadPage does not reset it, so a menu keeps its
	 * selection when it is reopened.
	 */
	public static int[] cursors = null; //selected line per menu
	public static String[] title = null;
	public static String[] leftLink = null;
	public static String[] leftLabel = null;
	public static String[] rightLink = null;
	public static String[] rightLabel = null;
	public static int menuCount = 0;
	/**
	 * Menu whose lines are held in lines and lineLinks.
	 */
	public static int currentPage;
	public static String lines[] = new String[256]; //labels of the current menu
	public static String lineLinks[] = new String[256]; //links of the current menu

	private static int lineCount = 0; //line count of the current menu
	public static int scrollTop = 0;  //first visible menu line
	public static String[] texts = null;  //item text
	/**
	 * Six header bytes plus five bytes for each entry, stored one char per byte.
	 */
	public static String[] textHeaders = null;
	/**
	 * Second header byte of each text record.
	 */
	public static int[] textFlags = null;
	public static String[] header = null;  //item heading
	public static String[] textLeftLink = null;
	public static String[] textLeftLabel = null;
	public static String[] fireLink = null;
	public static String[] fireLabel = null;
	public static String[] textRightLink = null;
	public static String[] textRightLabel = null;
	public static int textCount = 0; 
	private static String wrappedLines[] = new String[256]; //wrapped lines of the current text
	/**
	 * Index of the last line wrapText filled; the text has lastWrappedLine + 1 lines.
	 */
	public static int lastWrappedLine = 0;
	/**
	 * First visible wrapped line; handleKey moves it by whole pages of visibleLines.
	 */
	public static int textScroll = 0;
	/**
	 * Text slot whose fire, left and right links handleKey uses in view 0; set by wrapText and by
	 * four-digit codes starting with 4.
	 */
	public static int selectedIndex;
	/**
	 * Slot last wrapped; the start value 1024 makes the first drawPage of any slot wrap it.
	 */
	public static int loadedIndex = 1024;
	/**
	 * Recomputed on every drawPage and also used by handleKey, so paging follows the last drawn
	 * height.
	 */
	public static int visibleLines;

	/**
	 * kind 0 draws the wrapped text slot index and kind 1 draws menu index. align 0, 1 or 2 aligns
	 * the lines left, centre or right. columnWidth is the text column width, and the scroll arrows
	 * sit at its right edge.
	 */
	public static void drawPage(Graphics g, int kind, int index,  Font font,int x, int y, int columnWidth, int height, int align )
	{
		int lineY = y;
		// Example: height 200 and font height 14 give 14 lines.
		visibleLines = height / font.getHeight();
		switch (kind) {
		case 0:
			// Line length in chars is the column width over the width of "o", plus 2; 198 / 6
			// gives 33, so lines of 35 chars.
			if (index != loadedIndex) wrapText(index, columnWidth / font.stringWidth("o") + 2);
			// Up arrow while scrolled down, down arrow while wrapped lines remain below the page.
			if (textScroll > 0) {
				g.drawLine(x + columnWidth - 5, lineY + 3, x + columnWidth + 5, lineY + 3);
				g.drawLine(x + columnWidth - 5, lineY + 3, x + columnWidth, lineY - 2);
				g.drawLine(x + columnWidth, lineY - 2, x + columnWidth + 5, lineY + 3);
			}
			if (textScroll + visibleLines <= lastWrappedLine) {
				g.drawLine(x + columnWidth - 5, lineY + visibleLines * font.getHeight() - 2, x + columnWidth + 5, lineY + visibleLines * font.getHeight() - 2);
				g.drawLine(x + columnWidth - 5, lineY + visibleLines * font.getHeight() - 2, x + columnWidth, lineY + visibleLines * font.getHeight() + 3);
				g.drawLine(x + columnWidth, lineY + visibleLines * font.getHeight() + 3, x + columnWidth + 5, lineY + visibleLines * font.getHeight() - 2);
			}
			for (int l = textScroll; l < textScroll + visibleLines; l++) {
				if (l >= textScroll) {
					switch (align) {
					case 0:
						g.drawString(wrappedLines[l], x, lineY, Graphics.TOP | Graphics.LEFT);
						break;
					case 1:
						g.drawString(wrappedLines[l], x + columnWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER);
						break;
					case 2:
						g.drawString(wrappedLines[l], x + columnWidth, lineY, Graphics.TOP | Graphics.RIGHT);
						break;
					default:
						break;
					}
					lineY += font.getHeight();
				}
				// Stops after visibleLines rows have been drawn.
				if (lineY >= font.getHeight() * visibleLines + y)
					break;
			}
			break;
		case 1:
			if (index != currentPage) loadPage(index);
			// Moves scrollTop up to the start of the cursor's page; cursor 17 with 8 visible lines
			// gives 16. It only raises scrollTop, never lowers it.
			if (scrollTop < cursors[currentPage] / visibleLines * visibleLines) scrollTop = cursors[currentPage] / visibleLines * visibleLines;
			if (scrollTop > 0) {
				g.drawLine(x + columnWidth - 5, lineY + 3, x + columnWidth + 5, lineY + 3);
				g.drawLine(x + columnWidth - 5, lineY + 3, x + columnWidth, lineY - 2);
				g.drawLine(x + columnWidth, lineY - 2, x + columnWidth + 5, lineY + 3);
			}
			if (scrollTop + visibleLines < lineCount) {
				g.drawLine(x + columnWidth - 5, lineY + visibleLines * font.getHeight() - 2, x + columnWidth + 5, lineY + visibleLines * font.getHeight() - 2);
				g.drawLine(x + columnWidth - 5, lineY + visibleLines * font.getHeight() - 2, x + columnWidth, lineY + visibleLines * font.getHeight() + 3);
				g.drawLine(x + columnWidth, lineY + visibleLines * font.getHeight() + 3, x + columnWidth + 5, lineY + visibleLines * font.getHeight() - 2);
			}
			for (int l = scrollTop; l < scrollTop + visibleLines; l++) {
				// Lines of two chars or fewer are skipped and take no row.
				if (l >= scrollTop && lines[l].length() > 2) {
					String txt = lines[l];
					// shorten lines that do not fit, ending them with "..."
					if (font.stringWidth(txt) > columnWidth) {
						txt = "";
						int ti = 1;
						while (ti < lines[l].length() && font.stringWidth(txt) <= columnWidth - font.stringWidth("o")) {
							txt = new StringBuffer().append(lines[l].substring(0, ti - 1)).append("...").toString();
							ti = ti + 1;
						}
					}
		
					switch (align) {
					case 0:
						g.drawString(txt, x, lineY, Graphics.TOP | Graphics.LEFT);
						// The selected line is drawn a second time one pixel to the left, which
						// thickens it.
						if (l == cursors[index]) g.drawString(txt, x - 1, lineY, Graphics.TOP | Graphics.LEFT);
						break;
					case 1:
						g.drawString(txt, x + columnWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER);
						if (l == cursors[index]) g.drawString(txt, x + columnWidth / 2 - 1, lineY, Graphics.TOP | Graphics.HCENTER);
						break;
					case 2:
						g.drawString(txt, x + columnWidth, lineY, Graphics.TOP | Graphics.RIGHT);
						if (l == cursors[index]) g.drawString(txt, x + columnWidth - 1, lineY, Graphics.TOP | Graphics.RIGHT);
						break;
					default:
						break;
					}
					lineY += font.getHeight();
				}
				if (lineY >= font.getHeight() * visibleLines + y)
					break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * In view 0 (a text) keys -1 and -2 scroll by whole pages, in view 1 (a menu) they move the
	 * cursor. Key -5 runs the item or line link, and -6 and -7 run the other links.
	 */
	public static void handleKey(int key, int view) {
				switch (view) {
				case 0:
					// Text view pages only: up needs textScroll above 0, and down needs lines left
					// past the page.
					if ((key == -1) && (textScroll > 0)) {
						textScroll -= visibleLines;
						return;
					}
					if ((key == -2) && (textScroll + visibleLines <= lastWrappedLine)) {
						textScroll += visibleLines;
						return;
					}
					if (key == -5) {
						runCommand(fireLink[selectedIndex]);
						return;
					}
					if (key == -6) {
						runCommand(textLeftLink[selectedIndex]);
						return;
					}
					if (key == -7) {
						runCommand(textRightLink[selectedIndex]);
						return;
					}
			
					break;
				case 1:
					if ((key == -1) && (cursors[currentPage] > 0)) {
						cursors[currentPage] = (cursors[currentPage] - 1);
						// When the cursor leaves the top, the view steps back one whole page.
						if (cursors[currentPage] < scrollTop) {
							scrollTop -= visibleLines;
						}
					} else if ((key == -2) && (cursors[currentPage] < lineCount - 1)) {
						cursors[currentPage] = (cursors[currentPage] + 1);
						// When the cursor passes the bottom, the new page starts at the cursor;
						// with 5 visible lines, cursor 4 to 5 sets scrollTop to 5.
						if (cursors[currentPage] >= scrollTop + visibleLines) {
							scrollTop = cursors[currentPage];
						}
					} else {
						// Reached when no cursor move happened, including up on the first line,
						// which matches none of these keys.
						if (key == -5) {
							runCommand(lineLinks[cursors[currentPage]]);
							return;
						}
						if (key == -6) {
							runCommand(leftLink[currentPage]);
							return;
						}
						if (key == -7) {
							runCommand(rightLink[currentPage]);
							return;
						}
					}
					break;
				default:
					break;
			}
	}

	// Commands: "X:..." starts a server request, "sms:" sends an SMS, "http:..." opens a link,
	// four digits select a state and a number
	private static void runCommand( String code) {
	    // An empty code keeps these 24 zero chars, so none of the prefix tests below match.
	    char[] h={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	    if (code.length() > 0) h = code.toCharArray();

	    // Letter-colon codes: C and O also store the text after the colon, and any letter becomes
	    // requestType for a new ServerRequestTask thread. Clearing code keeps "A:12" from also
	    // running as a four-digit code.
	    if (h[1] == ':') {
			switch (h[0]) {
			case 'A':
	    		code = "";
				break;
			case 'C':
				ServerConfig.codeParam = code.substring(2);
	    		code = "";
	    		break;
			case 'O':
				ServerConfig.orderParam = code.substring(2);
	    		code = "";
				break;
			case 'V':
	    		code = "";
				break;
			}
	    	ServerConfig.requestType = h[0];
	    	new Thread(new ServerRequestTask()).start();
	    }
		
		if ((h[0] == 's') && (h[1] == 'm') && (h[2] == 's') && (h[3] == ':')) {
			// Sends the configured number and text; the reply "OK!SMS" shows item 112, any other
			// reply item 113, both in state 4.
			String s = ServerConfig.sendSms(ServerConfig.smsNumber, ServerConfig.smsText);
			if (s == "OK!SMS") {
				selectedIndex = 112;
				MainCanvas.state = 4;
			} else {
				selectedIndex = 113;
				MainCanvas.state = 4;
			}
			code = "";
		}

		if ((h[0] == 'h') && (h[1] == 't') && (h[2] == 't') && (h[3] == 'p') && (h[4] == ':')) {
			if (code.substring(0, 5).intern() == "http:" ) {
				// The whole code, prefix included, becomes the pending URL, and state 0 is set.
				MainCanvas.pendingUrl = code;
				MainCanvas.state = 0;
				code = "";
			}
		}

	    // Four-digit codes: the first digit becomes MainCanvas.state and the other three form a
	    // number. "3012" opens menu 12, "4105" selects item 105, and "5007" starts test 7 titled
	    // with the current item's header. Any other first digit only sets the state.
	    if (code.length() == 4) {
			MainCanvas.state = h[0] - 48;
			switch (h[0] - 48) {
			case 4:
				selectedIndex = (h[1] - 48) * 100 + (h[2] - 48) * 10 + (h[3] - 48);
				return;
			case 3:
				currentPage = (h[1] - 48) * 100 + (h[2] - 48) * 10 + (h[3] - 48);
				loadPage(currentPage);
				return;
			case 5:
				MessageScreen.title = header[selectedIndex];
				MessageScreen.loadTest((h[1] - 48) * 100 + (h[2] - 48) * 10 + (h[3] - 48));
				return;
			}
			return;
		}		
	}
	
	/**
	 * Wraps a text slot into wrappedLines with whole words, starting a new line once lineLength
	 * chars would be exceeded. A '\n' forces a break and is kept as a space. The first line starts
	 * with a space. Sets selectedIndex and loadedIndex to the slot.
	 */
	private static void wrapText(int slot, int lineLength)
	{
		char[] s;
		String word = "";
		int i = 0;
		lastWrappedLine = 0;
		textScroll = 0;
		// Clears the old lines so that no text of a longer earlier wrap stays visible.
		for (i = 1; i < 256; i++) wrappedLines[i] = "";
		wrappedLines[0] = " ";
		s = texts[slot].toCharArray();
		for (i = 0; i < texts[slot].length(); i++) {
			// A newline first places the pending word, then starts a new line; the newline becomes
			// a space that opens the next line. Example, line length 10: "ab cd\nef" wraps to " ab
			// cd" and " ef".
			if (s[i] == '\n') {
				if (wrappedLines[lastWrappedLine].length() + word.length() <= lineLength) {
					wrappedLines[lastWrappedLine] = new StringBuffer().append(wrappedLines[lastWrappedLine]).append(word).toString();
					word = "";
				}
				if (wrappedLines[lastWrappedLine].length() + word.length() > lineLength) {
					lastWrappedLine = lastWrappedLine + 1;
					wrappedLines[lastWrappedLine] = word;
					word = "";
				}
				s[i] = ' ';
				lastWrappedLine = lastWrappedLine + 1;
			}
			// Chars gather into word until a space, and the space is kept at the end of the word.
			word = new StringBuffer().append(word).append(s[i]).toString();
			if (s[i] == ' ') {
				if (wrappedLines[lastWrappedLine].length() + word.length() <= lineLength) {
					wrappedLines[lastWrappedLine] = new StringBuffer().append(wrappedLines[lastWrappedLine]).append(word).toString();
					word = "";
				}
				// A word that does not fit starts a new line; a word longer than lineLength stays
				// whole on its own line.
				if (wrappedLines[lastWrappedLine].length() + word.length() > lineLength) {
					lastWrappedLine = lastWrappedLine + 1;
					wrappedLines[lastWrappedLine] = word;
					word = "";
				}
			}
		}
		// Places the last word, which has no space after it.
		if (wrappedLines[lastWrappedLine].length() + word.length() <= lineLength) {
			wrappedLines[lastWrappedLine] = new StringBuffer().append(wrappedLines[lastWrappedLine]).append(word).toString();
			word = "";
		}
		if (wrappedLines[lastWrappedLine].length() + word.length() > lineLength) {
			lastWrappedLine = lastWrappedLine + 1;
			wrappedLines[lastWrappedLine] = word;
		}
		selectedIndex = slot;
		loadedIndex = slot;
	}
	
	public static void loadPage(int index) 
	{
		char[] t;
		String s1 = "";
		int j = 0;
		lineCount = 0;
		for (j = 0; j < 256; j++) {
			lines[j] = "";
			lineLinks[j] = "";
		}
		t = menuTexts[index].toCharArray();
		// Example: "3012&News\n5007&Quiz\n" gives links "3012" and "5007", labels "News" and
		// "Quiz", and lineCount 2. A line without '&' has the link "", and text after the last
		// '\n' is dropped.
		for (j = 0; j < menuTexts[index].length(); j++) {
			s1 = new StringBuffer().append(s1).append(t[j]).toString();
			if (t[j] == '&') {
				lineLinks[lineCount] = s1.substring(0, s1.length() - 1);
				s1 = "";
			}
			if (t[j] == '\n') {
				lines[lineCount] = s1.substring(0, s1.length() - 1);
				s1 = "";
				lineCount = lineCount + 1;
			}
		}
		scrollTop = 0;
		currentPage = index; 
	}

	/**
	 * Reads "/itm<fileNumber>.dat", scanning for <TXT>, <MNU> and <IMG> tags. TXT and MNU hold a
	 * two-byte count, then records with a two-byte index. In each record, fields are separated by
	 * '|' (124), and what follows the last '|' is the text.
	 */
	public static void loadItem(int fileNumber, int menu)
	{
		int section = 0;
		String tag = "";
		StringBuffer b = new StringBuffer();
		StringBuffer h = new StringBuffer();
		DataInputStream istr = new DataInputStream(OptionMenu.class.getResourceAsStream(new StringBuffer().append("/itm").append(Integer.toString(fileNumber)).append(".dat").toString()));
		try
		{
			int g=-1;
			while ((g = istr.read()) != -1)
			{
				tag = new StringBuffer().append(tag).append((char)g).toString();
				// Keeps the tail from the last-found '<', so "x<TXT>" becomes "<TXT>"; a matching
				// tag selects the section handled in this same pass.
				if (tag.indexOf("<") > 0) {

					tag = tag.substring(tag.indexOf("<"));
				}
				if (tag.intern() == "<TXT>") section = 1;
				if (tag.intern() == "<MNU>") section = 2;
				if (tag.intern() == "<IMG>") section = 3;

				switch (section)
				{
				case 1:
					// Two-byte little-endian count; bytes 3 and 1 give 259. Arrays are reallocated
					// only when the count changes, otherwise entries outside the new records stay.
					int p = (istr.read() + istr.read() * 256);
					if (textCount != p) {
						texts = new String[p];
						header = new String[p];
						textLeftLink = new String[p];
						textLeftLabel = new String[p];
						textHeaders = new String[p];
						fireLink = new String[p];
						fireLabel = new String[p];
						textRightLink = new String[p];
						textRightLabel = new String[p];
						textFlags = new int[p];
						textCount = p;
					}
					while ((g = istr.read()) != -1)
					{
						tag = new StringBuffer().append("").append((char)g).toString();
						int t = g; g = istr.read();
						tag = new StringBuffer().append(tag).append((char)g).toString();

						// An index greater than the count ends the section: section goes back to 0,
						// so tag scanning resumes.
						if ((t + g * 256) > textCount) {
							section = 0;
							break;
						}

						p = t + g * 256;

						texts[p] = "";
						header[p] = "";
						// Unlike the other fields, the left link resets to null rather than "".
						textLeftLink[p] = null;
						textLeftLabel[p] = "";
						textFlags[p] = 0;
						fireLink[p] = "";
						fireLabel[p] = "";
						textRightLink[p] = "";
						textRightLabel[p] = "";
						textHeaders[p] = "";

						// six header bytes, the last one gives the count of five-byte entries that follow
						for (t = 0; t < 6; t++) {
							g = istr.read();
							if (t == 1) textFlags[p] = g;
							h.append((char)g);
						}
						for (t = 0; t < g * 5; t++)
							h.append((char)istr.read());

						textHeaders[p] = h.toString();
						h.setLength(0);

						// The fields in order are header, textLeftLink, textLeftLabel, fireLink,
						// fireLabel, textRightLink and textRightLabel.
						t = (istr.read() + istr.read() * 256);
						int m = 0;
						b.setLength(0);
						for (int i = 0; i < t; i++) {	

							// Each '|' closes the next field in order; with fewer bars the
							// remaining fields keep their reset values, and bars past the seventh
							// close nothing.
							if ((g = istr.read()) == 124) 
							{
								switch (m) {
								case 0:
									header[p] = b.toString();
									break;
								case 1:
									textLeftLink[p] = b.toString();
									break;
								case 2:
									textLeftLabel[p] = b.toString();
									break;
								case 3:
									fireLink[p] = b.toString();
									break;
								case 4:
									fireLabel[p] = b.toString();
									break;
								case 5:
									textRightLink[p] = b.toString();
									break;
								case 6:
									textRightLabel[p] = b.toString();
									break;
								}
								m = m + 1;
								b.setLength(0);
							} else {
								// Same shift as in MessageScreen: bytes 192 to 255 gain 848, other
								// bytes are kept.
								b.append((char)((g >= 192) && (g <= 255) ? g + 848 : g));
							}
						}
						texts[p] = b.toString();

					}
					break;
				case 2:
					int y = (istr.read() + istr.read() * 256);
					if (menuCount != y) {
						menuTexts = new String[ y ];
						cursors = new int[ y ];
						title = new String[ y ];
						rightLabel = new String[ y ];
						leftLink = new String[ y ];
						leftLabel = new String[ y ];
						rightLink = new String[ y ];
						menuCount = y;
					}
					while ((g = istr.read()) != -1) {
						tag = new StringBuffer().append("").append((char)g).toString();
						int t = g; g = istr.read();
						tag = new StringBuffer().append(tag).append((char)g).toString();
						int z = 0;
						if ((t + g * 256) > menuCount) {
							section = 0;
							break;
						}
						y = t + g * 256;
						// A menu record stores the initial cursor byte, then a two-byte length.
						// Its fields in order are title, leftLink, leftLabel, rightLink and rightLabel.
						cursors[y] = istr.read();
						t = (istr.read() + istr.read() * 256);
						menuTexts[y] = "";
						title[y] = "";
						leftLink[y] = "";
						leftLabel[y] = "";
						rightLink[y] = "";
						rightLabel[y] = "";
						b.setLength(0);
						for (int i = 0; i < t; i++) {
						

							if ((g = istr.read()) == 124) {
								switch (z) {
								case 0:
									title[y] = b.toString();
									break;
								case 1:
									leftLink[y] = b.toString();
									break;
								case 2:
									leftLabel[y] = b.toString();
									break;
								case 3:
									rightLink[y] = b.toString();
									break;
								case 4:
									rightLabel[y] = b.toString();
									break;
								}
								z = z + 1;
								b.setLength(0);
							} else {
								b.append((char)((g >= 192) && (g <= 255) ? g + 848 : g));
							}
						}	
						// Text after the last '|' is the list of "link&label\n" lines that
						// loadPage splits.
						menuTexts[y] = b.toString();
					}
					break;

				case 3:
					// An image record has a two-byte count followed by twice that many bytes;
					// count 4 consumes 8 bytes. The tag is cleared so scanning starts afresh.
					g = istr.read();
					h.append((char)g);
					int temp = istr.read();
					h.append((char)temp);
					temp = g + temp * 256;

					for (int i = 0; i < temp * 2; i++) h.append((char)istr.read());
					tag = "";
					section = 0;
					break;
				}
			}
			istr.close();
		}
		catch (Exception e)
		{
			System.err.println("ERROR /itm.dat " + e);
		}

		// After loading, the given menu is shown, with text slot 0 selected.
		loadPage(menu);
		currentPage = menu;
		selectedIndex = 0;

		// Like MessageScreen.loadTest, MainCanvas.cursor becomes 0 when the stored "Read" record
		// differs from the encoded session id.
		ServerConfig.loadSettings();
		if (ServerConfig.readRecord("", "Read").intern() != ServerConfig.encodeKey(ServerConfig.sessionId).intern()) MainCanvas.cursor = 0;
	}
}
