/*
 * Stand-in for the BlackBerry device API's UiApplication. The app checks that the class exists to
 * know it runs on a BlackBerry, so this folder goes on the class path of a BlackBerry run alone.
 * Loading it also gives MicroEmulator's window the BlackBerry menu key (F10): it lists the current
 * screen's commands, which MicroEmulator's soft keys can't reach on a full-screen canvas, and runs
 * the one selected. F10 again closes the list.
 */
package net.rim.device.api.ui;

import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public class UiApplication {

    private static List menu = null;
    private static Displayable screen = null;

    static {
        if (!GraphicsEnvironment.isHeadless()) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
                public boolean dispatchKeyEvent(KeyEvent e) {
                    if (e.getKeyCode() != KeyEvent.VK_F10) {
                        return false;
                    }
                    if (e.getID() == KeyEvent.KEY_PRESSED) {
                        menuKey(MIDletBridge.getMIDletAccess().getDisplayAccess());
                    }
                    return true;
                }
            });
        }
    }

    private static void menuKey(final DisplayAccess display) {
        if (display.getCurrent() == menu && menu != null) {
            display.setCurrent(screen);
            return;
        }
        screen = display.getCurrent();
        final Vector commands = display.getCurrentUI().getCommandsUI();
        menu = new List("Menu", List.IMPLICIT);
        for (int i = 0; i < commands.size(); i++) {
            menu.append(((CommandUI) commands.elementAt(i)).getCommand().getLabel(), null);
        }
        menu.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                display.setCurrent(screen);
                display.commandAction(((CommandUI) commands.elementAt(menu.getSelectedIndex())).getCommand(), screen);
            }
        });
        display.setCurrent(menu);
    }
}
