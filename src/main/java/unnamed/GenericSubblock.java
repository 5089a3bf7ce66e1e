package unnamed;

import java.io.IOException;

/**
 * A descriptor inside an object descriptor, kept as its body bytes.
 */
public class GenericSubblock extends ByteBlock {

  private byte[] body;

  public GenericSubblock(byte[] data, int bodyOffset, int bodyLength, int tag) {
    super(data, bodyOffset, bodyLength);
    blockType = tag;
    readHeader();
  }

  public void readHeader() {
    body = readBytes(readDataLength());
  }

  public void writeHeader() {
    writeBytes(body, body.length);
  }

  public int computeLength() {
    return body.length;
  }

  /**
   * Turns an ES_Descriptor (tag 3) into an ES_ID_Inc (tag 0x0E) naming the track of its ES_ID, in
   * place; other descriptors stay as they are. Returns the descriptor's bytes.
   */
  public byte[] toBytes(GlobalTable table) throws EncodeException, IOException {
    if (blockType == 3) {
      int esId = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
      int trackId = table.getTrackId(esId);
      if (trackId < 0) {
        throw new EncodeException("no track for ES_ID " + esId);
      }
      blockType = 0x0E;
      body = new byte[] {(byte) (trackId >> 24), (byte) (trackId >> 16), (byte) (trackId >> 8),
                         (byte) trackId};
    }
    byte[] bytes = new byte[getLength()];
    writeTo(bytes, 0);
    return bytes;
  }
}
