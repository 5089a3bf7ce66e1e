package unnamed;

import javax.swing.ImageIcon;

public class IconCache
extends IconSheetLoader
{
	private static ImageIcon icon = null;
	public static ImageIcon getIcon(int index)
	{
		switch(index)
		{
		case 0:
			// loaded once on first request and reused afterwards
			if(icon == null)
			{
				icon = load("", 1, 500, 250)[0];
			}
			return icon;
		default:
			return new ImageIcon();
		}
	}
}
