package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A sample table box of fixed-width rows: stts (2 columns), stsc (3), stsz (a constant size, then
 * 1), stco and co64 (1), stss (1) and mpod (1, no full box header, no count).
 */
public class TableBox extends Box {
	private long[] values = new long[16];
	private int count;
	private int flags;
	private long sampleSize;
	private long sizeCount;
	/** For stco: the media data box the offsets are relative to, or null when absolute. */
	private MediaDataBox base;

	public TableBox(String type) {
		setBoxType(type);
	}

	private int columns() {
		String t = getBoxType();
		return t.equals("stts") ? 2 : t.equals("stsc") ? 3 : 1;
	}

	private boolean isFull() {
		return !getBoxType().equals("mpod");
	}

	private boolean isWide() {
		return getBoxType().equals("co64");
	}

	public int getEntryCount() {
		return count / columns();
	}

	public long get(int row, int col) {
		return values[row * columns() + col];
	}

	public void set(int row, int col, long v) {
		values[row * columns() + col] = v;
	}

	/** Appends one row. */
	public void add(long[] row) {
		if(count + row.length > values.length) {
			long[] v = new long[values.length * 2 + row.length];
			System.arraycopy(values, 0, v, 0, count);
			values = v;
		}
		System.arraycopy(row, 0, values, count, row.length);
		count += row.length;
	}

	public void removeLast() {
		count -= columns();
	}

	/** stsz: the constant sample size (0 when each has its own) and the sample count. */
	public long getSampleSize() {
		return sampleSize;
	}

	public long getSampleCount() {
		return sampleSize == 0 ? count : sizeCount;
	}

	public MediaDataBox getBase() {
		return base;
	}

	public void setBase(MediaDataBox base) {
		this.base = base;
	}

	/** An offset as it is written: relative offsets get the position of their media data. */
	private long written(int i) {
		return values[i] + (base != null ? base.getDataOffset() : 0);
	}

	public long getTotalSize() {
		for(int i = 0; i < count && getBoxType().equals("stco"); i++) {
			if(written(i) > 0xFFFFFFFFL) {
				setBoxType("co64");
			}
		}
		long head = isFull() ? 8 : 0;
		if(getBoxType().equals("stsz")) {
			head += 4;
		}
		return super.getTotalSize() + head + count * (isWide() ? 8 : 4);
	}

	public void writeData(RandomAccessFile raf) throws IOException, DecodeException {
		if(isFull()) {
			raf.writeInt(flags);
			if(getBoxType().equals("stsz")) {
				raf.writeInt((int) sampleSize);
				raf.writeInt((int) getSampleCount());
			} else {
				raf.writeInt(getEntryCount());
			}
		}
		for(int i = 0; i < count; i++) {
			if(isWide()) {
				raf.writeLong(written(i));
			} else {
				raf.writeInt((int) written(i));
			}
		}
	}

	public long readBoundedData(DataInput in, long absOffset, long bodyLength) throws IOException, DecodeException {
		long done = 0;
		long rows = bodyLength / 4;
		if(isFull()) {
			flags = in.readInt();
			if(getBoxType().equals("stsz")) {
				sampleSize = in.readInt() & 0xFFFFFFFFL;
				sizeCount = in.readInt() & 0xFFFFFFFFL;
				rows = sampleSize == 0 ? sizeCount : 0;
				done = 4;
			} else {
				rows = (in.readInt() & 0xFFFFFFFFL) * columns();
			}
			done += 8;
		}
		if(done + rows * (isWide() ? 8 : 4) > bodyLength) {
			throw new DecodeException("bad " + getBoxType());
		}
		values = new long[(int) rows];
		for(int i = 0; i < rows; i++) {
			values[i] = isWide() ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
		}
		count = (int) rows;
		return done + rows * (isWide() ? 8 : 4);
	}
}
