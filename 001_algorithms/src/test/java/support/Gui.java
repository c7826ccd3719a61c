package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the Swing windows as a user would: menu items, buttons and the dialogs they open. */
public class Gui {

	/**
	 * Runs action on the event thread and answers the dialogs it opens meanwhile, in order: a file
	 * chooser takes the next answer as its file (null cancels), an input dialog takes it as its
	 * text, a message dialog is closed. Returns the messages of the dialogs shown.
	 */
	public static List<String> answering(Runnable action, String... answers) throws Exception {
		return answering(true, action, answers);
	}

	/** As answering, but runs action on the calling thread, as a program's main does. */
	public static List<String> answeringHere(Runnable action, String... answers) throws Exception {
		return answering(false, action, answers);
	}

	private static List<String> answering(boolean onEventThread, Runnable action, String... answers) throws Exception {
		Deque<String> queue = new LinkedList<String>(Arrays.asList(answers));
		List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		Thread watcher = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && seen.add(w))
						SwingUtilities.invokeLater(() -> answer((JDialog) w, queue, messages));
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		try {
			if (onEventThread)
				SwingUtilities.invokeAndWait(action);
			else
				action.run();
		} finally {
			watcher.interrupt();
		}
		return messages;
	}

	private static void answer(JDialog dialog, Deque<String> queue, List<String> messages) {
		JFileChooser chooser = find(dialog, JFileChooser.class);
		JOptionPane pane = find(dialog, JOptionPane.class);
		if (chooser != null) {
			String file = queue.poll();
			if (file == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(new File(file));
				chooser.approveSelection();
			}
		} else if (pane != null) {
			messages.add(String.valueOf(pane.getMessage()));
			if (pane.getWantsInput())
				pane.setInputValue(queue.poll());
			pane.setValue(JOptionPane.OK_OPTION);
		}
	}

	/** Clicks the menu item or button with this text in the window, on the event thread. */
	public static List<String> click(Window w, String text, String... answers) throws Exception {
		AbstractButton b = button(w, text);
		if (b == null)
			throw new AssertionError("no item \"" + text + "\"");
		return answering(b::doClick, answers);
	}

	/** The menu item or button with this text, searched through the menus too. */
	public static AbstractButton button(Container root, String text) {
		for (Component c : children(root)) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			AbstractButton b = c instanceof Container ? button((Container) c, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	/** The first component of this class inside root, root included. */
	public static <T> T find(Component root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof Container)
			for (Component c : children((Container) root)) {
				T t = find(c, type);
				if (t != null)
					return t;
			}
		return null;
	}

	private static Component[] children(Container c) {
		if (c instanceof JMenu)
			return ((JMenu) c).getMenuComponents();
		if (c instanceof JMenuBar)
			return ((JMenuBar) c).getComponents();
		return c.getComponents();
	}

	/** The value of a field of o, private ones too: the windows keep their widgets there. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The windows of this class now showing. */
	public static <T> List<T> showing(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				found.add(type.cast(w));
		return found;
	}

	/**
	 * The share of the pixels in which the image shot differs from what capture saves, on the
	 * event thread once the screen has settled, beside it: 1 when their sizes differ.
	 */
	public static double unlikeCapture(Consumer<String> capture, String shot) throws Exception {
		Thread.sleep(300);
		String again = shot + ".again.png";
		answering(() -> capture.accept(again));
		BufferedImage a = ImageIO.read(new File(shot)), b = ImageIO.read(new File(again));
		if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight())
			return 1;
		int unlike = 0;
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					unlike++;
		return unlike / (double) (a.getWidth() * a.getHeight());
	}

	/** Closes every window, the way a test leaves the screen. */
	public static void closeAll() throws Exception {
		answering(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
