/*
 * Round-trips MP4 box trees and compares what write produces with the original bytes. The trees
 * come from a bundled resource, from in-memory hex and from a temp file. It also checks that
 * readMoovBoxes keeps only the moov, even after a box spanning more than 2 GiB, and that malformed
 * boxes raise IOException or DecodeException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Enumeration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Mp4FileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Spaces are stripped and each pair of hex digits becomes one byte. A trailing odd digit is
	 * ignored because length / 2 rounds down.
	 */
	static byte[] hex(String s) {
		s = s.replace(" ", "");
		byte[] b = new byte[s.length() / 2];
		for(int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/**
	 * Each child type is followed by a space, so every expected string ends with one.
	 */
	static String types(BoxContainer c) {
		String s = "";
		for(Enumeration e = c.children(); e.hasMoreElements(); ) {
			s += ((Box) e.nextElement()).getBoxType() + " ";
		}
		return s;
	}

	private static Mp4File read(String hex) throws IOException {
		Mp4File mp4 = new Mp4File();
		mp4.readBoxes(new DataInputStream(new ByteArrayInputStream(hex(hex))));
		return mp4;
	}

	/**
	 * Writes the box through a RandomAccessFile into a fresh temp file and returns the file's
	 * bytes, which are exactly what write emitted.
	 */
	private byte[] written(Box box) throws IOException {
		File f = tmp.newFile();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		box.write(raf);
		raf.close();
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void parsedFileWritesItsMoovBackUnchanged() throws Exception {
		File f = new File(getClass().getResource("/D/t.m4a").toURI());
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		Mp4File mp4 = new Mp4File();
		mp4.readBoxes(raf);
		assertEquals("ftyp free mdat moov ", types(mp4));
		MovieBox moov = mp4.getMovieBox();
		// The original moov bytes are read from its recorded offset and total size, then compared
		// with the rewrite.
		byte[] orig = new byte[(int) moov.getTotalSize()];
		raf.seek(moov.getOffset());
		raf.readFully(orig);
		assertArrayEquals(orig, written(moov));
		ChunkSamples stbl = moov.getTrack(0).getMediaEntry().getChunkTable().getChunkSamples();
		assertEquals("stsd stts stsc stsz stco sgpd sbgp ", types(stbl));

		// The full read moved the file pointer, so the file is rewound before the moov-only read.
		raf.seek(0);
		Mp4File moovOnly = new Mp4File();
		moovOnly.readMoovBoxes(raf);
		assertEquals("moov ", types(moovOnly));
		assertArrayEquals(orig, written(moovOnly.getMovieBox()));
		raf.close();
	}

	@Test
	public void unknownBoxIsKeptVerbatim() throws Exception {
		// A 12-byte box of a type not otherwise handled must be kept as an AuxiliaryBox, and
		// writing it must reproduce all 12 bytes.
		Mp4File mp4 = read("0000000C 74657374 01020304");
		Box box = (Box) mp4.children().nextElement();
		assertTrue(box instanceof AuxiliaryBox);
		assertArrayEquals(hex("0000000C 74657374 01020304"), written(box));
	}

	/** M1: a box of 3 GiB before the moov is skipped whole, and the moov gets its true offset. */
	@Test
	public void readMoovBoxesSkipsHugeBoxes() throws Exception {
		File f = tmp.newFile();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		// The moov sits 0xC0000000 bytes after offset 8, which is beyond int range. Both the skip
		// and the recorded offset must therefore work in long.
		long moov = 8 + 0xC0000000L;
		raf.write(hex("00000008 66726565 C0000000 66726565"));
		raf.seek(moov);
		raf.write(hex("00000010 6D6F6F76 00000008 74657374"));
		raf.seek(0);
		Mp4File mp4 = new Mp4File();
		mp4.readMoovBoxes(raf);
		raf.close();
		// The child box starts 8 bytes into the moov, right after the moov's own header.
		assertEquals(moov + 8, mp4.getMovieBox().find("test").getOffset());
	}

	@Test
	public void badBoxesAreRefused() throws Exception {
		// Each bad input must throw an IOException. Only the second, which is cut short, must
		// throw an EOFException.
		String[] bad = {"00000008 6D6F6F76 00000008 6D6F6F76", "00000010 74657374 01", "00000004 74657374"};
		for(int i = 0; i < bad.length; i++) {
			try {
				read(bad[i]);
				fail(bad[i]);
			} catch(IOException expected) {
				assertEquals(i == 1, expected instanceof EOFException);
			}
		}
		try {
			// This input must be refused with a DecodeException instead of being read.
			new Mp4File().readMoovBoxes(new DataInputStream(new ByteArrayInputStream(hex("00000000 66726565"))));
			fail();
		} catch(DecodeException expected) {
		}
		try {
			// A length of 2^31, one past int range, must raise IOException before the null stream
			// is ever used.
			new ByteDataAtom().readBoundedData(null, 0, 1L << 31);
			fail();
		} catch(IOException expected) {
		}
	}
}
