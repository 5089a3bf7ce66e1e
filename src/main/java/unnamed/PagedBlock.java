/*
 * Packs access units as pages behind a header made of per-page AccessUnitHeader records and an
 * optional auxiliary-data size field, and unpacks them again. appendChunk fills the page tables
 * when packing, and setData and parseHeader fill them from received bytes. writeHeader,
 * getHeaderBytes and computeHeaderSize rebuild the header from the same tables. layout must be set
 * by configure, readFrom or copy before any of these run, since every header path reads its field
 * widths.
 */
package unnamed;

import java.util.Arrays;

/**
 * Splits byte buffers into pages that fit into a size limit, each page
 * described by a page header.
 */
public class PagedBlock extends PacketContent {

  private Mpeg4AudioFormat layout;
  private int format;

  private int headerBits;
  /**
   * The page tables are parallel and indexed together by page; the first pageCount entries are
   * valid, up to 64.
   */
  private AccessUnitHeader[] pages = new AccessUnitHeader[64];
  private int extraBits;
  private int pageCount;
  private byte[][] pageData = new byte[64][];
  private int[] pageOffsets = new int[64];
  private int[] pageLengths = new int[64];
  private int[] pageSources = new int[64];
  /**
   * This is set once the first page is a fragment or a continuation, after which appendChunk
   * accepts no further pages.
   */
  private boolean overflow;
  private int lastFlag;

  /**
   * Creates a new empty page container.
   */
  public PagedBlock() {
  }

  private PagedBlock(Mpeg4AudioFormat layout) {
    this.layout = layout;
    format = layout.getCodecType();
  }

  public void writeTo(FormatParameters fc) {
    layout.writeTo(fc);
  }

  public int appendChunk(byte[] buffer, int offset, int index, int limit,
                         long timeStamp) {

    // Format 15 allows only one page per container, any other format at most 64.
    if ((format == 15 && pageCount == 1) || pageCount == pages.length) {
      return 0;
    }

    int headerSize;

    // Reserve room for the header of the new page.
    headerSize = computeHeaderSize();
    pages[pageCount] = new AccessUnitHeader(buffer.length, pageCount,
                                      timeStamp, layout);
    pageCount++;
    limit -= computeHeaderSize() - headerSize;
    pageCount--;

    int size = 0;
    if (!overflow) {
      if (limit > 0) {
        // Only the first page may be a fragment; if it does not fit, it is cut to the limit with
        // lastFlag 0. Example: a limit of 97 after the header and 150 bytes remaining give a size
        // of 97, lastFlag 0 and overflow set, so later calls return 0.
        if (pageCount == 0) {
          size = buffer.length - offset;
          lastFlag = 1;
          if (offset > 0 || size > limit) {
            overflow = true;
          }
          if (size > limit) {
            size = limit;
            lastFlag = 0;
          }
        } else if (offset == 0 && buffer.length <= limit) {
          size = buffer.length;
        }
      }
    }
    // May be 0, if pageCount > 0

    if (size > 0) {
      // The caller's buffer is referenced, not copied; getBlock copies it only when the offset is
      // nonzero.
      pageData[pageCount] = buffer;
      pageOffsets[pageCount] = offset;
      pageLengths[pageCount] = size;
      pageSources[pageCount] = index;
      pageCount++;
    }

    return size;
  }

  public int setData(byte[] buffer, int start, int end) {

    int index = parseHeader(buffer, start, end);

    if (pageCount == 1) {
      // A single page takes the rest of the buffer.
      pages[0].auSize = end - index;
    }

    // Read the pages.
    for (int i = 0; i < pageCount; i++) {
      // A page whose declared size is negative or runs past the end cuts pageCount at that page,
      // dropping it and every later one.
      if (pages[i].auSize < 0 || pages[i].auSize > end - index) {
        pageCount = i;
        break;
      }
      pageData[i] = new byte[pages[i].auSize];
      pageOffsets[i] = 0;
      pageLengths[i] = pages[i].auSize;
      pageSources[i] = -1;
      System.arraycopy(buffer, index, pageData[i], pageOffsets[i], pageLengths[i]);
      index += pages[i].auSize;
    }

    return index;
  }

  private int parseHeader(byte[] buffer, int offset, int limit) {

    int position = offset;
    BitStream stream = new BitStream(buffer, position, limit);

    // Read the page header.
    if (layout.headerBits > 0) {
      headerBits = stream.readBits(layout.headerBits);
      // headerBits is the length of the page descriptions in bits, counted from the current
      // position.
      int endBits = headerBits + stream.getBitPosition();

      // Read the page descriptions.
      pageCount = 0;
      while (stream.getBitPosition() < endBits) {
        // Beyond 64 descriptions, the remaining description bits are skipped unread.
        if (pageCount == pages.length) {
          stream.skipBits(endBits - stream.getBitPosition());
          break;
        }
        if (pageCount == 0) {
          // The first header is read alone; each later one also receives the previous header and
          // the first header.
          pages[pageCount] = new AccessUnitHeader(stream, null, layout, null);
        } else {
          pages[pageCount] = new AccessUnitHeader(stream, pages[pageCount - 1],
                                            layout, pages[0]);
        }
        pageCount++;
      }
      stream.alignToByte();
    }

    // Read the auxiliary data size.
    if (layout.auxiliaryDataSizeLength > 0) {
      extraBits = stream.readBits(layout.auxiliaryDataSizeLength);

      // Skip the auxiliary data block.
      stream.skipBits(extraBits);
      stream.alignToByte();
    }

    // This returns the byte offset of the first page, which setData uses as the start of the page
    // data.
    return stream.getByteOffset();
  }

  private int writeHeader(byte[] buffer, int offset) {

    if (pageCount == 0) {
      return offset;
    }

    BitStream stream = new BitStream(buffer, offset);

    // Write the page header.
    if (layout.headerBits > 0) {
      // headerBits is recomputed from the pages, with the first page flagged by i == 0, so that it
      // matches the bits parseHeader consumes.
      headerBits = 0;
      for (int i = 0; i < pageCount; i++) {
        headerBits += pages[i].getBitLength(i == 0);
      }
      stream.writeBits(headerBits, layout.headerBits);

      // Write the pages description.
      for (int i = 0; i < pageCount; i++) {
        if (i == 0) {
          pages[i].write(stream, null);
        } else {
          pages[i].write(stream, pages[i - 1]);
        }
      }
      stream.padToByte(false);
    }

    // Write the auxiliary data size.
    if (layout.auxiliaryDataSizeLength > 0) {
      // The auxiliary size is the value kept from parsing; the skipped bits keep whatever the
      // buffer holds, which is zero in the new array that getHeaderBytes passes.
      stream.writeBits(extraBits, layout.auxiliaryDataSizeLength);

      // Skip the auxiliary data block.
      stream.skipBits(extraBits);
      stream.padToByte(false);
    }

    return stream.getByteOffset();
  }

  /**
   * Serializes the page header to a byte array.
   * @return A byte array containing all bytes up to the first page.
   */
  public byte[] getHeaderBytes() {
    byte[] buffer = new byte[computeHeaderSize()];
    writeHeader(buffer, 0);
    return buffer;
  }

  public int computeHeaderSize() {
    if (pageCount == 0) {
      return 0;
    }

    int bitCount = 0;
    if (layout.headerBits > 0) {
      bitCount += layout.headerBits;
      for (int i = 0; i < pageCount; i++) {
        bitCount += pages[i].getBitLength(i == 0);
      }
      // Next fields are byte-aligned
      bitCount = (bitCount + 7) / 8 * 8;
    }

    if (layout.auxiliaryDataSizeLength > 0) {
      // Next fields are byte-aligned
      bitCount = (bitCount + layout.auxiliaryDataSizeLength + extraBits + 7) / 8 * 8;
    }
    // Example: 16 header bits and pages of 20 and 12 bits give 48 bits, and an 8-bit auxiliary
    // size with extraBits 0 brings this to 56, so 7 bytes.
    return bitCount / 8;
  }

  public int getSize() {
    int size = computeHeaderSize();
    for (int i = 0; i < pageCount; i++) {
      size += pageLengths[i];
    }
    return size;
  }
  public int getCompleteFlag() {
    return lastFlag;
  }

  public PacketContent copy() {
    // The copy keeps only the layout and codec type; pages, flags and overflow start empty.
    return new PagedBlock(layout);
  }

  public int getCount() {
    return pageCount;
  }

  public PayloadUnit getBlock(int index) {
    if (index < 0 || index >= getCount()) {
      return null;
    }
    int timeOffset = pages[index].getDuration();
    int rate = pages[index].getClockRate();
    byte[] unit = pageOffsets[index] == 0 ? pageData[index] : Arrays.copyOfRange(pageData[index],
        pageOffsets[index], pageOffsets[index] + pageLengths[index]);
    // With an IV, the payload unit also gets the page's data offset and eight times ivLength.
    if (!pages[index].hasIv) {
      return new PayloadUnit(unit, pageLengths[index], timeOffset, rate);
    } else {
      return new PayloadUnit(
          unit, pageLengths[index], timeOffset, rate,
          pages[index].dataOffset, 8 * layout.ivLength
          );
    }
  }

  public void configure(int codecCode, CodecInfo codecData) {
    format = codecCode;
    layout = new Mpeg4AudioFormat(codecCode, codecData);
  }

  public void readFrom(FormatParameters fc) {
    layout = new Mpeg4AudioFormat(fc);
    format = layout.getCodecType();
  }
}
