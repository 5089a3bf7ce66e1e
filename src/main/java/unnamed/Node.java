/*
 * Top-level command in the stream: a 2-bit kind, then a 2-bit sub-code for kinds 0 to 2, then
 * content read or written by the subclass. Node.read picks the subclass by name from these bits,
 * creates it with its no-argument constructor and hands the rest of the stream to readContent.
 * write emits the same prefix before writeContent.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

public abstract class Node {
    /**
     * 2-bit command kind; kind 3 has no sub-code.
     */
    private int kind;
    /**
     * 2-bit sub-code written after kinds 0 to 2; read uses it together with the kind to pick the
     * subclass.
     */
    private int flags;

    public Node(int kind) {
        this(kind, 0);
    }

    public Node(int kind, int flags) {
        this.kind = kind;
        this.flags = flags;
    }

    public static Node read(BitStream stream, ParseContext parseContext,
                            Hashtable table) throws ParseException {
        Class nodeClass = null;
        int kind = stream.readBits(2);
        try {
            switch (kind) {
                case 0:
                    // For kinds 0 to 2 a second 2-bit code picks the subclass; for example kind 0
                    // followed by sub-code 0 gives InsertStatement. Sub-code 1 under kinds 0 and 1
                    // is rejected with a ParseException.
                    switch (stream.readBits(2)) {
                        case 0:
                            nodeClass = Class.forName("unnamed.InsertStatement");
                            break;
                        case 1:
                            throw new ParseException();
                        case 2:
                            nodeClass = Class.forName("anm");
                            break;
                        case 3:
                            nodeClass = Class.forName("ann");
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (stream.readBits(2)) {
                        case 0:
                            nodeClass = Class.forName("ano");
                            break;
                        case 1:
                            throw new ParseException();
                        case 2:
                            nodeClass = Class.forName("anp");
                            break;
                        case 3:
                            nodeClass = Class.forName("anq");
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (stream.readBits(2)) {
                        case 0:
                            nodeClass = Class.forName("anr");
                            break;
                        case 1:
                            nodeClass = Class.forName("ans");
                            break;
                        case 2:
                            nodeClass = Class.forName("ant");
                            break;
                        case 3:
                            nodeClass = Class.forName("anu");
                            break;
                        default:
                            break;
                    }
                    break;
                // Kind 3 reads no sub-code and maps directly to ew.
                case 3:
                    nodeClass = Class.forName("unnamed.ew");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        // Class load and instantiation failures are swallowed, so an unknown class, or one without
        // a public no-argument constructor, ends in the ParseException below.
        if (nodeClass != null) {
            Node nodeInstance = null;
            try {
                nodeInstance = (Node) nodeClass.newInstance();
            } catch (Exception e) {
            }
            if (nodeInstance != null) {
                nodeInstance.readContent(stream, parseContext, table);
                return nodeInstance;
            }
        }
        throw new ParseException();
    }

    public abstract void printVrml(int indent, PrintStream stream,
                                   PrintContext context);

    public abstract void printXml(int indent, PrintStream stream,
                                  PrintContext context);

    public void write(BitStream stream, ParseContext parseContext,
                      Hashtable table) throws ParseException {
        stream.writeBits(this.kind, 2);
        // Mirrors read: the sub-code is left out for kind 3, whose reader takes no second code.
        if (this.kind != 3) {
            stream.writeBits(this.flags, 2);
        }
        writeContent(stream, parseContext, table);
    }

    public abstract void writeContent(BitStream stream, ParseContext parseContext,
                                      Hashtable table) throws ParseException;

    public abstract void readContent(BitStream stream, ParseContext parseContext,
                                     Hashtable table) throws ParseException;

    /**
     * Writes indent spaces; zero or a negative indent writes none.
     */
    public void printIndent(int indent, PrintStream stream) {
        for (int counter = 0; counter < indent; counter++) {
            stream.print(' ');
        }
    }
}
