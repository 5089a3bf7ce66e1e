/*
 * Tests ConfigBlock's LATM packets and the AudioMuxConfig and AudioMuxElement they use. Format
 * parameters are written and read back. A 300-byte access unit is split over two packets and
 * joined again. Payloads are compared with LOAS and RFC 3640 captures. Multi-layer configs are
 * written and read back, and bad arguments are refused.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class ConfigBlockTest {

  @Test
  public void sendsElementsThatReadBack() {
    // proto serves only as a template: every packet is made with copy(), which carries the
    // configured stream into each copy.
    PacketContent proto = new ConfigBlock();
    proto.configure(9, PagedBlockTest.monoAsc());
    FormatParameters fmtp = new FormatParameters(9, "MP4A-LATM/44100/1", null);
    proto.writeTo(fmtp);
    assertEquals("400024103fc0", fmtp.get("config"));
    assertEquals("0", fmtp.get("cpresent"));
    assertEquals("2", fmtp.get("object"));

    byte[] au = new byte[300];
    au[0] = 5;
    au[299] = 7;
    PacketContent first = proto.copy();
    // A 1-byte limit cannot hold even the 2-byte length header, so no AU bytes are taken.
    assertEquals(0, first.appendChunk(au, 0, 0, 1, -1));
    first = proto.copy();
    // With 200 bytes of room, the 2-byte header leaves space for 198 of the 300 AU bytes. A second
    // call with a limit of 2 adds none.
    assertEquals(198, first.appendChunk(au, 0, 0, 200, -1));
    assertEquals(0, first.appendChunk(au, 198, 0, 2, -1));
    // The length 300 is coded as ff then 2d, that is 255 + 45.
    assertEquals("ff2d", FormatParameters.encode(first.getHeaderBytes()));
    assertEquals(200, first.getSize());
    assertEquals(0, first.getCompleteFlag());
    PacketContent second = first.copy();
    // The continuation takes the remaining 102 bytes (300 - 198) with no length header and
    // completes the AU. Its last byte is au[299] = 7.
    assertEquals(102, second.appendChunk(au, 198, 0, 1400, -1));
    assertNull(second.getHeaderBytes());
    assertEquals(0, second.computeHeaderSize());
    assertEquals(1, second.getCompleteFlag());
    assertEquals(7, second.getBlock(0).getData()[101]);

    // p1 rebuilds the first payload as sent: the 2 header bytes followed by 198 AU bytes.
    byte[] p1 = new byte[200];
    System.arraycopy(first.getHeaderBytes(), 0, p1, 0, 2);
    System.arraycopy(au, 0, p1, 2, 198);
    PacketContent r1 = proto.copy();
    r1.setData(p1, 0, 200);
    r1.linkFrom(null, false);
    // The first fragment alone yields no complete block.
    assertEquals(0, r1.getCount());
    PacketContent r2 = r1.copy();
    r2.setData(au, 198, 300);
    // Linking to r1 with the flag true joins both fragments into the whole 300-byte AU.
    r2.linkFrom(r1, true);
    assertEquals(1, r2.getCount());
    assertArrayEquals(au, r2.getBlock(0).getData());
  }

  /** ffmpeg's -rtpflags latm payloads of mono44.aac equal its LOAS elements and RFC 3640 AUs. */
  @Test
  public void receivesFfmpegPayloadsAndLoas() throws Exception {
    byte[] rtp = getClass().getResourceAsStream("/C/latm.rtp").readAllBytes();
    byte[] loas = getClass().getResourceAsStream("/C/x.latm").readAllBytes();
    byte[] hbr = getClass().getResourceAsStream("/C/aac-hbr.rtp").readAllBytes();
    // These are the sizes of the six AUs. Each record in latm.rtp is a flag byte, a big-endian
    // 16-bit length and the payload.
    int[] sizes = {69, 87, 51, 55, 73, 5};
    PacketContent proto = new ConfigBlock();
    proto.readFrom(new FormatParameters(9, "MP4A-LATM/44100/1",
        "profile-level-id=41;cpresent=0;config=400024103fc0"));
    PacketContent prev = null;
    AudioMuxConfig cfg = null;
    int at = 0;
    // In aac-hbr.rtp the AUs follow one another from byte 10. Only the first four are compared.
    int hbrAt = 10;
    for (int i = 0; i < sizes.length; i++) {
      // Each packet is copied from the previous one, so a fragment begun there can be continued.
      PacketContent c = prev == null ? proto.copy() : prev.copy();
      int len = ((rtp[at + 1] & 0xff) << 8) | (rtp[at + 2] & 0xff);
      c.setData(rtp, at + 3, at + 3 + len);
      c.linkFrom(prev, rtp[at] == 1);
      at += 3 + len;
      prev = c;
      byte[] data = c.getBlock(0).getData();
      assertEquals(sizes[i], data.length);

      // The element length is 13 bits: the low five bits of byte 1 followed by byte 2. loas is
      // then cut so that the next element starts at index 0.
      int element = ((loas[1] & 0x1f) << 8) | (loas[2] & 0xff);
      AudioMuxElement e = new AudioMuxElement(true);
      // The config returned by each read is passed to the next one.
      cfg = e.read(new BitStream(Arrays.copyOfRange(loas, 3, 3 + element)), cfg);
      loas = Arrays.copyOfRange(loas, 3 + element, loas.length);
      assertArrayEquals(data, e.getElementData(0));
      if (i < 4) {
        assertArrayEquals(data, Arrays.copyOfRange(hbr, hbrAt, hbrAt += sizes[i]));
      }
    }
    // The six elements must use up x.latm exactly.
    assertEquals(0, loas.length);
    assertEquals(2, cfg.getAudioSpecificConfig(0).getObjectType());
    assertEquals(44100, cfg.getAudioSpecificConfig(0).getSampleRate());
  }

  /** With cpresent=1 every element carries its StreamMuxConfig, also in copies. */
  @Test
  public void readsInBandConfigWhenPresent() throws Exception {
    byte[] loas = getClass().getResourceAsStream("/C/x.latm").readAllBytes();
    int element = ((loas[1] & 0x1f) << 8) | (loas[2] & 0xff);
    PacketContent proto = new ConfigBlock();
    proto.readFrom(new FormatParameters(9, "MP4A-LATM/44100/1", "cpresent=1"));
    PacketContent c = proto.copy();
    c.setData(loas, 3, 3 + element);
    c.linkFrom(null, true);
    // 69 is the first AU size from receivesFfmpegPayloadsAndLoas, so the in-band config is read
    // before the AU.
    assertEquals(69, c.getBlock(0).getLength());
  }

  @Test
  public void writesAndReadsTwoLayers() {
    AacDecoder asc = PagedBlockTest.monoAsc();
    // The layer map {{0, 1}} holds two layers, each with the mono config. Writing into 32 bytes
    // and reading back must restore both.
    AudioMuxConfig two = new AudioMuxConfig(0, true, 1, 1, new int[][] {{0, 1}},
        new AacDecoder[] {asc, asc}, new int[2], new int[] {255, 255}, new int[2], new int[2],
        new int[2], 0, false);
    byte[] bytes = new byte[32];
    two.write(new BitStream(bytes));
    AudioMuxConfig back = new AudioMuxConfig(new BitStream(bytes));
    assertEquals(2, back.getNumLayers());
    assertEquals(0, back.getFrameLengthType(1));
    assertEquals(2, back.getAudioSpecificConfig(1).getObjectType());
  }

  /** A read config is written as read; other data lengths go high byte first; cells get layers. */
  @Test
  public void writesConfigsAsTheyAreRead() {
    byte[] own = {0x00, 0x00, 0x24, 0x10, 0x3f, (byte) 0xc0};
    byte[] bytes = new byte[32];
    new AudioMuxConfig(new BitStream(own)).write(new BitStream(bytes));
    // The first six bytes written equal the six bytes read.
    assertArrayEquals(own, Arrays.copyOf(bytes, 6));

    AacDecoder asc = PagedBlockTest.monoAsc();
    AudioMuxConfig two = new AudioMuxConfig(0, true, 1, 2, new int[][] {{0}, {1, 2}},
        new AacDecoder[] {asc, asc, asc}, new int[3], new int[] {255, 255, 255}, new int[3],
        new int[3], new int[3], 300, false);
    // Under the map {{0}, {1, 2}}, stream 2 is second in its group, so its layer index is 1.
    assertEquals(1, two.getLayerIndex(2));
    two.write(new BitStream(bytes));
    // The value 300 needs more than one byte, and it must survive write and read.
    assertEquals(300, new AudioMuxConfig(new BitStream(bytes)).getOtherDataLenBits());
  }

  @Test
  public void rejectsWhatItCannotHandle() {
    AacDecoder[] asc = {PagedBlockTest.monoAsc()};
    int[] one = new int[1];
    int[][] map = {{0}};
    try {
      // configure casts its second argument, so a plain ObjectDescriptor throws
      // ClassCastException.
      new ConfigBlock().configure(8, new ObjectDescriptor());
      fail();
    } catch (ClassCastException expected) {
    }
    try {
      // With no previous config given, reading this two-byte element throws NullPointerException.
      new AudioMuxElement(true).read(new BitStream(new byte[] {(byte) 0x80, 0}), null);
      fail();
    } catch (NullPointerException expected) {
    }
    try {
      // In turn: a first argument of 1, a false second argument, and a true last argument are each
      // refused with IllegalArgumentException.
      new AudioMuxConfig(1, true, 1, 1, map, asc, one, one, one, one, one, 0, false);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      new AudioMuxConfig(0, false, 1, 1, map, asc, one, one, one, one, one, 0, false);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      new AudioMuxConfig(0, true, 1, 1, map, asc, one, one, one, one, one, 0, true);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }
}
