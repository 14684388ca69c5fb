/*
 * Draws an analog clock face as a form item. sizeChanged fixes the square drawing area and dial
 * radius, and update stores a time and requests a repaint. paint then draws the circle, twelve
 * ticks and numbers, and the hands from the stored Calendar.
 */
package clock;

import java.util.Calendar;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class aclock extends CustomItem {
    double  dialR = 0.38; // dial radius relative to item size
    /**
     * Hand lengths are fractions of the dial radius R; S is the smaller item side, and OX, OY the
     * dial centre.
     */
    double sLen = 0.9, mLen = 0.75, hLen = 0.5; int W = 100, H = 100, S, R, OX, OY;
    private double digitR = 1.22, digitS = 0.3; // hours number pos
    protected boolean showSeconds = true;

    Calendar now;

    public aclock(String label) {
        super(label); sizeChanged(W, H);
    }
    public aclock(String label, int size) {
        super(label); sizeChanged(size, size);
    }
    protected int getMinContentWidth() { return 10; }
    protected int getMinContentHeight() { return 10; }
    protected int getPrefContentWidth(int height) { return W; }
    protected int getPrefContentHeight(int width) { return H; }
    /**
     * Both constructors call this, so R, the centre and now are set before the first paint; for
     * 120 by 100, S is 100, R is 38 and the centre is (50, 50).
     */
    protected void sizeChanged(int w, int h) {
        H = h; W = w; S = H; if (W < S) S = W;
        
        R = (int) (dialR*S); OX = S/2; OY = S/2; now = Calendar.getInstance();
    }
    /**
     * Maps a position on a 60-step dial, with 0 at the top and running clockwise, to screen x; at
     * 15 the angle is π/2, giving ox plus radius.
     */
    private int pointX(double minute, double radius, int ox) { // from zero to 60
        double angle = minute * Math.PI / 30;
        return (int)(ox + radius * Math.sin(angle));
    }
    private int pointY(double minute, double radius, int oy) {
        double angle = minute * Math.PI / 30;
        return (int)(oy - radius * Math.cos(angle)); 
    }
    public void update() { now = Calendar.getInstance(); repaint(); }
    public void update(Calendar currtime) { now = currtime; repaint(); }
    /**
     * The hour hand points to HOUR times 5 plus MINUTE/12, so 3:30 gives 17.5; the minute hand
     * adds SECOND/60 to the minute.
     */
    protected void paint(Graphics g, int w, int h) {
        g.setColor(0xFFFFFF); g.fillRect(0, 0, W-1, H-1); // background
        g.setColor(0x000000); g.drawArc(OX-R, OY-R, R*2, R*2, 0, 360);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL); g.setFont(font); int digitH = font.getHeight();
        for (int i=1; i<=12; i++) {
            g.drawLine(pointX(i*60/12.0, R * 0.92, OX), pointY(i*60/12.0, R * 0.92, OY), pointX(i*60/12.0, R, OX), pointY(i*60/12.0, R, OY));
            int digitW = font.stringWidth("" + i);
            g.drawString("" + i, pointX(i*60/12.0, R * digitR, OX) - digitW / 2, pointY(i*60/12.0, R * digitR, OY) - digitH / 2, 0);
        }
        //hours
        g.drawLine(OX, OY, pointX(now.get(Calendar.HOUR)*60/12.0 + now.get(Calendar.MINUTE)/12.0, R * hLen, OX), pointY(now.get(Calendar.HOUR)*60/12.0 + now.get(Calendar.MINUTE)/12.0, R * hLen, OY));
        //minutes
        g.drawLine(OX, OY, pointX((now.get(Calendar.MINUTE) + now.get(Calendar.SECOND)/60.0), R * mLen, OX), pointY(now.get(Calendar.MINUTE) + now.get(Calendar.SECOND)/60.0, R * mLen, OY));
        //seconds
        if (showSeconds) g.drawLine(OX, OY, pointX(now.get(Calendar.SECOND) , R * sLen, OX), pointY(now.get(Calendar.SECOND) , R * sLen, OY));
    }
}
