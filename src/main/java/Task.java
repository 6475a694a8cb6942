/*
 * Timer callback that passes each tick to the main MIDlet's SetTimeInForm.
 */
import java.util.TimerTask;

class Task extends TimerTask
{
	private CWorkDay parent;
	public Task(CWorkDay parent)
	{
	this.parent = parent;
	}
	public void run()
	{
		parent.SetTimeInForm();
	}
}
