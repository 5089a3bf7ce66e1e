/*
 * Turns each Vec2fField element into a new float[2] {x, y} and prints it as "x y"; the base class
 * joins the pairs with spaces, so (1,2),(3,4) prints as "1.0 2.0 3.0 4.0".
 */
package unnamed;

/**
 * An MFVec2f field: a list of float[2].
 */
public class Vec2fListProperty extends ValueListProperty {

    public Vec2fListProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    protected Object readElement(FieldValue element) {
        return new float[] {((Vec2fField) element).getX(), ((Vec2fField) element).getY()};
    }

    protected String text(Object value, boolean xml) {
        float[] point = (float[]) value;
        return point[0] + " " + point[1];
    }
}
