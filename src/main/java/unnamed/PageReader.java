/*
 * Reads pages from one track of a DataSource through BasePageReader and rewrites the references
 * inside them. Each page is split into elements by PageBuilder. Every reference in PageList
 * entries and PageRefs elements is mapped through the source for this track and replaced. The
 * rebuilt bytes come back in a new PageData that keeps the base page's time, duration, offset and
 * flags.
 */
package unnamed;

import java.io.IOException;

public class PageReader extends BasePageReader {
	public PageReader(DataSource src,
			int trackIndex) throws IOException {
		super(src, trackIndex);
		// The handler type is checked only after the base constructor has run. A track whose type
		// differs from this constant is refused.
		if(src.getHandlerType(trackIndex)!=1868854125) {
			throw new DecodeException();
		}
	}

	public Page readPage() throws IOException, DecodeException {
		try {
			Page baseData = super.readPage();
			// A null page from the base is passed through as is.
			if(baseData==null) {
				return null;
			}
			PageBuilder builder = new PageBuilder(baseData.getData(), baseData.getLength());
			int elemCount = builder.getElementCount();
			for(int a=0; a<elemCount; a++) {
				convertElement(builder.getElement(a));
			}
			byte[] finalData = builder.toBytes();
			return new PageData(finalData, finalData.length,
				baseData.getTime(), baseData.getDuration(), baseData.getOffset(),
				baseData.getFlags());
		} catch(FormatException ex) {
			// Parse or rebuild failures surface as a DecodeException carrying the original
			// exception's text.
			throw new DecodeException(ex.toString());
		}
	}
	
	private void convertElement(PageElement elem) throws IOException, FormatException {
		// Only these two element types are changed; other elements keep their references. Each
		// reference must be a PageRef, or the cast fails.
		if(elem instanceof PageList) {
			PageList list = (PageList)elem;
			int listCount = list.getEntryCount();
			for(int a = 0; a<listCount; a++) {
				PageEntry entry = list.getEntry(a);
				int refCount = entry.getRefCount();
				for(int b = 0; b<refCount; b++) {
					int refVal = ((PageRef)entry.getRef(b)).getId();
					refVal = super.getSource().mapReference
						(super.getTrackIndex(), refVal);
					entry.setRef(b, super.getSource().createReference(refVal));
				}
			}
		} else
		if(elem instanceof PageRefs) {
			PageRefs refs = (PageRefs)elem;
			int refCount = refs.getRefCount();
			for(int a = 0; a<refCount; a++) {
				int refVal = ((PageRef)refs.getRef(a)).getId();
				refVal = super.getSource().mapReference(super.getTrackIndex(), refVal);
				refs.setRef(a, super.getSource().createReference(refVal));
			}
		}
	}
}
