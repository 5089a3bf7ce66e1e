package unnamed;

/**
 * One URL: an object descriptor index or a name.
 */
public class ListElement {
    private boolean isIndex;
    private int index;
    private String name;

    public ListElement(boolean isIndex, int index, String name) {
        this.isIndex = isIndex;
        this.index = index;
        this.name = name;
    }

    public boolean isIndex() {
        return isIndex;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * "od:N" for an index, else the name.
     */
    public String toString() {
        return isIndex ? "od:" + index : name;
    }
}
