package unnamed;

/**
 * The MPEG-4 systems streamType and objectTypeIndication of the project's codec codes.
 */
public class MpegTypeTable {

  /**
   * Returns the streamType (4 visual, 5 audio), or 0 when unknown.
   */
  public static int getStreamType(int code) {
    switch (code) {
      case 8:
      case 15:
        return 4;
      case 9:
      case 16:
      case 17:
        return 5;
      default:
        return 0;
    }
  }

  /**
   * Returns the objectTypeIndication (0x20 MPEG-4 visual, 0x40 MPEG-4 audio, 0x6B MPEG-1 audio),
   * or 0 when unknown.
   */
  public static int getObjectType(int code) {
    switch (code) {
      case 8:
      case 15:
        return 0x20;
      case 9:
      case 16:
        return 0x40;
      case 17:
        return 0x6B;
      default:
        return 0;
    }
  }
}
