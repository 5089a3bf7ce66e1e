/*
 * Turns a raw iod into the hex text of its converted form through TableBlock and
 * FormatParameters.encode. The GlobalTable supplies entries that the conversion needs.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TableBlockTest {

  static String convert(byte[] iod, GlobalTable table) throws Exception {
    TableBlock t = new TableBlock(iod, 0, iod.length);
    t.readHeader();
    return FormatParameters.encode(t.toBytes(table));
  }

  @Test
  public void turnsIodIntoMp4Iod() throws Exception {
    GlobalTable table = new GlobalTable();
    table.put(1, 1);
    byte[] iod = {0x00, 0x4F, -1, -1, -2, -2, -1, 0x03, 0x03, 0x00, 0x01, 0x00};
    assertEquals("100d004ffffffefeff0e0400000001", convert(iod, table));
    byte[] url = {0x00, 0x6F, 0x05, 0x68, 0x74, 0x74, 0x70, 0x3A};
    assertEquals("1008006f05687474703a", convert(url, table));
    // The same iod with an empty GlobalTable throws EncodeException, so the first conversion
    // depends on the entry put(1, 1).
    try {
      convert(iod, new GlobalTable());
      fail();
    } catch (EncodeException expected) {
    }
  }
}
