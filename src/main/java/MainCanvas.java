/*
 * Draws and runs every screen of the app on one full-screen canvas, and the static state field
 * picks which screen that is. run() repaints about every 16 ms until state drops to 0 or below, so
 * setting state to 0 ends the loop and returns to its caller. paint() redraws the whole frame for
 * the current state from one sprite sheet, using text and page data held in OptionMenu,
 * ServerConfig and MessageScreen. keyPressed() hands keys for the same state to those classes or
 * changes state itself. State 5 can switch to state 4 from inside paint, so a state change may
 * come from either method.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All fields are static, so the whole app shares one set of screen values and a second instance
 * would share them too.
 */
public final class MainCanvas extends Canvas implements Runnable {
    /**
     * Runs on the caller's thread: pTest.startApp calls it directly, so startApp does not return
     * until this loop ends.
     */
    public final void run() {
        OptionMenu.loadItem(0, 0);
        // State 2 is the main menu. It is set only after OptionMenu.loadItem has prepared the labels
        // that paint reads.
        MainCanvas.state = 2;
        // Only a state of 0 or below stops the loop; keyPressed sets 0 on key -7 in state 1.
        while (MainCanvas.state > 0) {
            this.repaint();
            // serviceRepaints waits until the queued paint has finished, so each pass draws one
            // whole frame before it sleeps.
            this.serviceRepaints();
            try {
                Thread.sleep(16);
            }
            catch (InterruptedException interruptedException) {
                // An interrupted sleep is only printed, and the loop goes on with the next frame.
                interruptedException.printStackTrace();
            }
        }
    }
    
    public final void paint(Graphics g) {
        // The clip size is taken as the screen size on every paint. Anything over 240 wide or over
        // 320 high resets both values, so a 176 by 400 clip becomes 240 by 320 and its width grows
        // as well.
        MainCanvas.screenWidth = g.getClipWidth();
        MainCanvas.screenHeight = g.getClipHeight();
        if (MainCanvas.screenWidth > 240 || MainCanvas.screenHeight > 320) {
            MainCanvas.screenWidth = 240;
            MainCanvas.screenHeight = 320;
        }
        int width = MainCanvas.screenWidth;
        int height = MainCanvas.screenHeight;
        // Small plain font for body text and the bottom labels; cases 2 to 4 switch fonts but set
        // this one again before their labels or text.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(255, 252, 245);
        // Clears the whole frame first, because every paint redraws everything from scratch.
        g.fillRect(0, 0, width, height);
        // The sheet is loaded once, on the first paint, and kept in the static field. If loading
        // fails the error is only printed and the field stays null, so the next paint tries again.
        if (MainCanvas.spriteSheet == null) {
            try {
                MainCanvas.spriteSheet = Image.createImage("/scr.png");
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
        // Repeats an 8-pixel slice of the sheet, rotated 90 degrees, once per row to build the
        // side border. It stops 8 rows short of the bottom, for the end piece drawn next.
        for (int i = 0; i < height - 8; ++i) {
            g.drawRegion(MainCanvas.spriteSheet, 99, 0, 8, 130, Sprite.TRANS_ROT90, 0, i, Graphics.TOP | Graphics.LEFT);
        }
        // End piece of the same slice, anchored by its bottom edge to the frame's bottom to close
        // the border drawn by the loop.
        g.drawRegion(MainCanvas.spriteSheet, 99, 0, 8, 130, Sprite.TRANS_ROT90, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        // Left-hand art, placed so its bottom sits 4 pixels above a label row one font height
        // tall.
        g.drawRegion(MainCanvas.spriteSheet, 0, 0, 56, 133, Sprite.TRANS_NONE, 4, height - font.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
        // Top of the page text area, one and a half font heights down: a font 15 high gives 15 + 7
        // = 22. Case 4 may move it lower for this frame only.
        int textTop = font.getHeight() + font.getHeight() / 2;
        switch (MainCanvas.state) {
            case 1: {
                // The banner pieces span 163 pixels (107 + 56), and (width - 163) / 2 centres
                // them: a 240-wide screen starts them at x 38. The third piece sits one pixel
                // further right and 14 pixels down, as a second row.
                g.drawRegion(MainCanvas.spriteSheet, 0, 133, 107, 13, Sprite.TRANS_NONE, (width - 163) / 2, height / 20, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(MainCanvas.spriteSheet, 0, 146, 56, 13, Sprite.TRANS_NONE, (width - 163) / 2 + 107, height / 20, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(MainCanvas.spriteSheet, 57, 146, 55, 13, Sprite.TRANS_NONE, (width - 163) / 2 + 108, height / 20 + 14, Graphics.TOP | Graphics.LEFT);
                g.setColor(128, 107, 87);
                // Two centred lines: the later call is drawn one font height above the middle, and
                // this one just below it.
                g.drawString("\u0436\u0434\u0438\u0442\u0435", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
                g.drawString("\u0447\u0442\u0435\u043d\u0438\u0435 \u0434\u0430\u043d\u043d\u044b\u0445", width / 2, height / 2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.setColor(80, 80, 80);
                // In this state keyPressed sets state 0 on key -7, which ends run().
                g.drawString("\u043e\u0442\u043c\u0435\u043d\u0430", width - 4, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            case 2: {
                // Medium font for the menu; the width of one fixed string in this font sets both
                // the menu column's width and its position.
                Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                g.setFont(menuFont);
                // Same banner as in state 1.
                g.drawRegion(MainCanvas.spriteSheet, 0, 133, 107, 13, Sprite.TRANS_NONE, (width - 163) / 2, height / 20, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(MainCanvas.spriteSheet, 0, 146, 56, 13, Sprite.TRANS_NONE, (width - 163) / 2 + 107, height / 20, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(MainCanvas.spriteSheet, 57, 146, 55, 13, Sprite.TRANS_NONE, (width - 163) / 2 + 108, height / 20 + 14, Graphics.TOP | Graphics.LEFT);
                g.setColor(254, 225, 164);
                // The menu is drawn twice, first in the light colour shifted 2 pixels right as a
                // shadow, then in dark grey on top. The column's right edge is width - width / 10
                // (216 on a 240-wide screen). It starts two lines above the middle and is six
                // lines tall. MainCanvas.cursor goes where cases 3 and 4 pass a page or item
                // index.
                OptionMenu.drawPage(g, 1, MainCanvas.cursor, menuFont, width - menuFont.stringWidth("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f") - width / 10 + 2, height / 2 - menuFont.getHeight() * 2, menuFont.stringWidth("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f"), menuFont.getHeight() * 6, 2);
                g.setColor(64, 64, 64);
                OptionMenu.drawPage(g, 1, MainCanvas.cursor, menuFont, width - menuFont.stringWidth("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f") - width / 10, height / 2 - menuFont.getHeight() * 2, menuFont.stringWidth("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f"), menuFont.getHeight() * 6, 2);
                g.setFont(font);
                g.setColor(80, 80, 80);
                // Bottom-corner labels for the page in OptionMenu.currentPage.
                g.drawString(OptionMenu.leftLabel[OptionMenu.currentPage], 4, height - 2, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString(OptionMenu.rightLabel[OptionMenu.currentPage], width - 4, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
                break;
              }
              case 3:{
            	// Wraps currentPage back to 0 once it reaches menuCount. This keeps the array
            	// reads below within range.
            	if (OptionMenu.currentPage >= OptionMenu.menuCount) {
                OptionMenu.currentPage = 0;
            }
            // The bold title is drawn light and 2 pixels right, then in colour at y -1, so it
            // appears to have a shadow.
            Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(titleFont);
            g.setColor(254, 210, 115);
            g.drawString(OptionMenu.title[OptionMenu.currentPage], width / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(246, 25, 129);
            g.drawString(OptionMenu.title[OptionMenu.currentPage], width / 2, -1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(255, 252, 245);
            // Page panel running from x 17 to 3 pixels short of the right edge, leaving one title
            // height free at the top and bottom.
            g.fillRect(17, titleFont.getHeight(), width - 20, height - titleFont.getHeight() * 2);
            // Art at the panel's lower left, drawn over the panel fill.
            g.drawRegion(MainCanvas.spriteSheet, 56, 0, 43, 133, Sprite.TRANS_NONE, 17, height - titleFont.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
            // The same 5-pixel strip is drawn turned and mirrored four ways. This makes the four
            // right-hand corner and edge pieces from one image.
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_ROT90, width - 3, titleFont.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_MIRROR, width - 3, titleFont.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_ROT180, width - 3, height - titleFont.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_MIRROR_ROT90, width - 3, height - titleFont.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            g.setColor(180, 128, 0);
            // The outline is drawn after the corner strips, so it lies over them.
            g.drawRect(17, titleFont.getHeight(), width - 20, height - titleFont.getHeight() * 2);
            g.setColor(64, 64, 64);
            g.setFont(font);
            // Page text fills the panel from x 30 to 12 pixels short of the right edge, from
            // textTop down to one font height above the bottom.
            OptionMenu.drawPage(g, 1, OptionMenu.currentPage, font, 30, textTop, width - 42, height - textTop - font.getHeight(), 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(255, 252, 245);
            // Each label is drawn light first and dark on top. The light copy sits one pixel right
            // for the left label, and one pixel left and up for the right label.
            g.drawString(OptionMenu.leftLabel[OptionMenu.currentPage], 5, height - 2, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString(OptionMenu.rightLabel[OptionMenu.currentPage], width - 5, height - 3, Graphics.BOTTOM | Graphics.RIGHT);
            g.setColor(80, 80, 80);
            g.drawString(OptionMenu.leftLabel[OptionMenu.currentPage], 4, height - 2, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString(OptionMenu.rightLabel[OptionMenu.currentPage], width - 4, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(160, 160, 160);
            // Only on page 5, ServerConfig.status is shown in grey at the top right, unless it
            // holds "00".
            if (ServerConfig.status != "00" && OptionMenu.currentPage == 5) {
                g.drawString(ServerConfig.status, width - 3, 0, Graphics.TOP | Graphics.RIGHT);
                break;
            }
            break;
        }
        case 4: {
            // Wraps selectedIndex to 0 at textCount so the per-item arrays are indexed within range.
            if (OptionMenu.selectedIndex >= OptionMenu.textCount) {
                OptionMenu.selectedIndex = 0;
            }
            // Same title, panel and frame as state 3, but headed by header[selectedIndex] instead
            // of the page title.
            Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(titleFont);
            g.setColor(254, 210, 115);
            g.drawString(OptionMenu.header[OptionMenu.selectedIndex], width / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(246, 25, 129);
            g.drawString(OptionMenu.header[OptionMenu.selectedIndex], width / 2, -1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(255, 252, 245);
            g.fillRect(17, titleFont.getHeight(), width - 20, height - titleFont.getHeight() * 2);
            g.drawRegion(MainCanvas.spriteSheet, 56, 0, 43, 133, Sprite.TRANS_NONE, 17, height - titleFont.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_ROT90, width - 3, titleFont.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_MIRROR, width - 3, titleFont.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_ROT180, width - 3, height - titleFont.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_MIRROR_ROT90, width - 3, height - titleFont.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            g.setColor(180, 128, 0);
            g.drawRect(17, titleFont.getHeight(), width - 20, height - titleFont.getHeight() * 2);
            // intern() makes == compare contents, so this layout applies only when the item's
            // header equals the fixed literal.
            if (OptionMenu.header[OptionMenu.selectedIndex].intern() == "\u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u044f") {
                // input box showing the digits typed so far
                g.setColor(240, 240, 240);
                g.fillRect(17 + 9, titleFont.getHeight() * 3 / 2 + 1, width - 38, titleFont.getHeight() * 2);
                g.setColor(227, 211, 166);
                g.drawRect(17 + 9, titleFont.getHeight() * 3 / 2 + 1, width - 38, titleFont.getHeight() * 2);
                g.setColor(175, 159, 114);
                g.drawRect(17 + 10, titleFont.getHeight() * 3 / 2 + 2, width - 40, titleFont.getHeight() * 2 - 2);
                g.setColor(80, 80, 80);
                g.drawString(ServerConfig.input, width / 2, titleFont.getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
                // textTop moves down to four title heights, below the box, so the item text does
                // not cover it; it is a local, so the next paint starts from the default again.
                textTop = titleFont.getHeight() * 4;
            }
            g.setFont(font);
            g.setColor(64, 64, 64);
            // Item 111 is the one state 5 jumps to from paint, and its text is drawn in red.
            if (OptionMenu.selectedIndex == 111) {
                g.setColor(200, 64, 64);
            }
            OptionMenu.drawPage(g, 0, OptionMenu.selectedIndex, font, 30, textTop, width - 42, height - textTop - font.getHeight(), 0);
            g.setColor(80, 80, 80);
            // Items below 100 get their links and fixed labels built here; items 100 and up use
            // the stored label arrays.
            if (OptionMenu.selectedIndex < 100) {
                if (OptionMenu.selectedIndex < 10) {
                    // The left link is "500" plus the index padded to two digits, so item 7 gives
                    // "5007" and item 42 gives "5042".
                    OptionMenu.textLeftLink[OptionMenu.selectedIndex] = "500" + Integer.toString(OptionMenu.selectedIndex);
                } else {
                    OptionMenu.textLeftLink[OptionMenu.selectedIndex] = "50" + Integer.toString(OptionMenu.selectedIndex);
                }
                g.setColor(255, 252, 245);
                // Light copy one pixel right, then the dark copy, for a shadow.
                g.drawString("\u043d\u0435\u0447\u0430\u0442\u044c \u0442\u0435\u0441\u0442", 5, height - 2, Graphics.BOTTOM | Graphics.LEFT);
                g.setColor(80, 80, 80);
                g.drawString("\u043d\u0435\u0447\u0430\u0442\u044c \u0442\u0435\u0441\u0442", 4, height - 2, Graphics.BOTTOM | Graphics.LEFT);
                // Same padding from currentPage: 3 gives "3003" and 15 gives "3015".
                if (OptionMenu.currentPage < 10) {
                    OptionMenu.textRightLink[OptionMenu.selectedIndex] = "300" + Integer.toString(OptionMenu.currentPage);
                } else {
                    OptionMenu.textRightLink[OptionMenu.selectedIndex] = "30" + Integer.toString(OptionMenu.currentPage);
                }
                // The right label here is drawn once, with no shadow copy.
                g.drawString("\u043d\u0430\u0437\u0430\u0434", width - 4, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // For items 100 and up, all three labels come from the per-item arrays; the centre
            // label's light copy sits one pixel left.
            g.setColor(255, 252, 245);
            g.drawString(OptionMenu.textLeftLabel[OptionMenu.selectedIndex], 5, height - 2, Graphics.BOTTOM | Graphics.LEFT);
            g.setColor(80, 80, 80);
            g.drawString(OptionMenu.textLeftLabel[OptionMenu.selectedIndex], 4, height - 2, Graphics.BOTTOM | Graphics.LEFT);
            g.setColor(255, 252, 245);
            g.drawString(OptionMenu.fireLabel[OptionMenu.selectedIndex], width / 2 - 1, height - 2, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(80, 80, 80);
            g.drawString(OptionMenu.fireLabel[OptionMenu.selectedIndex], width / 2, height - 2, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString(OptionMenu.textRightLabel[OptionMenu.selectedIndex], width - 4, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
            break;
        }
        case 5: {
            // Draws the same title, panel and frame as states 3 and 4 around MessageScreen.title,
            // then MessageScreen.paint draws the body.
            Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(titleFont);
            g.setColor(254, 210, 115);
            g.drawString(MessageScreen.title, width / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(246, 25, 129);
            g.drawString(MessageScreen.title, width / 2, -1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(255, 252, 245);
            g.fillRect(17, titleFont.getHeight(), width - 20, height - titleFont.getHeight() * 2);
            g.drawRegion(MainCanvas.spriteSheet, 56, 0, 43, 133, Sprite.TRANS_NONE, 17, height - titleFont.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_ROT90, width - 3, titleFont.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_MIRROR, width - 3, titleFont.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_ROT180, width - 3, height - titleFont.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawRegion(MainCanvas.spriteSheet, 107, 0, 5, 130, Sprite.TRANS_MIRROR_ROT90, width - 3, height - titleFont.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            g.setColor(180, 128, 0);
            g.drawRect(17, titleFont.getHeight(), width - 20, height - titleFont.getHeight() * 2);
            MessageScreen.paint(g);
            // When cursor is 0 and the current page's entry in OptionMenu.cursors is positive,
            // paint itself moves to state 4 on item 111. The new screen first appears on the next
            // frame.
            if (MainCanvas.cursor != 0 || OptionMenu.cursors[OptionMenu.currentPage] <= 0) break;
            OptionMenu.selectedIndex = 111;
            MainCanvas.state = 4;
            break;
        }
    }
}
    
  /**
   * Each state handles its own keys. States 2 and 3 pass every key to OptionMenu.handleKey with 1
   * as the second argument, and state 4 passes 0.
   */
  public final void keyPressed(int key) {
        switch (MainCanvas.state) {
            case 1: {
                // Only key -7 acts here: state 0 ends run(), and pTest then shuts the app down.
                if (key != -7) break;
                MainCanvas.state = 0;
                break;
            }
            case 2: {
                OptionMenu.handleKey(key, 1);
                if (key != -5) break;
                return;
            }
            case 3: {
                OptionMenu.handleKey(key, 1);
                break;
            }
            case 4: {
                // handleKey sees every key before the digit and key -6 handling below.
                OptionMenu.handleKey(key, 0);
                // The digit keys' codes are the characters '0' to '9', appended as typed.
                if (key >= KEY_NUM0 && key <= KEY_NUM9) {
                    ServerConfig.input = String.valueOf(new StringBuffer().append(ServerConfig.input).append((char)key));
                    // keep only the last 16 digits
                    if (ServerConfig.input.length() > 16) {
                        ServerConfig.input = ServerConfig.input.substring(ServerConfig.input.length() - 16);
                    }
                }
                // Key -6 clears the typed digits.
                if (key != -6) break;
                ServerConfig.input = "";
                break;
            }
            case 5: {
                // Keys -1 and -2 scroll by visibleLines. Scrolling down stops once another step
                // would pass lastWrappedLine, and a scroll consumes the key.
                if (key == -1 && OptionMenu.textScroll > 0) {
                    OptionMenu.textScroll -= OptionMenu.visibleLines;
                    return;
                }
                if (key == -2 && OptionMenu.textScroll + OptionMenu.visibleLines <= OptionMenu.lastWrappedLine) {
                    OptionMenu.textScroll += OptionMenu.visibleLines;
                    return;
                }
                // Digit keys count as answers only while question is below questionCount.
                if (key >= KEY_NUM0 && key <= KEY_NUM9 && MessageScreen.question < MessageScreen.questionCount) {
                    // key - KEY_NUM1 maps '1' to 0 and '9' to 8. '0' gives -1.
                    MessageScreen.onAnswer(key - KEY_NUM1);
                }
                // Key -5 closes the help first. The next test can still leave the screen in the
                // same press if every question has been answered.
                if (key == -5 && MessageScreen.helpMode) {
                    MessageScreen.helpMode = false;
                }
                // Key -5 returns to state 3 only after every question is answered. Before that, it
                // only closes the help.
                if (key == -5 && MessageScreen.question >= MessageScreen.questionCount) {
                    MainCanvas.state = 3;
                }
                // Key -6 opens the help only while questions remain.
                if (key == -6 && MessageScreen.question < MessageScreen.questionCount) {
                    MessageScreen.helpMode = true;
                }
                // Key -7 leaves for state 3 unless the help is shown.
                if (key != -7 || MessageScreen.helpMode) break;
                MainCanvas.state = 3;
            }
        }
    }

    /**
     * Starts at 1, the screen ServerRequestTask also sets while a request is sent; run() switches
     * it to 2, and 0 or below ends run().
     */
    public static int state = 1;
    /**
     * Size of the last paint's clip, capped at 240 by 320 and written on every paint.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Null until the first paint loads the sheet, or after a failed load.
     */
    public static Image spriteSheet = null;
    /**
     * Passed to the main menu's drawPage; a value of 0 also lets state 5 jump to item 111.
     */
    public static int cursor = 1;
    /**
     * pTest opens a non-empty value with platformRequest after run() returns.
     */
    public static String pendingUrl = "";
}
