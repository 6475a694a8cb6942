import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Выход ends the MIDlet; in a JVM of its own, as the host runs one MIDlet a JVM. */
public class ExitTest
{
	@Test
	public void exitDestroysTheMidlet() throws Exception
	{
		CWorkDay workDay = Device.start();
		assertNotNull(MIDletBridge.getMIDletContext(workDay));
		Device.press("Выход");
		assertNull(MIDletBridge.getMIDletContext(workDay));
	}
}
