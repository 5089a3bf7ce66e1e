package unnamed;

import javax.swing.ImageIcon;

public class IconCache2 extends IconSheetLoader {
    
    private static ImageIcon icon = null;

    /**
     * Returns the lazily loaded icon for the given index.
     * @param i the index of the image
     * @return the cached image for index 0, otherwise an empty icon
     */
    public static ImageIcon getIcon(int i) {
        switch(i) {
            case 0: if(icon == null) icon = load("", 1, 150, 75)[0];
                return icon;
        }

        return new ImageIcon();
    }
}
