/*
 * Drives pTest through its menus, texts, a test with its help, the licence gate and both ways out,
 * pressing keys and then reading the static fields of MainCanvas, OptionMenu and MessageScreen.
 * None of these tests starts ActivationServer, and each begins with a fresh run from Phone.start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Jobs 1-5, 10 and 11: pTest on the headless phone, driven by its keys. */
public class OfflineJobsTest extends Phone {

    /**
     * start first ends any run still alive, then waits up to about five seconds for state 2, so
     * each test's first key lands on the main menu.
     */
    @Before
    public void startPTest() throws Exception {
        start();
    }

    @Test
    public void startShowsTheMainMenuOfACopyNotActivated() {
        assertEquals(2, MainCanvas.state);
        assertEquals(0, MainCanvas.cursor);
        assertEquals(0, OptionMenu.currentPage);
    }

    @Test
    public void menusMoveTheCursorAndRunLinks() throws Exception {
        // Two DOWNs and an UP leave cursors[0] at 1; the next UP brings it back to 0 before FIRE
        // follows that link.
        press(DOWN, DOWN, UP);
        assertEquals(1, OptionMenu.cursors[0]);
        press(UP, FIRE);
        assertEquals(3, MainCanvas.state);
        assertEquals(2, OptionMenu.currentPage);
        press(RIGHT);
        assertEquals(2, MainCanvas.state);
        press(LEFT);
        assertEquals(4, MainCanvas.state);
        assertEquals(100, OptionMenu.selectedIndex);
    }

    @Test
    public void textsScrollAndLeadToTheirTestOrBack() throws Exception {
        // On a text, DOWN is expected to scroll by one screen of visibleLines lines, and UP to
        // return to the top.
        press(DOWN, FIRE, DOWN);
        assertEquals(100, OptionMenu.selectedIndex);
        assertEquals(OptionMenu.visibleLines, OptionMenu.textScroll);
        press(UP);
        assertEquals(0, OptionMenu.textScroll);
        press(RIGHT, UP, FIRE, FIRE);
        assertEquals(1, OptionMenu.selectedIndex);
        assertEquals("5001", OptionMenu.textLeftLink[1]);
        press(RIGHT);
        assertEquals(3, MainCanvas.state);
        assertEquals(2, OptionMenu.currentPage);
    }

    @Test
    public void aTestIsAbortedOrTakenWithHelpToItsResult() throws Exception {
        // LEFT, a digit and RIGHT must abort the first try back to state 3; the second try is
        // entered with FIRE and LEFT and starts at question 0.
        press(FIRE, FIRE, LEFT, '1', RIGHT);
        assertEquals(3, MainCanvas.state);
        press(FIRE, LEFT);
        assertEquals(5, MainCanvas.state);
        assertEquals(0, MessageScreen.question);
        press(LEFT);
        assertTrue(MessageScreen.helpMode);
        press(FIRE, '3');
        assertFalse(MessageScreen.helpMode);
        assertEquals("an answer the question lacks is ignored", 0, MessageScreen.question);
        press('1', '2', '1');
        assertEquals(4, MessageScreen.score);
        assertEquals(MessageScreen.results[1].substring(2), OptionMenu.texts[MessageScreen.textSlot]);
        press(FIRE);
        assertEquals(3, MainCanvas.state);
    }

    @Test
    public void theLicenceGateStopsAllButTheFirstTest() throws Exception {
        // The copy is not activated, so the second entry is expected to end on text 111 instead of
        // a test.
        press(FIRE, DOWN, FIRE, LEFT);
        assertEquals(4, MainCanvas.state);
        assertEquals(111, OptionMenu.selectedIndex);
    }

    @Test
    public void theWebLinkEndsPTestAndHandsOnItsAddress() throws Exception {
        press(DOWN, DOWN, DOWN, FIRE);
        app.join(5000);
        assertFalse(app.isAlive());
        assertEquals(ServerConfig.baseUrl, MainCanvas.pendingUrl);
    }

    @Test
    public void exitEndsPTest() throws Exception {
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        app.join(5000);
        assertFalse(app.isAlive());
        // State 0 is also what Phone.start sets to end a run left alive.
        assertEquals(0, MainCanvas.state);
    }
}
