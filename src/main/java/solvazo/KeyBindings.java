/*
 * Builds the application's keystrokes once, at class load, as public static fields that are not
 * final, so any code can read them and any code can also replace them.
 */
package solvazo;

import java.awt.Event;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Shared keystrokes. All use Ctrl except exit (Alt+F4), refresh (F5 alone) and the digit
 * keys 0 to 5, which have no modifier.
 */
public final class KeyBindings
{
    /**
     * Event.CTRL_MASK and InputEvent.CTRL_MASK hold the same AWT modifier mask, so every Ctrl
     * binding here matches the same key state.
     */
    public static KeyStroke selectAllKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK);
    public static KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK);
    public static KeyStroke pasteKey = KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK);

    public static KeyStroke saveKey = KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK);
    public static KeyStroke textKey = KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.CTRL_MASK);
    public static KeyStroke findKey = KeyStroke.getKeyStroke(KeyEvent.VK_K, Event.CTRL_MASK);
    
    public static KeyStroke helpKey = KeyStroke.getKeyStroke(KeyEvent.VK_H, Event.CTRL_MASK);
    public static KeyStroke infoKey = KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK);
    public static KeyStroke exitKey = KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK);
    /**
     * F5 is bound twice, bare and with Ctrl, so the two strokes can be mapped to different
     * actions.
     */
    public static KeyStroke refreshKey = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
    public static KeyStroke ctrlRefreshKey = KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK);
    
    /**
     * A modifier value of 0 means the bare key, and VK_0 to VK_5 are the main-row digit codes, not
     * the numeric keypad codes.
     */
    public static KeyStroke key0 = KeyStroke.getKeyStroke(KeyEvent.VK_0, 0);
    
    public static KeyStroke key1 = KeyStroke.getKeyStroke(KeyEvent.VK_1, 0);
    public static KeyStroke key2 = KeyStroke.getKeyStroke(KeyEvent.VK_2, 0);
    public static KeyStroke key3 = KeyStroke.getKeyStroke(KeyEvent.VK_3, 0);
    public static KeyStroke key4 = KeyStroke.getKeyStroke(KeyEvent.VK_4, 0);
    public static KeyStroke key5 = KeyStroke.getKeyStroke(KeyEvent.VK_5, 0);

}
