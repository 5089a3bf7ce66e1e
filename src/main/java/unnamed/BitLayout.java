package unnamed;

/**
 * Field code modes of the node coding tables.
 */
public interface BitLayout {
    int MODE_DEF = 0;
    int MODE_IN = 1;
    int MODE_OUT = 2;
}
