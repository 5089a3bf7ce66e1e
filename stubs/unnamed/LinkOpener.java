package unnamed;

/**
 * Stand-in for whatever opens an Anchor's link (a browser or a scene loader): it only records the
 * last link it was asked to open.
 */
public class LinkOpener {
    public static Link lastOpened;

    public static void open(Link link) {
        lastOpened = link;
    }
}
