/*
 * Writes a two-track file with TrackWriter, whose first track carries one object-descriptor update
 * page holding an ES descriptor, then reopens the file through DataSource. It checks the stored
 * iods, the raw page, the mapping of reference 1 to track ID 2, and that PageReader returns the
 * original update. The raw page holds a reference in place of the descriptor.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.RandomAccessFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An OD track written in file form (ES_ID_Ref) is read back with the ES_Descriptor in place; the
	 * iods refers to the tracks by ID.
	 */
	@Test
	public void odTrackReferencesAreResolved() throws Exception {
		RandomAccessFile raf = new RandomAccessFile(tmp.newFile(), "rw");
		TrackWriter writer = new TrackWriter(raf, false);
		int od = writer.addTrack(1, 1, 1000, 0, null);
		writer.addTrack(0x40, 5, 44100, 0, Mp4FileTest.hex("1208"));
		byte[] iod = Mp4FileTest.hex("004FFFFFFEFEFF 0303000200");
		TableBlock block = new TableBlock(iod, 0, iod.length);
		block.readHeader();
		writer.setInitialObjectDescriptor(block);
		byte[] esd = new SampleMeta(2, new SampleSize(0x40, 5, 0, Mp4FileTest.hex("1208"))).toBytes();
		// The descriptor is wrapped in two tag-and-length headers. Byte 1 counts the esd.length +
		// 4 bytes after it, and byte 3 counts the esd.length + 2 bytes after it.
		byte[] update = new byte[esd.length + 6];
		update[0] = 1;
		update[1] = (byte) (esd.length + 4);
		update[2] = 1;
		update[3] = (byte) (esd.length + 2);
		update[5] = 0x5F;
		System.arraycopy(esd, 0, update, 6, esd.length);
		PageWriter pages = new PageWriter(writer, od);
		pages.writePage(new Sample(update, update.length, 0, 1000, true));
		pages.finish(1000);
		writer.close();

		DataSource src = new DataSource(raf);
		ByteDataAtom iods = (ByteDataAtom) src.getTrack(0).getParent().find("iods");
		assertArrayEquals(Mp4FileTest.hex("00000000 100D004FFFFFFEFEFF0E0400000002"), iods.getData());
		// BasePageReader returns the page as stored, with the ten-byte reference form instead of
		// the full descriptor.
		assertArrayEquals(Mp4FileTest.hex("01081106005F0F020001"), new BasePageReader(src, od).readPage().getData());
		// Reference 1 on the OD track maps to track ID 2, the second track added.
		assertEquals(2, src.mapReference(od, 1));
		PageReader reader = new PageReader(src, od);
		Page page = reader.readPage();
		// PageReader puts the descriptor back, so the page equals the update that was written.
		assertArrayEquals(update, page.getData());
		assertEquals(1000, page.getDuration());
		// The track holds one page, so the second read returns null.
		assertNull(reader.readPage());
		try {
			// A second argument of 1 is refused with DecodeException.
			new PageReader(src, 1);
			fail();
		} catch(DecodeException expected) {
		}
	}
}
