package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Turns an OD-track sample from its stream form into its file form: each ES_Descriptor becomes an
 * ES_ID_Ref to the track's mpod entry for its ES_ID, and each OD an MP4_OD.
 */
public class Resampler {
	private byte[] data;

	public Resampler(byte[] data, int off, int len) {
		this.data = Arrays.copyOfRange(data, off, off + len);
	}

	public byte[] convert(int track, TrackWriter writer) throws IOException {
		try {
			PageBuilder builder = new PageBuilder(data, data.length);
			for(int i = 0; i < builder.getElementCount(); i++) {
				PageElement e = builder.getElement(i);
				if(e instanceof PageList) {
					PageList list = (PageList) e;
					for(int j = 0; j < list.getEntryCount(); j++) {
						list.getEntry(j).setTag(0x11);
						convertRefs(list.getEntry(j), track, writer);
					}
				} else if(e instanceof PageRefs) {
					convertRefs((PageRefs) e, track, writer);
				}
			}
			return builder.toBytes();
		} catch(FormatException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	private void convertRefs(PageRefs refs, int track, TrackWriter writer) {
		for(int i = 0; i < refs.getRefCount(); i++) {
			if(refs.getRef(i) instanceof SampleMeta) {
				int esId = ((SampleMeta) refs.getRef(i)).getEsId();
				refs.setRef(i, new PageRef(writer.addTrackReference(track, esId)));
			}
		}
	}
}
