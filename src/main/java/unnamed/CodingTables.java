package unnamed;

/**
 * The version-1 node coding tables: node data types (NDT) with their member codes, and the
 * field tables of the node types in scope.
 */
public class CodingTables implements BitLayout {

    /** Version-1 node names by type id. */
    private static final String[] NODE_NAMES = {
        "Anchor", "AnimationStream", "Appearance", "AudioBuffer", "AudioClip", "AudioDelay",
        "AudioFX", "AudioMix", "AudioSource", "AudioSwitch", "Background", "Background2D",
        "Billboard", "Bitmap", "Box", "Circle", "Collision", "Color", "ColorInterpolator",
        "CompositeTexture2D", "CompositeTexture3D", "Conditional", "Cone", "Coordinate",
        "Coordinate2D", "CoordinateInterpolator", "CoordinateInterpolator2D", "Curve2D",
        "Cylinder", "CylinderSensor", "DirectionalLight", "DiscSensor", "ElevationGrid",
        "Expression", "Extrusion", "Face", "FaceDefMesh", "FaceDefTables", "FaceDefTransform",
        "FAP", "FDP", "FIT", "Fog", "FontStyle", "Form", "Group", "ImageTexture",
        "IndexedFaceSet", "IndexedFaceSet2D", "IndexedLineSet", "IndexedLineSet2D", "Inline",
        "LOD", "Layer2D", "Layer3D", "Layout", "LineProperties", "ListeningPoint", "Material",
        "Material2D", "MovieTexture", "NavigationInfo", "Normal", "NormalInterpolator",
        "OrderedGroup", "OrientationInterpolator", "PixelTexture", "PlaneSensor",
        "PlaneSensor2D", "PointLight", "PointSet", "PointSet2D", "PositionInterpolator",
        "PositionInterpolator2D", "ProximitySensor2D", "ProximitySensor",
        "QuantizationParameter", "Rectangle", "ScalarInterpolator", "Script", "Shape", "Sound",
        "Sound2D", "Sphere", "SphereSensor", "SpotLight", "Switch", "TermCap", "Text",
        "TextureCoordinate", "TextureTransform", "TimeSensor", "TouchSensor", "Transform",
        "Transform2D", "Valuator", "Viewpoint", "VisibilitySensor", "Viseme", "WorldInfo"
    };

    /**
     * Members of each NDT in code order (code = position + 1); the NDT id is the position of its
     * name in ASCII order. SFWorldNode (30) holds every type and is filled below.
     */
    private static final int[][] NDT_MEMBERS = {
        // 0 SF2DNode, 1 SF3DNode
        {0, 1, 11, 18, 21, 26, 31, 35, 44, 45, 51, 52, 53, 54, 55, 64, 68, 73, 74, 76, 78, 79,
            80, 82, 86, 87, 91, 92, 94, 95, 99},
        {0, 1, 10, 11, 12, 16, 18, 21, 25, 26, 29, 30, 31, 35, 42, 44, 45, 51, 52, 53, 54, 55,
            57, 61, 63, 64, 65, 67, 68, 69, 72, 73, 74, 75, 76, 78, 79, 80, 81, 82, 84, 85, 86,
            87, 91, 92, 93, 94, 95, 96, 97, 99},
        // 2 SFAppearanceNode .. 8 SFCoordinateNode
        {2}, {3, 4, 5, 6, 7, 8, 9}, {11}, {10}, {17}, {24}, {23},
        // 9 SFExpressionNode .. 17 SFFontStyleNode
        {33}, {39}, {40}, {41}, {36}, {37}, {38}, {42}, {43},
        // 18 SFGeometryNode
        {13, 14, 15, 22, 27, 28, 32, 34, 47, 48, 49, 50, 70, 71, 77, 83, 88},
        // 19 SFLinePropertiesNode .. 24 SFTextureCoordinateNode
        {56}, {58, 59}, {61}, {62}, {1, 4, 8, 51, 60}, {89},
        // 25 SFTextureNode .. 29 SFVisemeNode
        {19, 20, 46, 60, 66}, {90}, {45, 53, 54, 64}, {96}, {98},
        // 30 SFWorldNode
        new int[100]
    };

    /**
     * Field tables by type id: per field its name, kind (exp, fld, in, out), S or M (single or
     * list), value type code and, for node fields, the NDT. DEF, IN and OUT codes follow from the
     * kinds in field order.
     */
    private static final String[] FIELDS = new String[100];

    /** Per type and field: {kind S/M flag, value type, NDT, DEF code, IN code, OUT code}. */
    private static final int[][][] TABLES = new int[100][][];
    private static final String[][] NAMES = new String[100][];
    private static final int[][] COUNTS = new int[100][];

    static {
        for (int i = 0; i < 100; i++) {
            NDT_MEMBERS[30][i] = i;
        }
        FIELDS[0] = "addChildren in M 8 1, removeChildren in M 8 1, children exp M 8 1,"
                + " description exp S 6, parameter exp M 6, url exp M 13, activate in S 1";
        FIELDS[2] = "material exp S 8 20, texture exp S 8 25, textureTransform exp S 8 26";
        FIELDS[3] = "loop exp S 1, pitch exp S 2, startTime exp S 3, stopTime exp S 3,"
                + " children exp M 8 3, numChan exp S 5, phaseGroup exp M 5, length exp S 2,"
                + " duration_changed out S 3, isActive out S 1";
        FIELDS[8] = "addChildren in M 8 3, removeChildren in M 8 3, children exp M 8 3,"
                + " url exp M 13, pitch exp S 2, speed exp S 2, startTime exp S 3,"
                + " stopTime exp S 3, numChan fld S 5, phaseGroup fld M 5";
        FIELDS[11] = "set_bind in S 1, backColor exp S 9, url exp M 13, isBound out S 1";
        FIELDS[13] = "scale exp S 7";
        FIELDS[15] = "radius exp S 2";
        FIELDS[17] = "color exp S 9";
        FIELDS[24] = "point exp M 7";
        FIELDS[27] = "point exp S 8 7, fineness exp S 2, type exp M 5";
        FIELDS[48] = "set_colorIndex in M 5, set_coordIndex in M 5, set_texCoordIndex in M 5,"
                + " color exp S 8 6, coord exp S 8 7, texCoord exp S 8 24, colorIndex fld M 5,"
                + " colorPerVertex fld S 1, convex fld S 1, coordIndex fld M 5,"
                + " texCoordIndex fld M 5";
        FIELDS[50] = "set_colorIndex in M 5, set_coordIndex in M 5, color exp S 8 6,"
                + " coord exp S 8 7, colorIndex fld M 5, colorPerVertex fld S 1,"
                + " coordIndex fld M 5";
        FIELDS[59] = "emissiveColor exp S 9, filled exp S 1, lineProps exp S 8 19,"
                + " transparency exp S 2";
        FIELDS[60] = "loop exp S 1, speed exp S 2, startTime exp S 3, stopTime exp S 3,"
                + " url exp M 13, repeatS fld S 1, repeatT fld S 1, duration_changed out S 3,"
                + " isActive out S 1";
        FIELDS[64] = "addChildren in M 8 1, removeChildren in M 8 1, children exp M 8 1,"
                + " order exp M 2";
        FIELDS[71] = "color exp S 8 6, coord exp S 8 7";
        FIELDS[77] = "size exp S 7";
        FIELDS[80] = "appearance exp S 8 2, geometry exp S 8 18";
        FIELDS[82] = "intensity exp S 2, location exp S 7, source exp S 8 3, spatialize fld S 1";
        FIELDS[88] = "string exp M 6, length exp M 2, fontStyle exp S 8 17, maxExtent exp S 2";
        for (int type = 0; type < 100; type++) {
            if (FIELDS[type] != null) {
                parse(type);
            }
        }
    }

    /** Splits one field table and numbers the fields of each mode in field order. */
    private static void parse(int type) {
        String[] specs = FIELDS[type].split(", *");
        TABLES[type] = new int[specs.length][];
        NAMES[type] = new String[specs.length];
        int[] counts = new int[3];
        for (int i = 0; i < specs.length; i++) {
            String[] part = specs[i].trim().split(" ");
            String kind = part[1];
            int[] row = {part[2].equals("S") ? 1 : 0, Integer.parseInt(part[3]),
                part.length > 4 ? Integer.parseInt(part[4]) : -1, -1, -1, -1};
            boolean exposed = kind.equals("exp");
            if (exposed || kind.equals("fld")) {
                row[3 + MODE_DEF] = counts[MODE_DEF]++;
            }
            if (exposed || kind.equals("in")) {
                row[3 + MODE_IN] = counts[MODE_IN]++;
            }
            if (exposed || kind.equals("out")) {
                row[3 + MODE_OUT] = counts[MODE_OUT]++;
            }
            TABLES[type][i] = row;
            NAMES[type][i] = part[0];
        }
        COUNTS[type] = counts;
    }

    private static int[][] table(int type) {
        if (type < 0 || type >= 100 || TABLES[type] == null) {
            throw new IllegalArgumentException("node type " + type + " not supported");
        }
        return TABLES[type];
    }

    private static int bitSize(int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }

    /** Only the version-1 tables exist. */
    public static int maxDepth() {
        return 1;
    }

    /** Number of NDTs of a table version. */
    public static int fieldTypeBits(int ver) {
        return NDT_MEMBERS.length;
    }

    /** One more than the highest type id of a table version. */
    public static int fieldTypeCount(int ver) {
        return NODE_NAMES.length;
    }

    /** Width of the node codes of an NDT; 0 for an unknown NDT. */
    public static int fieldOffset(int ver, int ndt) {
        if (ndt < 0 || ndt >= NDT_MEMBERS.length) {
            return 0;
        }
        return bitSize(NDT_MEMBERS[ndt].length);
    }

    /** Type id of a node code of an NDT. */
    public static int valueAt(int ver, int ndt, int code) {
        if (ndt < 0 || ndt >= NDT_MEMBERS.length || code < 1 || code > NDT_MEMBERS[ndt].length) {
            throw new IllegalArgumentException("node code " + code + " not in NDT " + ndt);
        }
        return NDT_MEMBERS[ndt][code - 1];
    }

    /** Node code of a type in an NDT, or -1 if the type is not a member. */
    public static int valueBits(int ndt, int type) {
        for (int i = 0; ndt >= 0 && ndt < NDT_MEMBERS.length && i < NDT_MEMBERS[ndt].length; i++) {
            if (NDT_MEMBERS[ndt][i] == type) {
                return i + 1;
            }
        }
        return -1;
    }

    /** Number of members of an NDT. */
    public static int fieldMask(int ver, int ndt) {
        return NDT_MEMBERS[ndt].length;
    }

    /** Number of fields of a node type. */
    public static int fieldCount(int type) {
        return table(type).length;
    }

    /** Width of the field codes of a node type in a mode. */
    public static int encodedField(int type, int mode) {
        table(type);
        int count = COUNTS[type][mode];
        return count <= 1 ? 0 : bitSize(count - 1);
    }

    /** Code of a field in a mode, -1 if the field has none. */
    public static int bitWidthAt(int type, int allIndex, int mode) {
        return table(type)[allIndex][3 + mode];
    }

    /** Field index of a code in a mode. */
    public static int bitOffsetAt(int type, int code, int mode) {
        int[][] fields = table(type);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i][3 + mode] == code) {
                return i;
            }
        }
        throw new IllegalArgumentException("no field code " + code + " in node type " + type);
    }

    /** NDT of a node field, -1 for other fields. */
    public static int bitWidth(int type, int allIndex) {
        return table(type)[allIndex][2];
    }

    /** Value type code of a field; for a list, that of its elements. */
    public static int valueType(int type, int allIndex) {
        return table(type)[allIndex][1];
    }

    /** True for single fields, false for lists. */
    public static boolean isSimpleField(int type, int allIndex) {
        return table(type)[allIndex][0] == 1;
    }

    /** Version-1 name of a node type. */
    public static String nodeName(int type) {
        return NODE_NAMES[type];
    }

    /** Standard name of a field. */
    public static String fieldName(int type, int allIndex) {
        table(type);
        return NAMES[type][allIndex];
    }
}
