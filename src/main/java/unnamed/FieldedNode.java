/*
 * Node with an array of field slots, read from and written to a bit stream using BitCodec.
 * readNode reads the USE flag and, for a definition, the type code decoded against the slot NDT.
 * It then creates the matching subclass by name and calls read for the rest, so read must run only
 * after the USE flag and type code are consumed. write emits the whole layout again, walking each
 * slot that has a DEF-mode code and giving nested values the slot NDT from BitCodec.fieldNdt. DEF
 * nodes register themselves in the shared node table under their id.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Represents a node with coded fields, either defined in place or used by id.
 */
public class FieldedNode extends FieldValue {
    /**
     * NDT of the parent's field slot; it picks the type coding used when this node is
     * written.
     */
    private int ndt;
    /**
     * Node type code; it decides the slot count through BitCodec.fieldCount and which slots have
     * DEF-mode codes.
     */
    private int nodeType;
    /**
     * Referenced id of a USE node, written in context.nodeIdBits bits.
     */
    private int useId;
    private int defId;
    private boolean isUse;
    /**
     * True when the node carries a DEF id; read and write put it as a flag right after the type
     * code.
     */
    private boolean hasDef;
    /**
     * Name read after the DEF id when context.useNodeNames is set; write sends an empty string
     * when it is null.
     */
    private String name;
    private ParseContext context;
    /**
     * Map from Integer DEF id to node, shared by the nodes of one stream.
     */
    private Hashtable nodeTable;
    private FieldedNode parent;
    /**
     * One slot per field; null means unset, so hasValue and write skip it.
     */
    public Field[] values;
    /**
     * Per-slot default values, or null; a slot equal to its default is not written.
     */
    private Field[] defaults;
    /**
     * Slot count from BitCodec.fieldCount, fixed at construction; USE nodes leave it at 0.
     */
    private int valueCount;

    /**
     * USE reference: only the id is kept, stored in both useId and defId. No values array is
     * built.
     */
    public FieldedNode(int useId, ParseContext context, Hashtable nodeTable,
                       FieldedNode parent, int ndt) {
        this.isUse = true;
        this.useId = useId;
        this.defId = useId;
        this.context = context;
        this.nodeTable = nodeTable;
        this.parent = parent;
        this.ndt = ndt;
    }

    /**
     * Plain node without DEF; readNode's fallback uses it with null defaults, and the values array
     * is sized from the node type.
     */
    public FieldedNode(int nodeType, Field[] defaults) {
        this.isUse = false;
        this.nodeType = nodeType;
        this.hasDef = false;
        this.valueCount = BitCodec.fieldCount(this.nodeType);
        this.values = new Field[this.valueCount];
        this.defaults = defaults;
    }

    /**
     * DEF node built in code: it registers itself in the given table under defId at once, and
     * keeps context for the id width that write uses.
     */
    public FieldedNode(int nodeType, Field[] defaults, int defId, ParseContext context,
                       Hashtable nodeTable) {
        this.isUse = false;
        this.nodeType = nodeType;
        this.hasDef = true;
        this.defId = defId;
        this.valueCount = BitCodec.fieldCount(this.nodeType);
        this.values = new Field[this.valueCount];
        this.defaults = defaults;
        this.context = context;
        nodeTable.put(new Integer(this.defId), this);
    }

    public static FieldedNode readNode(BitStream stream, ParseContext context,
                                       Hashtable nodeTable, FieldedNode parent, int ndt)
            throws ParseException {
        Class nodeClass = null;
        // A set USE flag means the node is only a reference: the id is read in context.nodeIdBits
        // bits, and no type code or fields follow.
        if (stream.readFlag()) {
            return new FieldedNode(stream.readBits(context.nodeIdBits), context, nodeTable,
                    parent, ndt);
        }
        // The type code is decoded relative to the parent's slot NDT, so the same bits map to
        // different types under different parents.
        int nodeType = BitCodec.readNodeType(stream, ndt);
        try {
            // Codes map to subclasses by fully qualified name; a code without a case leaves
            // nodeClass null, and exceptions from class loading are swallowed.
            switch (nodeType) {
                case 0:
                    nodeClass = Class.forName("unnamed.ap8");
                    break;
                case 1:
                    nodeClass = Class.forName("unnamed.ap9");
                    break;
                case 2:
                    nodeClass = Class.forName("unnamed.SlotNodeC");
                    break;
                case 3:
                    nodeClass = Class.forName("unnamed.aqa");
                    break;
                case 4:
                    nodeClass = Class.forName("unnamed.aqb");
                    break;
                case 5:
                    nodeClass = Class.forName("unnamed.aqc");
                    break;
                case 6:
                    nodeClass = Class.forName("unnamed.aqd");
                    break;
                case 7:
                    nodeClass = Class.forName("unnamed.aqe");
                    break;
                case 8:
                    nodeClass = Class.forName("unnamed.ez");
                    break;
                case 9:
                    nodeClass = Class.forName("unnamed.aqf");
                    break;
                case 11:
                    nodeClass = Class.forName("unnamed.aqg");
                    break;
                case 13:
                    nodeClass = Class.forName("unnamed.SlotNodeD");
                    break;
                case 15:
                    nodeClass = Class.forName("unnamed.aqh");
                    break;
                case 17:
                    nodeClass = Class.forName("unnamed.aqi");
                    break;
                case 18:
                    nodeClass = Class.forName("unnamed.aqj");
                    break;
                case 21:
                    nodeClass = Class.forName("unnamed.aqk");
                    break;
                case 24:
                    nodeClass = Class.forName("unnamed.aql");
                    break;
                case 26:
                    nodeClass = Class.forName("unnamed.aqm");
                    break;
                case 27:
                    nodeClass = Class.forName("unnamed.aqn");
                    break;
                case 31:
                    nodeClass = Class.forName("unnamed.aqo");
                    break;
                case 43:
                    nodeClass = Class.forName("unnamed.al3");
                    break;
                case 44:
                    nodeClass = Class.forName("unnamed.aqp");
                    break;
                case 45:
                    nodeClass = Class.forName("unnamed.aqq");
                    break;
                case 46:
                    nodeClass = Class.forName("unnamed.pl");
                    break;
                case 48:
                    nodeClass = Class.forName("unnamed.aqr");
                    break;
                case 50:
                    nodeClass = Class.forName("unnamed.aqs");
                    break;
                case 51:
                    nodeClass = Class.forName("unnamed.aqt");
                    break;
                case 53:
                    nodeClass = Class.forName("unnamed.aqv");
                    break;
                case 55:
                    nodeClass = Class.forName("unnamed.aqw");
                    break;
                case 56:
                    nodeClass = Class.forName("unnamed.aqx");
                    break;
                case 57:
                    nodeClass = Class.forName("unnamed.aqy");
                    break;
                case 59:
                    nodeClass = Class.forName("unnamed.al0");
                    break;
                case 60:
                    nodeClass = Class.forName("unnamed.SlotNodeB");
                    break;
                case 64:
                    nodeClass = Class.forName("unnamed.eo");
                    break;
                case 66:
                    nodeClass = Class.forName("unnamed.aq3");
                    break;
                case 68:
                    nodeClass = Class.forName("unnamed.aq4");
                    break;
                case 71:
                    nodeClass = Class.forName("unnamed.aq5");
                    break;
                case 73:
                    nodeClass = Class.forName("unnamed.aq6");
                    break;
                case 74:
                    nodeClass = Class.forName("unnamed.aq7");
                    break;
                case 77:
                    nodeClass = Class.forName("unnamed.aq8");
                    break;
                case 78:
                    nodeClass = Class.forName("unnamed.aq9");
                    break;
                case 80:
                    nodeClass = Class.forName("unnamed.SlotNodeE");
                    break;
                case 82:
                    nodeClass = Class.forName("unnamed.SlotNodeA");
                    break;
                case 86:
                    nodeClass = Class.forName("unnamed.arb");
                    break;
                case 87:
                    nodeClass = Class.forName("unnamed.are");
                    break;
                case 88:
                    nodeClass = Class.forName("unnamed.al4");
                    break;
                case 89:
                    nodeClass = Class.forName("unnamed.arf");
                    break;
                case 90:
                    nodeClass = Class.forName("unnamed.arg");
                    break;
                case 91:
                    nodeClass = Class.forName("unnamed.arh");
                    break;
                case 92:
                    nodeClass = Class.forName("unnamed.ari");
                    break;
                case 94:
                    nodeClass = Class.forName("unnamed.arj");
                    break;
                case 95:
                    nodeClass = Class.forName("unnamed.ark");
                    break;
                case 99:
                    nodeClass = Class.forName("unnamed.arl");
                    break;
                case 110:
                    nodeClass = Class.forName("unnamed.aqz");
                    break;
                case 112:
                    nodeClass = Class.forName("unnamed.ard");
                    break;
                case 113:
                    nodeClass = Class.forName("unnamed.arc");
                    break;
                case 114:
                    nodeClass = Class.forName("unnamed.ara");
                    break;
                case 115:
                    nodeClass = Class.forName("unnamed.aqu");
                    break;
                case 116:
                    nodeClass = Class.forName("unnamed.aq0");
                    break;
                case 118:
                    nodeClass = Class.forName("unnamed.aq1");
                    break;
                case 119:
                    nodeClass = Class.forName("unnamed.aq2");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        FieldedNode nodeInstance = null;
        if (nodeClass != null) {
            try {
                // newInstance needs a public no-argument constructor; any failure, including a
                // class that is not a FieldedNode, leaves nodeInstance null.
                nodeInstance = (FieldedNode) nodeClass.newInstance();
            } catch (Exception e) {
            }
        }
        // An unmapped code or a failed load falls back to a plain node that uses the type code as
        // its node type and has no defaults.
        if (nodeInstance == null) {
            nodeInstance = new FieldedNode(nodeType, null);
        }
        // The instance holds only its type and defaults so far; read fills in context, parent,
        // NDT, DEF data and slots from the stream.
        nodeInstance.read(stream, context, nodeTable, parent, ndt);
        return nodeInstance;
    }

    /**
     * Layout: USE flag, then either the id alone or type code, DEF flag with optional id (and name
     * when context.useNodeNames is set), layout flag and field values. read must consume these in
     * the same order.
     */
    public void write(BitStream stream) {
        // USE nodes write only this flag and then their id at the end of the method.
        stream.writeFlag(this.isUse);
        if (!this.isUse) {
            BitCodec.writeNodeType(stream, this.ndt, this.nodeType);
            stream.writeFlag(this.hasDef);
            if (this.hasDef) {
                stream.writeBits(this.defId, this.context.nodeIdBits);
                if (this.context.useNodeNames) {
                    stream.writeString(this.name == null ? "" : this.name);
                }
            }
            // The sequential layout writes one presence flag per slot that has a DEF-mode code, in
            // index order, followed by the value when the flag is true.
            boolean useSequentialLayout = true;
            stream.writeFlag(useSequentialLayout);
            if (useSequentialLayout) {
                for (int index = 0; index < this.valueCount; index++) {
                    if (BitCodec.hasDefCode(this.nodeType, index)) {
                        if (hasValue(index)) {
                            stream.writeFlag(true);
                            // Each value is written against this node and the field's NDT, so a
                            // nested node's type code is coded for the slot it sits in.
                            int fieldNdt = BitCodec.fieldNdt(this.nodeType, index);
                            this.values[index].writeTo(stream, this, fieldNdt);
                        } else {
                            stream.writeFlag(false);
                        }
                    }
                }
                return;
            }
            for (int index = 0; index < this.valueCount; index++) {
                if (BitCodec.hasDefCode(this.nodeType, index) && hasValue(index)) {
                    BitCodec.writeBits(stream, this.nodeType, BitLayout.MODE_DEF, index);
                    stream.writeFlag(false);
                    int fieldNdt = BitCodec.fieldNdt(this.nodeType, index);
                    this.values[index].writeTo(stream, this, fieldNdt);
                }
            }
            stream.writeFlag(true);
            return;
        }
        stream.writeBits(this.useId, this.context.nodeIdBits);
    }

    /**
     * A slot counts as set when it is non-null and either the node has no defaults or the value
     * differs by equals from the default. A slot holding a value equal to defaults[index] writes a
     * false flag, reads back as null, and getField then returns the default.
     */
    private boolean hasValue(int index) {
        if (this.values[index] == null) {
            return false;
        }
        return this.defaults == null || !this.values[index].equals(this.defaults[index]);
    }

    public ParseContext getContext() {
        return this.context;
    }

    public int getNdt() {
        return this.ndt;
    }

    /**
     * Unset slots read as the class default; the slot may be null if the default is, or if the
     * node has no defaults.
     */
    public Field getField(int index) {
        if (this.values[index] != null || this.defaults == null) {
            return this.values[index];
        }
        return this.defaults[index];
    }

    public int getDefId() {
        return this.defId;
    }

    /**
     * Returns defId, which for a USE node equals the referenced id set by the USE constructor.
     */
    public int getNodeIdValue() {
        return this.defId;
    }

    public boolean isUse() {
        return this.isUse;
    }

    public int getNodeType() {
        return this.nodeType;
    }

    public boolean isDef() {
        return this.hasDef;
    }

    public Hashtable getNodeTable() {
        return this.nodeTable;
    }

    public boolean isDefined() {
        return this.hasDef;
    }

    public void read(BitStream stream, ParseContext context, Hashtable nodeTable, FieldedNode parent, int ndt) throws ParseException {
        this.context = context;
        this.nodeTable = nodeTable;
        this.parent = parent;
        this.ndt = ndt;
        // Reads from the DEF flag onward; readNode has already taken the USE flag and the type
        // code.
        this.hasDef = stream.readFlag();
        if (this.hasDef) {
            this.defId = stream.readBits(this.context.nodeIdBits);
            // The node is put in the table before its fields are read; a later DEF with the same
            // id replaces this entry.
            this.nodeTable.put(new Integer(this.defId), this);
            if (this.context.useNodeNames) {
                this.name = stream.readString();
            }
        }
        // Layout flag: true selects the sequential layout, with one presence flag per slot that
        // has a DEF-mode code; false selects the indexed layout below.
        if (stream.readFlag()) {
            for (int index = 0; index < this.valueCount; index++) {
                if (BitCodec.hasDefCode(this.nodeType, index) && stream.readFlag()) {
                    int fieldNdt = BitCodec.fieldNdt(this.nodeType, index);
                    // Values are read with this node as parent and the slot's NDT, so nested nodes
                    // decode their type code against this slot.
                    this.values[index] = Field.readField(stream, this.context, this.nodeTable, this, fieldNdt, index);
                }
            }
            return;
        }
        // Indexed layout: each entry starts with a false flag and a field index coded in MODE_DEF,
        // followed by the value. A true flag ends the list, so an empty list is a single true
        // flag.
        while (!stream.readFlag()) {
            int index = BitCodec.readFieldIndex(stream, this.nodeType, BitLayout.MODE_DEF);
            int fieldNdt = BitCodec.fieldNdt(this.nodeType, index);
            this.values[index] = Field.readField(stream, this.context, this.nodeTable, this, fieldNdt, index);
        }
    }

    /**
     * Moves a node under a new parent. ndt becomes the NDT that drives type coding
     * on the next write.
     */
    public void setParams(ParseContext context, Hashtable table, FieldedNode parent, int ndt) {
        this.context = context;
        this.nodeTable = table;
        this.parent = parent;
        this.ndt = ndt;
    }

    /**
     * Changes only parent and NDT and keeps context and table; FieldValue.writeTo calls it just
     * before writing a nested node.
     */
    public void setParent(FieldedNode parent, int ndt) {
        this.parent = parent;
        this.ndt = ndt;
    }
}
