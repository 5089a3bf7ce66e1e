package unnamed;

/**
 * One URL of a url field.
 */
public interface Link {
    public abstract ListElement getValue();
}
