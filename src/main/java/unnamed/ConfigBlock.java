/*
 * Carries one audio mux element that may be split over several chunks. When packing, appendChunk
 * stores at most one chunk per instance, and copy starts the next instance with the config and
 * with whether the element ended. When unpacking, setData copies the bytes and linkFrom joins them
 * with the predecessor's unfinished bytes, parsing the element once the last piece arrives.
 * readFrom and writeTo move the config and the cpresent flag through FormatParameters.
 */
package unnamed;

import java.util.Arrays;

/**
 * Holds audio mux element data that may span several chunks.
 */
public class ConfigBlock extends PacketContent {

  public AudioMuxConfig config;
  public boolean configPresent;
  public boolean lastChunk;
  public boolean finished;
  public int prefixLength;

  private byte[] pendingData;

  private byte[] data;
  private int dataOffset;
  private int dataLength;
  private int sourceIndex;
  private int fullFlag;
  private int elementLength;

  /**
   * Creates a new empty configuration container.
   */
  public ConfigBlock() {
    configPresent = false;
    lastChunk = true;
    finished = true;
  }

  /**
   * Used by copy(). It carries the config, configPresent and whether the previous chunk ended its
   * element.
   */
  private ConfigBlock(AudioMuxConfig muxConfig, boolean finished, boolean configPresent) {
    this.configPresent = configPresent;
    config = muxConfig;
    lastChunk = finished;
    this.finished = true;
  }

  public void writeTo(FormatParameters fc) {
    // The config is written into a 256-byte scratch array, and only the bytes the stream used are
    // kept for the encoded parameter.
    byte[] bytes = new byte[256];
    BitStream stream = new BitStream(bytes);
    config.write(stream);
    byte[] temp = new byte[stream.getByteLength()];
    System.arraycopy(bytes, 0, temp, 0, temp.length);
    fc.set("config", FormatParameters.encode(temp));
    fc.set("cpresent", configPresent ? "1" : "0");
    fc.set("object", String.valueOf(config.getAudioSpecificConfig(0).getObjectType()));
  }

  public int appendChunk(byte[] buffer, int offset, int source,
                         int limit, long timeStamp) {
    // Only one chunk is held per instance; a second call stores nothing and returns 0.
    if (data != null) {
      return 0;
    }

    // A length prefix is counted only at the start of an element. A copy made after an unfinished
    // chunk leaves prefixLength at 0, so continuation chunks carry no header.
    if (lastChunk) {
      elementLength = buffer.length - offset;
      prefixLength = AudioMuxElement.countLengthBytes(elementLength);
    }

    limit -= prefixLength;

    // Example: 300 bytes remaining, a limit of 200 and a prefix of p bytes give a size of 200 - p,
    // fullFlag 0 and lastChunk false. If the limit does not exceed the prefix, size is zero or
    // negative, nothing is stored and 0 is returned.
    int size = Math.min(buffer.length - offset, limit);
    fullFlag = 1;
    if (buffer.length - offset > limit) {
      fullFlag = 0;
    }

    if (size > 0) {

      data = buffer;
      dataOffset = offset;
      dataLength = size;
      sourceIndex = source;
      lastChunk = size == buffer.length - offset;

    }

    return Math.max(size, 0);
  }

  public int setData(byte[] buffer, int start, int end) {
    data = new byte[end - start];
    dataOffset = 0;
    dataLength = end - start;
    // -1 marks bytes copied here rather than referenced from a caller's buffer as appendChunk
    // does.
    sourceIndex = -1;
    System.arraycopy(buffer, start, data, dataOffset, dataLength);
    return start + dataLength;
  }

  public void linkFrom(PacketContent preceeding, boolean finished) {

    this.finished = finished;

    // With no predecessor, or when the predecessor finished its element, this block's bytes start
    // a new element; otherwise they are appended after the predecessor's unparsed bytes.
    if (preceeding == null) {
      pendingData = data;
    } else {
      ConfigBlock predecessor = (ConfigBlock)preceeding;

      // Inherit config from predecessor.
      config = predecessor.config;

      if (predecessor.finished) {
        pendingData = data;
      } else if (predecessor.pendingData != null) {
        // Append to predecessor's pendingData.
        byte[] buffer = new byte[predecessor.pendingData.length + dataLength];
        System.arraycopy(predecessor.pendingData, 0, buffer, 0,
                         predecessor.pendingData.length);
        System.arraycopy(data, dataOffset, buffer,
                         predecessor.pendingData.length, dataLength);
        pendingData = buffer;
      } else {
        pendingData = data;
      }
    }
    if (finished) {

      // Parse the mux element immediately.
      AudioMuxElement muxElement = new AudioMuxElement(configPresent);
      // The config is inherited before this call because read receives the current config and
      // returns the one to keep.
      config = muxElement.read(new BitStream(pendingData), config);

      // Re-use data and dataLength fields.
      data = muxElement.getElementData(0);
      dataLength = data.length;
    } else {
      // These fields aren't valid until finished.
      data = null;
      dataLength = 0;
    }
  }

  public byte[] getHeaderBytes() {
    byte[] buffer = null;
    // This is null when no prefix is counted, which is the case for continuation chunks.
    if (prefixLength != 0) {
      buffer = AudioMuxElement.encodeLength(elementLength);
    }
    return buffer;
  }

  public int computeHeaderSize() {
    return prefixLength;
  }

  public int getSize() {
    return data == null ? 0 : prefixLength + dataLength;
  }

  public int getCompleteFlag() {
    return fullFlag;
  }

  public PacketContent copy() {
    return new ConfigBlock(config, lastChunk, configPresent);
  }

  public int getCount() {
    return data == null ? 0 : 1;
  }

  public PayloadUnit getBlock(int index) {
    if (index < 0 || index >= getCount()) {
      return null;
    }
    // The array is copied only when the data starts past index 0; otherwise the stored array is
    // passed as is, with dataLength giving the valid length.
    return new PayloadUnit(dataOffset == 0 ? data
        : Arrays.copyOfRange(data, dataOffset, dataOffset + dataLength), dataLength);
  }

  public void configure(int codecCode, CodecInfo codecData) {
    // codecData must be an AacDecoder; any other CodecInfo makes the cast throw
    // ClassCastException.
    config = AudioMuxConfig.fromAudioSpecificConfig((AacDecoder)codecData);
  }

  public void readFrom(FormatParameters fc) {

    // Read the configuration bytes, if any.
    fc.parseConfig();
    // parseConfig runs before getConfigBytes. Without config bytes the existing config is kept. A
    // cpresent value other than "1" clears the flag, while a missing one leaves it as it was.
    byte[] temp = fc.getConfigBytes();
    if (temp != null) {
      config = new AudioMuxConfig(new BitStream(temp));
    }

    // Read the configPresent parameter.
    String value = fc.get("cpresent");
    if (value != null) {
      configPresent = value.equals("1");
    }
  }
}
