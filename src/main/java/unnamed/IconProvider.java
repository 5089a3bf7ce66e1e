/*
 * Maps an icon number to an ImageIcon, loading icon 0 from the sheet once and caching it.
 */
package unnamed;

import javax.swing.ImageIcon;

public class IconProvider extends IconSheetLoader{
	private static ImageIcon cachedIcon = null;
	
	public static ImageIcon pickIcon(int number){
		switch(number){
			case 0:
				if(cachedIcon==null) cachedIcon = IconSheetLoader.loadIcons("", 1, 500, 250)[0];
				return cachedIcon;
				
			default:
				// Any other number returns a new, empty icon on each call.
				return new ImageIcon();
		} 
	}
}
