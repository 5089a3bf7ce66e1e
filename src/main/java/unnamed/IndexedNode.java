package unnamed;

import java.util.Hashtable;

/**
 * A node whose child list lives in one fixed field slot, chosen by the constructor's fieldIndex.
 */
public class IndexedNode extends FieldedNode {
    private int index;

    public IndexedNode(int nodeType, Field[] defaults, int fieldIndex) {
        super(nodeType, defaults);
        index = fieldIndex;
    }

    public IndexedNode(int nodeType, Field[] defaults, int fieldIndex, int defId, ParseContext parseContext,
                       Hashtable table) {
        super(nodeType, defaults, defId, parseContext, table);
        index = fieldIndex;
    }

    /**
     * An empty slot gets a new list holding just this node. The child is then re-pointed at this
     * node and its table, with the slot's NDT as its own.
     */
    public void attachChild(FieldedNode node) {
        if (values[index] == null) {
            values[index] = new ElementList(node);
        } else if (values[index] instanceof ElementList) {
            ((ElementList) values[index]).add(node);
        }
        int fieldNdt = BitCodec.fieldNdt(getNodeType(), index);
        node.setParams(getContext(), getNodeTable(), this, fieldNdt);
    }

    /**
     * When the slot is empty, listIndex is ignored and the new list holds only this node.
     */
    public void attachChildAt(FieldedNode node, int listIndex) {
        if (values[index] == null) {
            values[index] = new ElementList(node);
        } else if (values[index] instanceof ElementList) {
            ((ElementList) values[index]).insert(node, listIndex);
        }
        int fieldNdt = BitCodec.fieldNdt(getNodeType(), index);
        node.setParams(getContext(), getNodeTable(), this, fieldNdt);
    }

    public int getIndex() {
        return index;
    }
}
