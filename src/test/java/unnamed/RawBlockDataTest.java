/*
 * Cuts a 3000-byte access unit into RawBlockDataView packets of at most 1400 bytes each, then
 * reads a 2800-byte run back through setData.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RawBlockDataTest {

  @Test
  public void sendsFragmentsThatReadBack() {
    PacketContent proto = new RawBlockDataView();
    proto.configure(8, null);
    byte[] au = new byte[3000];
    // The marker at 1400 shows that the second packet and the setData block both start at that
    // offset.
    au[1400] = 9;
    // 3000 bytes at 1400 per packet give 1400, 1400 and the remaining 200, and only the third
    // packet sets the complete flag.
    int[] taken = {1400, 1400, 200};
    int offset = 0;
    PacketContent c = proto;
    for (int i = 0; i < 3; i++) {
      c = c.copy();
      assertTrue(c instanceof RawBlockDataView);
      assertEquals(taken[i], c.appendChunk(au, offset, 0, 1400, -1));
      assertEquals(au[offset], c.getBlock(0).getData()[0]);
      assertEquals(0, c.appendChunk(au, offset + taken[i], 0, 1400, -1));
      assertNull(c.getHeaderBytes());
      assertEquals(i == 2 ? 1 : 0, c.getCompleteFlag());
      offset += taken[i];
    }

    PacketContent r = proto.copy();
    assertEquals(2800, r.setData(au, 1400, 2800));
    assertEquals(1, r.getCount());
    assertEquals(1400, r.getBlock(0).getLength());
    assertEquals(9, r.getBlock(0).getData()[0]);
  }
}
