package unnamed;

import java.util.Hashtable;

/**
 * The SDP description of one RTP payload type: the rtpmap ("encoding/clock[/channels]") and the
 * fmtp parameters ("name=value; ..."). Parameter names are kept lower-cased.
 */
public class FormatParameters {

  private int codecType;
  private int clockRate;
  private int channels;
  private Hashtable parameters = new Hashtable();
  private byte[] config;

  /**
   * Creates the parameters of a stream of the given codec code; rtpmap and fmtp may be null.
   */
  public FormatParameters(int codecType, String rtpmap, String fmtp) {
    this.codecType = codecType;
    if (rtpmap != null) {
      String[] parts = rtpmap.trim().split("/");
      if (parts.length > 1) {
        clockRate = Integer.parseInt(parts[1].trim());
      }
      if (parts.length > 2) {
        channels = Integer.parseInt(parts[2].trim());
      }
    }
    if (fmtp != null) {
      String[] pairs = fmtp.split(";");
      for (int i = 0; i < pairs.length; i++) {
        int eq = pairs[i].indexOf('=');
        if (eq > 0) {
          setParameter(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1).trim());
        }
      }
    }
  }

  /**
   * Returns the fmtp parameters, keyed by lower-case name.
   */
  public Hashtable getParameters() {
    return parameters;
  }

  /**
   * Sets a parameter; the name is stored lower-cased.
   */
  public void setParameter(String name, String value) {
    parameters.put(name.toLowerCase(), value);
    if (name.equalsIgnoreCase("config")) {
      config = null;
    }
  }

  /**
   * Same as setParameter.
   */
  public void set(String name, String value) {
    setParameter(name, value);
  }

  /**
   * Returns a parameter by name, ignoring case, or null.
   */
  public String get(String name) {
    return (String) parameters.get(name.toLowerCase());
  }

  /**
   * Returns the bytes as lower-case hex.
   */
  public static String encode(byte[] bytes) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      sb.append(Character.forDigit((bytes[i] >> 4) & 15, 16));
      sb.append(Character.forDigit(bytes[i] & 15, 16));
    }
    return sb.toString();
  }

  /**
   * Decodes the hex of the config parameter, if not done yet.
   */
  public void parseConfig() {
    String hex = get("config");
    if (config == null && hex != null) {
      config = new byte[hex.length() / 2];
      for (int i = 0; i < config.length; i++) {
        config[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
      }
    }
  }

  /**
   * Returns the decoded config parameter, or null when there is none.
   */
  public byte[] getConfig() {
    parseConfig();
    return config;
  }

  /**
   * Same as getConfig.
   */
  public byte[] getConfigBytes() {
    return getConfig();
  }

  /**
   * Returns the codec code given at creation.
   */
  public int getCodecType() {
    return codecType;
  }

  /**
   * Returns the channel count of the rtpmap, or 0.
   */
  public int getChannels() {
    return channels;
  }

  /**
   * Returns the clock rate of the rtpmap, or 0.
   */
  public int getSampleRate() {
    return clockRate;
  }

  /**
   * Returns the RTP clock rate of the rtpmap, the clock of the DTS deltas, or 0.
   */
  public int getBufferSize() {
    return clockRate;
  }
}
