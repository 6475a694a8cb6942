import java.lang.reflect.Field;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts CWorkDay once per JVM in MicroEmulator's headless host and presses its
 * commands and links as the device does.
 */
class Device
{
	private static boolean started;

	static synchronized CWorkDay start() throws InterruptedException
	{
		if (!started)
		{
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--appclassloader", "system", "CWorkDay"});
			started = true;
		}
		show(Form.class);
		return CWorkDay.getInstance();
	}

	static DisplayAccess access()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Waits for the host to put a screen of this very class on the display, as setCurrent is
	 * queued: Form.class is the main form.
	 */
	static <T> T show(Class<T> screen) throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			Object current = CWorkDay.getInstance() == null || access() == null ? null : access().getCurrent();
			if (current != null && current.getClass() == screen)
				return screen.cast(current);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + screen.getName() + " on the display");
	}

	/** The command of this label on the screen's menu, or null. */
	static Command command(String label)
	{
		for (Enumeration e = access().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();)
		{
			Command command = ((CommandUI) e.nextElement()).getCommand();
			if (command.getLabel().equals(label))
				return command;
		}
		return null;
	}

	static void press(String label)
	{
		Command command = command(label);
		if (command == null)
			throw new AssertionError("no command " + label + " on " + access().getCurrent().getTitle());
		access().commandAction(command, access().getCurrent());
	}

	/** Sets the four time fields of a form to these minutes, from its item first on, every step items. */
	static void setTimes(Form form, int first, int step, long... minutes)
	{
		for (int i = 0; i < 4; i++)
			((DateField) form.get(first + i * step)).setDate(new Date(minutes[i] * 60000));
	}

	/** Minutes of the four time fields, laid out as for setTimes. */
	static long[] times(Form form, int first, int step)
	{
		long[] minutes = new long[4];
		for (int i = 0; i < 4; i++)
			minutes[i] = ((DateField) form.get(first + i * step)).getDate().getTime() / 60000;
		return minutes;
	}

	/** The device's select on a hyperlink hands its default command to the item's listener. */
	static void select(Item link) throws Exception
	{
		Field field = Item.class.getDeclaredField("defaultCommand");
		field.setAccessible(true);
		CWorkDay.getInstance().commandAction((Command) field.get(link), link);
	}
}
