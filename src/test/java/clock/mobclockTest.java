/*
 * Tests a clock MIDlet by starting it in MicroEmulator's headless host and driving it through the
 * emulator's bridge objects. The static midlet, access and display handles are set once in start
 * and shared by every test, so each test sees the state the previous one left. The tests cover
 * four things: the form layout and its ticking date field, pausing and resuming, the analogue dial
 * painted into an offscreen image, and the exit command.
 */
package clock;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator's headless host, started once; the exit test ends it, so it goes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class mobclockTest {
    static MIDlet midlet; static MIDletAccess access; static DisplayAccess display;

    @BeforeClass public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // Launches the MIDlet by its class name, clock.mobclock.
        Headless.main(new String[] {"--appclassloader", "system", "clock.mobclock"});
        midlet = MIDletBridge.getCurrentMIDlet(); access = MIDletBridge.getMIDletAccess(midlet);
        display = access.getDisplayAccess();
    }
    static Displayable current(Class<?> type) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, and then returns the current screen
        // even if it never became the wanted type, so a caller's cast can fail.
        for (int i = 0; i < 50 && !type.isInstance(display.getCurrent()); i++) Thread.sleep(100);
        return display.getCurrent();
    }
    static Form form() throws InterruptedException { return (Form) current(Form.class); }
    /**
     * True once the field's date is within 3000 ms of the wall clock before the given time runs
     * out, checking every 50 ms.
     */
    static boolean ticksWithin(DateField field, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50))
            if (Math.abs(field.getDate().getTime() - System.currentTimeMillis()) < 3000) return true;
        return false;
    }

    @Test public void test1LiveClock() throws Exception {
        Form form = form();
        assertTrue(midlet instanceof mobclock); assertEquals(3, form.size());
        assertTrue(form.get(0) instanceof DateField); assertTrue(form.get(1) instanceof Spacer); assertTrue(form.get(2) instanceof aclock);
        assertTrue(ticksWithin((DateField) form.get(0), 2500));
    }
    @Test public void test2PauseAndResume() throws Exception {
        DateField field = (DateField) form().get(0);
        // While paused, a date set to the epoch must stay at zero for 1.5 s, which shows that
        // nothing ticks.
        access.pauseApp(); field.setDate(new Date(0)); Thread.sleep(1500);
        assertEquals(0, field.getDate().getTime());
        // Shows another screen first, so startApp must bring back the form and its same DateField.
        display.setCurrent(new List("other", List.IMPLICIT)); current(List.class); access.startApp();
        assertSame(field, form().get(0)); assertTrue(ticksWithin(field, 2500));
    }
    @Test public void test3Dial() {
        Calendar at = Calendar.getInstance(); at.set(Calendar.HOUR_OF_DAY, 3); at.set(Calendar.MINUTE, 0); at.set(Calendar.SECOND, 45);
        aclock dial = new aclock(null, 100);
        // 3:00:45 puts the hour hand right, the minute hand up and the seconds hand left; below stays white.
        int[] rgb = paint(dial, at);
        // Samples at 5, 10 and 15 pixels from the centre (50, 50) along each hand.
        for (int r = 5; r <= 15; r += 5) {
            assertTrue("hour", dark(rgb, 50 + r, 50)); assertTrue("minute", dark(rgb, 50, 50 - r));
            assertTrue("seconds", dark(rgb, 50 - r, 50)); assertFalse("below", dark(rgb, 50, 50 + r));
        }
        // Twenty-five pixels out only the seconds hand reaches, so the left point is dark and the
        // right one is white.
        assertTrue("seconds hand is longer", dark(rgb, 25, 50)); assertFalse("hour hand is shorter", dark(rgb, 75, 50));
        // With seconds hidden, the left sample turns white while the hour and minute hands stay.
        dial.showSeconds = false; rgb = paint(dial, at);
        assertTrue(dark(rgb, 60, 50)); assertTrue(dark(rgb, 50, 40)); assertFalse(dark(rgb, 40, 50));
        // Here 200x100 gives a centre of (50, 50) and 80x160 gives (40, 40), so both axes take
        // half the smaller side.
        dial.sizeChanged(200, 100); assertEquals(50, dial.OX); assertEquals(50, dial.OY); assertEquals(38, dial.R);
        dial.sizeChanged(80, 160); assertEquals(40, dial.OX); assertEquals(40, dial.OY); assertEquals(30, dial.R);
    }
    static int[] paint(aclock dial, Calendar at) {
        Image image = Image.createImage(100, 100); int[] rgb = new int[100 * 100];
        dial.update(at); dial.paint(image.getGraphics(), 100, 100);
        image.getRGB(rgb, 0, 100, 0, 0, 100, 100);
        return rgb;
    }
    /** A hand's pixel may land one off its ideal line, since aclock truncates its points. */
    static boolean dark(int[] rgb, int x, int y) {
        // Checks the 3x3 block around (x, y); the mask drops alpha. x and y must lie from 1 to 98
        // to stay inside the array.
        for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++)
            if ((rgb[(y + dy) * 100 + x + dx] & 0xFFFFFF) != 0xFFFFFF) return true;
        return false;
    }
    @Test public void test4Exit() throws Exception {
        Command exit = null; DateField field = (DateField) form().get(0);
        // Keeps the last command the current screen lists and uses it as the MIDlet's exit.
        for (Object ui : display.getCurrentUI().getCommandsUI()) exit = ((CommandUI) ui).getCommand();
        // A new Command that only shares the label is not the MIDlet's own, so the MIDlet must
        // keep running.
        display.commandAction(new Command("Exit", Command.EXIT, 1), form());
        Thread.sleep(300); assertNotNull(MIDletBridge.getMIDletContext(midlet));
        display.commandAction(exit, form());
        // Waits up to two seconds for the context to clear.
        for (int i = 0; i < 20 && MIDletBridge.getMIDletContext(midlet) != null; i++) Thread.sleep(100);
        assertNull(MIDletBridge.getMIDletContext(midlet));
        // Exit stops the ticks too.
        field.setDate(new Date(0)); Thread.sleep(1500); assertEquals(0, field.getDate().getTime());
    }
}
