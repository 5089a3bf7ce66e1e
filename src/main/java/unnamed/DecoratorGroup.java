package unnamed;

/**
 * A group of drawables; ViewHost compares groups by identity only.
 */
public class DecoratorGroup
{
}
