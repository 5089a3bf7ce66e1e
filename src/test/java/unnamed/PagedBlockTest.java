/*
 * Tests the AAC-hbr payload packer and parser for this format. It covers writing and reading
 * format parameters, packing access units behind a header section, splitting a unit larger than
 * one packet, the limit of 64 headers, ISMACryp fields, and parsing a captured payload. Every
 * packet is made by copy from a configured prototype and then filled with appendChunk or setData.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Hashtable;
import org.junit.Test;

public class PagedBlockTest {

  static AacDecoder monoAsc() {
    AacDecoder asc = new AacDecoder();
    // Parses the two-byte config that later tests also pass as config=1208.
    asc.readConfig(new BitStream(new byte[] {0x12, 0x08}));
    return asc;
  }

  @Test
  public void sendsUnitsAndFragmentsThatReadBack() {
    PagedBlock proto = new PagedBlock();
    proto.configure(9, monoAsc());
    FormatParameters fmtp = new FormatParameters(9, "MPEG4-GENERIC/44100/1", null);
    proto.writeTo(fmtp);
    Hashtable expected = new Hashtable();
    String[] pairs = {"streamtype", "5", "profile-level-id", "15", "mode", "AAC-hbr",
        "sizelength", "13", "indexlength", "3", "indexdeltalength", "3", "objecttype", "64"};
    for (int i = 0; i < pairs.length; i += 2) {
      expected.put(pairs[i], pairs[i + 1]);
    }
    assertEquals(expected, fmtp.getParameters());

    byte[] a = new byte[100];
    byte[] b = new byte[50];
    a[0] = 1;
    b[49] = 2;
    PacketContent c = proto.copy();
    // appendChunk returns the bytes it took. Its fourth argument is the room left, so later calls
    // pass 1400 minus the size so far.
    assertEquals(100, c.appendChunk(a, 0, 0, 1400, -1));
    assertEquals(50, c.appendChunk(b, 0, 1, 1400 - c.getSize(), -1));
    // The header section is a 16-bit bit count, 0x0020 = 32 bits, then one 16-bit header per unit:
    // a 13-bit size and a 3-bit index. 100 << 3 = 0x0320 and 50 << 3 = 0x0190.
    assertEquals("002003200190", FormatParameters.encode(c.getHeaderBytes()));
    // The size is 6 header bytes + 100 + 50 = 156.
    assertEquals(156, c.getSize());
    assertEquals(1, c.getCompleteFlag());

    byte[] payload = new byte[156];
    System.arraycopy(c.getHeaderBytes(), 0, payload, 0, 6);
    System.arraycopy(a, 0, payload, 6, 100);
    System.arraycopy(b, 0, payload, 106, 50);
    fmtp.set("config", "1208");
    PacketContent r = new PagedBlock();
    // The receiver needs the config added to the written parameters before it can read them.
    r.readFrom(fmtp);
    r = r.copy();
    assertEquals(156, r.setData(payload, 0, 156));
    assertEquals(2, r.getCount());
    assertArrayEquals(a, r.getBlock(0).getData());
    assertArrayEquals(b, r.getBlock(1).getData());
    // The second unit is timed 1024 units after the first.
    assertEquals(1024, r.getBlock(1).getTimeOffset());

    byte[] big = new byte[3000];
    big[2792] = 4;
    // One header plus the bit count take 4 bytes, leaving 1396 of the 1400 for data. The fragments
    // are 1396 + 1396 + 208 = 3000.
    int[] taken = {1396, 1396, 208};
    int offset = 0;
    for (int i = 0; i < 3; i++) {
      c = c.copy();
      assertEquals(taken[i], c.appendChunk(big, offset, 2, 1400, -1));
      // Once a fragment is in a packet, no other unit is added.
      assertEquals(0, c.appendChunk(b, 0, 3, 1400 - c.getSize(), -1));
      // Every fragment header carries the whole unit size, 3000 << 3 = 0x5dc0, with a bit count of
      // 0x0010 = 16.
      assertEquals("00105dc0", FormatParameters.encode(c.getHeaderBytes()));
      // Only the last fragment is marked complete.
      assertEquals(i == 2 ? 1 : 0, c.getCompleteFlag());
      offset += taken[i];
    }
    // The last fragment starts at byte 1396 * 2 = 2792 of the unit.
    assertEquals(4, c.getBlock(0).getData()[0]);

    // A receiver reads at most 64 AU headers, so no more are sent in one packet.
    c = proto.copy();
    for (int i = 0; i < 64; i++) {
      assertEquals(50, c.appendChunk(b, 0, i, 10000 - c.getSize(), -1));
    }
    // The 65th unit would fit in the room left, about 6670 bytes, but is refused with 0.
    assertEquals(0, c.appendChunk(b, 0, 64, 10000 - c.getSize(), -1));
  }

  /** The first payload ffmpeg sends for mono44.m4a with -max_delay 70000: four AUs. */
  @Test
  public void receivesFfmpegPayload() throws Exception {
    byte[] payload = getClass().getResourceAsStream("/C/aac-hbr.rtp").readAllBytes();
    PacketContent proto = new PagedBlock();
    proto.readFrom(new FormatParameters(9, "MPEG4-GENERIC/44100/1", "profile-level-id=1;"
        + "mode=AAC-hbr;sizelength=13;indexlength=3;indexdeltalength=3; config=1208"));
    PacketContent c = proto.copy();
    // All 272 bytes of the captured payload are taken.
    assertEquals(272, c.setData(payload, 0, 272));
    int[] sizes = {69, 87, 51, 55};
    assertEquals(4, c.getCount());
    for (int i = 0; i < 4; i++) {
      PayloadUnit u = c.getBlock(i);
      assertEquals(sizes[i], u.getLength());
      // The units are spaced 1024 units apart at a 44100 clock rate.
      assertEquals(1024 * i, u.getTimeOffset());
      assertEquals(44100, u.getClockRate());
    }
    // The data starts at byte 10, after the 2-byte bit count and four 2-byte headers, so unit 1
    // follows unit 0's 69 bytes.
    assertArrayEquals(Arrays.copyOfRange(payload, 10 + 69, 10 + 69 + 87), c.getBlock(1).getData());

    // A unit longer than the data left is dropped with the ones after it.
    c = proto.copy();
    // Cutting 60 bytes leaves 212. Units 0 and 1 end at 166, but unit 2 would end at 217, so it
    // and unit 3 are dropped. The return value is where unit 1 ends.
    assertEquals(10 + 69 + 87, c.setData(payload, 0, 272 - 60));
    assertEquals(2, c.getCount());
  }

  @Test
  public void roundTripsIsmacrypFields() {
    FormatParameters fmtp = new FormatParameters(16, "MPEG4-GENERIC/44100/1", "mode=AAC-hbr;"
        + "sizelength=13;indexlength=3;indexdeltalength=3;ISMACrypIVLength=4;"
        + "ISMACrypDeltaIVLength=1;ISMACrypKeyIndicatorLength=1;"
        + "ISMACrypKeyIndicatorPerAU=1;config=1208");
    PacketContent proto = new PagedBlock();
    proto.readFrom(fmtp);
    PacketContent c = proto.copy();
    byte[] a = new byte[30];
    byte[] b = new byte[20];
    c.appendChunk(a, 0, 0, 1400, 1000);
    c.appendChunk(b, 0, 1, 1400 - c.getSize(), 1000 + 30 + 100);
    // 16 + (32 + 8 + 13 + 3) + (8 + 8 + 13 + 3) bits
    assertEquals(13, c.computeHeaderSize());

    // Only the 13 header bytes are filled, and 63 = 13 + 30 + 20.
    byte[] payload = new byte[63];
    System.arraycopy(c.getHeaderBytes(), 0, payload, 0, 13);
    PacketContent r = proto.copy();
    r.setData(payload, 0, 63);
    assertEquals(2, r.getCount());
    assertEquals(1000, r.getBlock(0).getIv());
    // The second IV was sent as 1000 + 30 + 100 and reads back as 1130.
    assertEquals(1130, r.getBlock(1).getIv());
    // Although sent in the shorter delta field, the second IV is reported as a full 32-bit value.
    assertEquals(32, r.getBlock(1).getIvBits());
    assertEquals(20, r.getBlock(1).getLength());
  }

  @Test
  public void formatWithoutModeIsReadAndWrittenWithoutIt() {
    PagedBlock proto = new PagedBlock();
    // A format read without a mode must be written back without one.
    proto.readFrom(new FormatParameters(9, null, "sizelength=13"));
    FormatParameters fmtp = new FormatParameters(9, null, null);
    proto.writeTo(fmtp);
    assertEquals("13", fmtp.getParameters().get("sizelength"));
    assertNull(fmtp.getParameters().get("mode"));
  }
}
