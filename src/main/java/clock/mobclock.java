/*
 * Runs a MIDlet whose form shows a date-time field and the analog clock item. startApp starts a
 * Timer that refreshes both each second, and pauseApp cancels it. The Exit command clears the
 * display, cancels the timer and tells the platform the MIDlet is destroyed.
 */
package clock;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.midlet.MIDlet;

public class mobclock extends MIDlet 
    implements CommandListener {
    private Form form1; private Command exitCommand1; private DateField dateField1; 
     private Spacer spacer1;
    private aclock aC; private Timer timer;
    public mobclock() { initialize(); }
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == form1) {
            if (command == exitCommand1) { exitMIDlet(); }
        }
    }
    private void initialize() {
        exitCommand1 = new Command("Exit", Command.EXIT, 1);
        // The 1000 by 10 spacer sits between the date field and the clock, which is appended
        // later.
        form1 = new Form(null, new Item[]{dateField1= new DateField("", DateField.DATE_TIME), spacer1= new Spacer(1000, 10)});
        dateField1.setLayout(Item.LAYOUT_CENTER);
        form1.addCommand(exitCommand1); form1.setCommandListener(this);
        aC = new aclock(null,100); aC.setLayout(Item.LAYOUT_CENTER); form1.append(aC);
    }
    public Display getDisplay() { return Display.getDisplay(this); }
    public void exitMIDlet() {
        getDisplay().setCurrent(null); destroyApp(true); notifyDestroyed();
    }
    public void startApp() {
        // A new Timer is made on each start because pauseApp cancels and drops the old one, and a
        // cancelled Timer cannot schedule again; the first tick comes after 1 ms.
        getDisplay().setCurrent(form1); timer = new Timer(); TimerTask ttask = new TimerTask() {
            public void run() { update(); }
        }; timer.scheduleAtFixedRate(ttask, 1, 1000);
    }
    /**
     * Runs on the timer thread once per second, giving both items the same current time.
     */
    final void update() { dateField1.setDate(new Date()); aC.update(); }
    public void pauseApp() { if (timer != null) { timer.cancel(); timer = null; } }
    // Cancels the timer as pauseApp does, so no tick runs after the MIDlet ends.
    public void destroyApp(boolean unconditional) { pauseApp(); }
}
