/*
 * Builds the About screen: a form with an image read from the application's resources and a
 * centered text line, plus one back command. Pressing back returns to the main form through
 * CWorkDay's static instance. The main MIDlet builds a new instance each time About is chosen, and
 * the static field holds the latest one.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class CAbout extends Form implements CommandListener
{
	
	private Command back = new Command("Назад", Command.BACK, 1);
	private ImageItem imageItem;
	private StringItem m_Town;
	private static Displayable instance;
	
	public CAbout() throws IOException
	{
		super("WorkDay V 1.3");
		// Throws IOException if the resource cannot be read; the constructor passes it on, so
		// CWorkDay's catch block prints it and the screen does not change.
		Image image = Image.createImage("/bottle80x80.png");
		imageItem = new ImageItem("by Sample Author",image,
									ImageItem.LAYOUT_CENTER,
									"Image not found");
		this.append(imageItem);
		m_Town = new StringItem("", "Алексин 2005 год."); 
		m_Town.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_NEWLINE_BEFORE|Item.LAYOUT_NEWLINE_AFTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
		this.append(m_Town);
		addCommand(back);
		setCommandListener(this);
		instance = this; 
	}
	static Displayable getInstance()
	{
		return instance;
	}

	public void commandAction(Command cmdSt, Displayable displayable)
	{
		if (cmdSt==back)
			CWorkDay.getInstance().display();
	}
}
