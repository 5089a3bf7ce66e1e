/*
 * Writes MP4 files through TrackWriter and PageWriter, from ADTS, MPEG-4 video and MP3 readers or
 * from hand-made samples. It reads them back with Mp4File, DataSource and the page readers to
 * check boxes, durations, decoder configs and sync tables. writeMp4 is the shared path: open the
 * reader, add its track, write each sample as a page, finish, then close the writer before the
 * file. The buffered flag leaves the track data unchanged. A PageWriter refuses pages after finish
 * and refuses a track with no sample entry.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrackWriterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A silent AAC-LC frame, mono 44100 Hz, in ADTS; its raw block is the last 4 bytes. */
	private static final byte[] FRAME = Mp4FileTest.hex("FFF15040017FFC 00C80007");

	/** The README example, for any reader. */
	private File writeMp4(SampleSource reader, InputStream in, boolean buffered) throws IOException {
		File outFile = tmp.newFile();
		reader.open(1, in);
		RandomAccessFile out = new RandomAccessFile(outFile, "rw");
		// Starts from an empty file so no bytes remain past the boxes written.
		out.setLength(0);
		TrackWriter writer = new TrackWriter(out, buffered);
		PageWriter pages = new PageWriter(writer, writer.addTrack(reader));
		long last = 0;
		for(Sample s = reader.readSample(); s != null; s = reader.readSample()) {
			pages.writePage(s);
			last = s.time;
		}
		// The end time is the last sample's start plus 1024. For ten ADTS frames the first test
		// expects a duration of 10240, which is 9216 + 1024.
		pages.finish(last + 1024);
		writer.close();
		out.close();
		return outFile;
	}

	private File adts() throws IOException {
		File f = tmp.newFile();
		FileOutputStream out = new FileOutputStream(f);
		for(int i = 0; i < 10; i++) {
			out.write(FRAME);
		}
		out.close();
		return f;
	}

	@Test
	public void readmeExampleWritesAacTrack() throws Exception {
		RandomAccessFile raf = new RandomAccessFile(writeMp4(new AacAudioReader(), new FileInputStream(adts()), false), "r");
		byte[] head = new byte[8];
		raf.readFully(head);
		assertArrayEquals(Mp4FileTest.hex("00000018 66747970"), head);
		raf.seek(0);
		Mp4File mp4 = new Mp4File();
		mp4.readBoxes(raf);
		assertEquals("ftyp mdat moov ", Mp4FileTest.types(mp4));
		MediaEntry mdia = mp4.getMovieBox().getTrack(0).getMediaEntry();
		assertEquals(10240, mdia.getSampleEntries().getDuration());
		assertEquals(10, mdia.getChunkTable().getChunkSamples().getSampleCount());
		SampleMeta esd = mdia.getChunkTable().getChunkSamples().getSampleDescriptions().getEntry(0).getDescriptor();
		assertArrayEquals(Mp4FileTest.hex("0411 4015"), java.util.Arrays.copyOf(esd.getDecoderConfig().toBytes(), 4));
		assertArrayEquals(Mp4FileTest.hex("1208"), esd.getDecoderConfig().getSpecificInfo().getData());
		// The sample at time 1024 * 7 holds only the four-byte raw block of FRAME, so the ADTS
		// header is not stored.
		assertArrayEquals(Mp4FileTest.hex("00C80007"), mp4.readSample(false, 1024 * 7, 0));
		raf.close();
	}

	@Test
	public void bufferedFileHoldsTheSameTrack() throws Exception {
		File in = adts();
		DataSource streamed = new DataSource(new RandomAccessFile(writeMp4(new AacAudioReader(), new FileInputStream(in), false), "r"));
		DataSource buffered = new DataSource(new RandomAccessFile(writeMp4(new AacAudioReader(), new FileInputStream(in), true), "r"));
		SyncSampleReader a = new SyncSampleReader(new TrackInput(streamed, 0), streamed.getStreamFormat(0), 1);
		SampleReader b = new BasePageReader(buffered, 0);
		// Pages are compared pair by pair, with the unbuffered file as the reference. Each AAC
		// page is flagged 1, and the buffered reader must run out at the same point.
		for(Page p = a.readPage(); p != null; p = a.readPage()) {
			Page q = b.readPage();
			assertArrayEquals(p.getData(), q.getData());
			assertEquals(p.getTime(), q.getTime());
			assertEquals(1, p.getFlags());
		}
		assertNull(b.readPage());
		assertEquals(streamed.getTrack(0).getTotalSize(), buffered.getTrack(0).getTotalSize());
	}

	@Test
	public void videoAndMp3TracksGetTheirEntries() throws Exception {
		File f = writeMp4(new Mpeg4VideoReader(), getClass().getResourceAsStream("/B/v_ip.m4v"), true);
		Mp4File mp4 = new Mp4File();
		mp4.readBoxes(new RandomAccessFile(f, "r"));
		ChunkSamples stbl = mp4.getMovieBox().getTrack(0).getMediaEntry().getChunkTable().getChunkSamples();
		assertArrayEquals(Mp4FileTest.hex("00400030"), java.util.Arrays.copyOfRange(stbl.getSampleDescriptions().getEntry(0).prefix, 24, 28));
		SyncSampleTable stss = stbl.getSyncSampleTable();
		// Sync table numbers start at 1: samples 1 and 5 of the clip are sync samples and sample 2
		// is not.
		assertTrue(stss.isSyncSample(1) && stss.isSyncSample(5));
		assertFalse(stss.isSyncSample(2));

		DataSource src = new DataSource(new RandomAccessFile(writeMp4(new Mp3AudioReader(), getClass().getResourceAsStream("/B/st44.mp3"), false), "r"));
		SampleSize config = src.getStreamFormat(0).getEntry().getDescriptor().getDecoderConfig();
		assertEquals(0x6B, config.getObjectType());
		assertNull(config.getSpecificInfo());
	}

	@Test
	public void syncFlagsGoToStss() throws Exception {
		File f = tmp.newFile();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		TrackWriter writer = new TrackWriter(raf, true);
		PageWriter pages = new PageWriter(writer, writer.addTrack(0x40, 5, 1000, 0, null));
		for(int n = 0; n < 30; n++) {
			// Thirty one-byte samples, 10 apart, are sync only at n = 0 and n = 25, which the
			// 1-based reader sees as samples 1 and 26.
			pages.writePage(new Sample(new byte[] {(byte) n}, 1, n * 10, 1000, n == 0 || n == 25));
		}
		pages.finish(300);
		writer.close();
		DataSource src = new DataSource(raf);
		SyncSampleReader r = new SyncSampleReader(new TrackInput(src, 0), src.getStreamFormat(0), 1);
		assertTrue(r.isSync(1) && r.isSync(26));
		assertFalse(r.isSync(2));
		assertEquals(1, r.readPage().getFlags());
		Page p = r.readPage();
		assertEquals(0, p.getFlags());
		assertEquals(10, p.getTime());
		// The largest sample is one byte, so the decoder config's maximum size is 1.
		assertEquals(1, src.getStreamFormat(0).getEntry().getDescriptor().getDecoderConfig().getMaxSize());
		try {
			// A page after finish is refused with an IOException.
			pages.writePage(new Sample(new byte[1], 1, 300, 1000, true));
			fail();
		} catch(IOException expected) {
		}
	}

	@Test(expected = DecodeException.class)
	public void trackWithoutSampleEntryIsRefused() throws Exception {
		TrackWriter writer = new TrackWriter(new RandomAccessFile(tmp.newFile(), "rw"), true);
		writer.addTrack(0x40, 5, 1000, 0, null);
		// Clearing the sample descriptions leaves the track with no entry, and the PageWriter
		// constructor rejects that with DecodeException.
		writer.getTrack(0).getMediaEntry().getChunkTable().getChunkSamples().getSampleDescriptions().children.clear();
		new PageWriter(writer, 0);
	}
}
