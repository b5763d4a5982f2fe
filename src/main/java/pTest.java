/*
 * MIDlet entry point: startApp shows a full-screen MainCanvas and runs its loop on the calling
 * thread. When the loop ends, it opens MainCanvas.pendingUrl if one is set and then ends the app.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class pTest extends MIDlet  {
	private MainCanvas canvas;
	public void startApp() {
		canvas = new MainCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		canvas.setFullScreenMode(true);
		canvas.run();
	  if (MainCanvas.pendingUrl != "")	
        {
          try
          {
            platformRequest(MainCanvas.pendingUrl);
          }
          catch(Exception e)
          {
            // A failed request only clears the URL, and the app still ends.
            MainCanvas.pendingUrl = "";
          }
        }	
	destroyApp(true);
	}
	public void pauseApp() { }
	public void destroyApp(boolean unconditional) {
	  notifyDestroyed();
	  System.gc();
	}
}
