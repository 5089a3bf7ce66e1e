/*
 * Parses and serializes a bit-packed header that begins with a 32-bit start code from 0x120 to
 * 0x12f. Most later fields appear only when earlier flags or the values of mode, codingType,
 * layout, ratioMode and kind allow them. readHeader and readFlags pull fields from a BitStream
 * into the instance's fields. writeHeader and writeFlags emit the same fields under the same
 * conditions, and getByteLength and flagBitCount add up the bits writeHeader would emit. All of
 * these must change together, or headers no longer round-trip and the length is wrong. The field
 * initializers serve as values for fields a header leaves out.
 */
package unnamed;

import java.awt.Dimension;

public class BlockHeader {
	private int layerId; // Low bits of the start code
	private boolean hasFlagA = false;
	private int objectTypeIndication = 1; // A value of 0 is read as 1
	private boolean hasFlagB = false; // Default is false
	/**
	 * Set only when hasFlagB is read as true; otherwise it keeps its current value. Many later
	 * fields exist only when mode is not 1, and ratioMode is 1 bit wide when mode is 1 and 2 bits
	 * otherwise.
	 */
	private int mode = 1; // Default is 1
	private int subMode;
	private int layout = 2; // Default is 2
	private int extendedA; // If layout == 0xf
	private int extendedB;
	private boolean hasExt = false; // Default is false
	private int extKind;
	private boolean extL;
	private boolean extM;
	private int extN;
	private int extO;
	private int extP;
	private int extQ;
	private int extR;
	private int extS;
	/**
	 * Two bits, 0 to 3. With 2 the reader takes the short branch that skips size, ratio, tables
	 * and flags. With 0 width and height are added. With 3, extU is added when mode is not 1, plus
	 * flagAp to flagAr and the per-table loop.
	 */
	private int codingType = 0;
	private int extU;
	/**
	 * Also fixes the width of xValue through bitLength, so it must be known before xValue is read
	 * or written.
	 */
	private int timeIncrementResolution = 30000; // default is 30000
	private boolean hasX = false;
	private int xValue;
	private int width; // Image width, only if codingType is 0
	private int height; // Image height, only if codingType is 0
	private boolean flagAa = true;
	private boolean flagAb = true; // Default value is true
	private int ratioMode = 0; // Not present if codingType is 2
	private int rectA; // Only if ratioMode is 1
	private int rectB;
	private int rectC;
	private int rectD;
	private int countA; // Only if ratioMode is 1 or 2
	private int countB;
	private boolean flagAj;
	private boolean flagAk;
	private boolean flagAl = false;
	private boolean hasAm = false;
	private int paramA;
	private int paramB;
	private boolean flagAp;
	private boolean flagAq;
	private boolean flagAr;
	private boolean hasTables = false; // Default is false
	private boolean hasTableA = false; // Default is false
	/**
	 * Each instance clones TABLE_A, so reading 64 new values into tableA leaves the shared static
	 * table as it is. When hasTableA is false, tableA keeps its current contents.
	 */
	private int[] tableA = TABLE_A.clone();
	private boolean hasTableB = false;
	private int[] tableB = TABLE_B.clone();
	private int tableCount = 0; // Only used when codingType is 3
	private boolean hasSubA = false;
	private int[] subTableA = TABLE_A.clone();
	private boolean hasSubB = false;
	private int[] subTableB = TABLE_B.clone();
	private boolean flagA2 = false;
	private boolean flagA3 = true;
	private boolean flagA4 = true;
	private boolean flagA5 = false;
	private boolean flagA6;
	private boolean flagA7;
	private int sizeBits; // Only if flagA7
	private boolean flagA9;
	private boolean flagBa;
	private boolean hasBb = false;
	private boolean flagBc;
	private int bitsBd;
	private boolean flagBe;
	private int bitsBf;
	private int bitsBg;
	private int bitsBh;
	private int bitsBi;
	private boolean flagBj;
	private boolean flagBk;
	private boolean flagBl;
	private int bitsBm;
	private int bitsBn;
	private int bitsBo;
	private int bitsBp;
	/**
	 * Holds whichever marker bit was read last, since each read overwrites it. writeHeader and
	 * writeFlags write a 1 in these places instead of using this value.
	 */
	private boolean marker;
	/**
	 * Two bits. Only 0 and 1 are followed by more flag bits, and only 1 adds flagCg and its pair.
	 */
	private int kind;
	private boolean flagBs;
	private boolean flagBt;
	private boolean flagBu;
	private boolean flagBv;
	private boolean flagBw;
	private boolean flagBx;
	private boolean flagBy;
	private boolean flagBz;
	private boolean flagB0;
	private boolean flagB1;
	private boolean flagB2;
	private boolean flagB3;
	private boolean flagB4;
	private boolean flagB5;
	private boolean flagB6;
	private boolean flagB7;
	private boolean flagB8;
	private boolean flagB9;
	private boolean flagCa;
	private boolean flagCb;
	private boolean flagCc;
	private boolean flagCd;
	private boolean flagCe;
	private boolean flagCf;
	private boolean flagCg;
	private boolean flagCh;
	private boolean flagCi;
	private static final int[] TABLE_A = {8, 17, 18, 19, 21, 23, 25, 27, 17,
			18, 19, 21, 23, 25, 27, 28, 20, 21, 22, 23, 24, 26, 28, 30, 21, 22,
			23, 24, 26, 28, 30, 32, 22, 23, 24, 26, 28, 30, 32, 35, 23, 24, 26,
			28, 30, 32, 35, 38, 25, 26, 28, 30, 32, 35, 38, 41, 27, 28, 30, 32,
			35, 38, 41, 45};
	private static final int[] TABLE_B = {16, 17, 18, 19, 20, 21, 22, 23, 17,
			18, 19, 20, 21, 22, 23, 24, 18, 19, 20, 21, 22, 23, 24, 25, 19, 20,
			21, 22, 23, 24, 26, 27, 20, 21, 22, 23, 25, 26, 27, 28, 21, 22, 23,
			24, 26, 27, 28, 30, 22, 23, 24, 26, 27, 28, 30, 31, 23, 24, 25, 27,
			28, 30, 31, 33};

	// Reads the header
	public void readHeader(BitStream input) {
		// Always consumes 32 bits. If they fall outside 0x120 to 0x12f, nothing else is read and
		// every field keeps its current value.
		int mh = input.readBits(32);
		if (mh >= 0x120 && mh <= 0x12f) {
			// Start codes 0x120 to 0x12f give layerId 0 to 15. writeHeader adds 0x120 back, so
			// layerId must stay in that range.
			layerId = mh - 0x120;
			hasFlagA = input.readBit();
			objectTypeIndication = input.readBits(8);
			if (objectTypeIndication == 0)
				objectTypeIndication = 1;
			hasFlagB = input.readBit();
			if (hasFlagB) {
				mode = input.readBits(4);
				subMode = input.readBits(3);
			}
			layout = input.readBits(4);
			// 0xf works as an escape: only with it do two extra 8-bit fields follow.
			if (layout == 0xf) {
				extendedA = input.readBits(8);
				extendedB = input.readBits(8);
			}
			hasExt = input.readBit();
			if (hasExt) {
				extKind = input.readBits(2);
				extL = input.readBit();
				extM = input.readBit();
				// This block holds five fields split by marker bits: 15+1+15+1+15+1+3+11+1+15+1 =
				// 79 bits, the same sum getByteLength adds.
				if (extM) {
					extN = input.readBits(15);
					marker = input.readBit();
					extO = input.readBits(15);
					marker = input.readBit();
					extP = input.readBits(15);
					marker = input.readBit();
					extQ = input.readBits(3);
					extR = input.readBits(11);
					marker = input.readBit();
					extS = input.readBits(15);
					marker = input.readBit();
				}
			}
			codingType = input.readBits(2);
			// extU is present only for codingType 3 when mode is not 1. mode comes from the
			// earlier hasFlagB step, so that step must run first.
			if (codingType == 3) {
				if (mode != 1) {
					extU = input.readBits(4);
				}
			}
			marker = input.readBit();
			timeIncrementResolution = input.readBits(16);
			marker = input.readBit();
			hasX = input.readBit();
			if (hasX) {
				// The width of xValue depends on the timeIncrementResolution read just above, so these two
				// reads cannot swap. For timeIncrementResolution 30000 the width is 15 bits; for 0 the field
				// takes no bits.
				xValue = input.readBits(bitLength(timeIncrementResolution));
			}
			// codingType 2 skips this whole branch and reads only the short else branch at the
			// end.
			if (codingType != 2) {
				if (codingType == 0) {
					marker = input.readBit();
					width = input.readBits(13);
					marker = input.readBit();
					height = input.readBits(13);
					marker = input.readBit();
				}
				flagAa = input.readBit();
				flagAb = input.readBit();
				// When mode is 1, ratioMode is one bit, so only 0 or 1 can occur. The values 2 and
				// 3 need the 2-bit form.
				if (mode == 1) {
					ratioMode = input.readBits(1);
				} else {
					ratioMode = input.readBits(2);
				}
				// ratioMode 1 reads four 13-bit values, each followed by a marker, then countA,
				// countB, flagAj and flagAk. ratioMode 2 reads only countA, countB and flagAj. 0
				// and 3 read nothing here.
				if (ratioMode == 1 || ratioMode == 2) {
					if (ratioMode != 2) {
						rectA = input.readBits(13);
						marker = input.readBit();
						rectB = input.readBits(13);
						marker = input.readBit();
						rectC = input.readBits(13);
						marker = input.readBit();
						rectD = input.readBits(13);
						marker = input.readBit();
					}
					countA = input.readBits(6);
					countB = input.readBits(2);
					flagAj = input.readBit();
					if (ratioMode != 2) {
						flagAk = input.readBit();
					}
				}
				if (codingType != 0) {
					if (mode != 1) {
						flagAl = input.readBit();
					}
				}
				hasAm = input.readBit();
				if (hasAm) {
					paramA = input.readBits(4);
					paramB = input.readBits(4);
				}
				if (codingType == 3) {
					flagAp = input.readBit();
					flagAq = input.readBit();
					flagAr = input.readBit();
				}
				// Each table that is present is 64 values of 8 bits, 512 bits in all. A table
				// whose flag is false keeps its previous contents.
				hasTables = input.readBit();
				if (hasTables) {
					hasTableA = input.readBit();
					if (hasTableA) {
						for (int a = 0; a < 64; a++)
							tableA[a] = input.readBits(8);
					}
					hasTableB = input.readBit();
					if (hasTableB) {
						for (int a = 0; a < 64; a++)
							tableB[a] = input.readBits(8);
					}
					if (codingType == 3) {
						for (int a = 0; a < tableCount; a++) {
							hasSubA = input.readBit();
							if (hasSubA) {
								for (int b = 0; b < 64; b++)
									subTableA[b] = input.readBits(8);
							}
							hasSubB = input.readBit();
							if (hasSubB) {
								for (int b = 0; b < 64; b++)
									subTableB[b] = input.readBits(8);
							}
						}
					}
				}

				if (mode != 1)
					flagA2 = input.readBit();
				flagA3 = input.readBit();

				// Flags follow only when flagA3 is false
				if (!flagA3)
					readFlags(input);
				flagA4 = input.readBit();
				flagA5 = input.readBit();
				if (flagA5)
					flagA6 = input.readBit();
				if (mode != 1) {
					flagA7 = input.readBit();
					if (flagA7) {
						sizeBits = input.readBits(2);
						flagA9 = input.readBit();
					}
					flagBa = input.readBit();
				}
				// When hasBb is set it adds 27 bits here, plus 22 more only for codingType 1 with
				// flagBc false.
				hasBb = input.readBit();
				if (hasBb) {
					flagBc = input.readBit();
					bitsBd = input.readBits(4);
					flagBe = input.readBit();
					bitsBf = input.readBits(5);
					bitsBg = input.readBits(5);
					bitsBh = input.readBits(5);
					bitsBi = input.readBits(5);
					flagBj = input.readBit();
					if (codingType == 1 && !flagBc) {
						flagBk = input.readBit();
						flagBl = input.readBit();
						bitsBm = input.readBits(5);
						bitsBn = input.readBits(5);
						bitsBo = input.readBits(5);
						bitsBp = input.readBits(5);
					}
				}
			} else {
				// Reached only for codingType 2. When mode is not 1, hasBb and, if set, the four
				// 5-bit values follow, without the flagBc group of the long branch. flagA4 ends
				// the header in both cases.
				if (mode != 1) {
					hasBb = input.readBit();
					if (hasBb) {
						bitsBm = input.readBits(5);
						bitsBn = input.readBits(5);
						bitsBo = input.readBits(5);
						bitsBp = input.readBits(5);
					}
				}
				flagA4 = input.readBit();
			}
		}
	}

	// Read flags
	private void readFlags(BitStream input) {
		// For kind 0 or 1, four groups follow, each led by a flag. A false lead flag is followed
		// by its detail bits: 6, 4, 4 and 6 of them. For kind 2 or 3, reading stops after these
		// two bits.
		kind = input.readBits(2);
		if (kind == 0 || kind == 1) {
			flagBs = input.readBit();
			if (!flagBs) {
				flagBt = input.readBit();
				flagBu = input.readBit();
				flagBv = input.readBit();
				flagBw = input.readBit();
				flagBx = input.readBit();
				flagBy = input.readBit();
			}
			flagBz = input.readBit();
			if (!flagBz) {
				flagB0 = input.readBit();
				flagB1 = input.readBit();
				flagB2 = input.readBit();
				flagB3 = input.readBit();
			}
			marker = input.readBit();
			flagB4 = input.readBit();
			if (!flagB4) {
				flagB5 = input.readBit();
				flagB6 = input.readBit();
				flagB7 = input.readBit();
				flagB8 = input.readBit();
			}
			flagB9 = input.readBit();
			if (!flagB9) {
				flagCa = input.readBit();
				flagCb = input.readBit();
				flagCc = input.readBit();
				flagCd = input.readBit();
				flagCe = input.readBit();
				flagCf = input.readBit();
			}
			marker = input.readBit();
			// kind 1 adds flagCg, and adds flagCh with flagCi only when flagCg is false.
			if (kind == 1) {
				flagCg = input.readBit();
				if (!flagCg) {
					flagCh = input.readBit();
					flagCi = input.readBit();
				}
			}
		}
	}

	// Writes the header
	public void writeHeader(BitStream output) {
		// Each value is written at a fixed width, so it is expected to fit that width: width and
		// height, for example, need values below 8192 to fit 13 bits.
		output.writeUint32(0x120 + layerId);
		output.writeBit(hasFlagA);
		output.writeBits(objectTypeIndication, 8);
		output.writeBit(hasFlagB);
		if (hasFlagB) {
			output.writeBits(mode, 4);
			output.writeBits(subMode, 3);
		}
		output.writeBits(layout, 4);
		if (layout == 0xf) {
			output.writeBits(extendedA, 8);
			output.writeBits(extendedB, 8);
		}
		output.writeBit(hasExt);
		if (hasExt) {
			output.writeBits(extKind, 2);
			output.writeBit(extL);
			output.writeBit(extM);
			if (extM) {
				output.writeBits(extN, 15);
				// Marker positions are written as the constant 1, not from the marker field.
				output.writeBit(true);
				output.writeBits(extO, 15);
				output.writeBit(true);
				output.writeBits(extP, 15);
				output.writeBit(true);
				output.writeBits(extQ, 3);
				output.writeBits(extR, 11);
				output.writeBit(true);
				output.writeBits(extS, 15);
				output.writeBit(true);
			}
		}
		output.writeBits(codingType, 2);
		if (codingType == 3) {
			if (mode != 1) {
				output.writeBits(extU, 4);
			}
		}
		output.writeBit(true);
		output.writeBits(timeIncrementResolution, 16);
		output.writeBit(true);
		output.writeBit(hasX);
		if (hasX) {
			// Same width rule as in readHeader: timeIncrementResolution must be set before this, and xValue
			// must fit in n bits.
			int n = bitLength(timeIncrementResolution);
			output.writeBits(xValue, n);
		}
		if (codingType != 2) {
			if (codingType == 0) {
				output.writeBit(true);
				output.writeBits(width, 13);
				output.writeBit(true);
				output.writeBits(height, 13);
				output.writeBit(true);
			}
			output.writeBit(flagAa);
			output.writeBit(flagAb);
			// ratioMode goes out in 1 bit when mode is 1, so in that case it must be 0 or 1.
			if (mode == 1) {
				output.writeBits(ratioMode, 1);
			} else {
				output.writeBits(ratioMode, 2);
			}
			if (ratioMode == 1 || ratioMode == 2) {
				if (ratioMode != 2) {
					output.writeBits(rectA, 13);
					output.writeBit(true);
					output.writeBits(rectB, 13);
					output.writeBit(true);
					output.writeBits(rectC, 13);
					output.writeBit(true);
					output.writeBits(rectD, 13);
					output.writeBit(true);
				}
				output.writeBits(countA, 6);
				output.writeBits(countB, 2);
				output.writeBit(flagAj);
				if (ratioMode != 2) {
					output.writeBit(flagAk);
				}
			}
			if (codingType != 0) {
				if (mode != 1) {
					output.writeBit(flagAl);
				}
			}
			output.writeBit(hasAm);
			if (hasAm) {
				output.writeBits(paramA, 4);
				output.writeBits(paramB, 4);
			}
			if (codingType == 3) {
				output.writeBit(flagAp);
				output.writeBit(flagAq);
				output.writeBit(flagAr);
			}
			output.writeBit(hasTables);
			if (hasTables) {
				output.writeBit(hasTableA);
				if (hasTableA) {
					for (int a = 0; a < 64; a++)
						output.writeBits(tableA[a], 8);
				}
				output.writeBit(hasTableB);
				if (hasTableB) {
					for (int a = 0; a < 64; a++)
						output.writeBits(tableB[a], 8);
				}
				if (codingType == 3) {
					for (int a = 0; a < tableCount; a++) {
						output.writeBit(hasSubA);
						if (hasSubA) {
							for (int b = 0; b < 64; b++)
								output.writeBits(subTableA[b], 8);
						}
						output.writeBit(hasSubB);
						if (hasSubB) {
							for (int b = 0; b < 64; b++)
								output.writeBits(subTableB[b], 8);
						}
					}
				}
			}
			if (mode != 1)
				output.writeBit(flagA2);
			output.writeBit(flagA3);
			// Flag details are emitted only when flagA3 is false, which matches the read side;
			// flagBitCount counts these bits for getByteLength.
			if (!flagA3) {
				writeFlags(output);
			}
			output.writeBit(flagA4);
			output.writeBit(flagA5);
			if (flagA5)
				output.writeBit(flagA6);
			if (mode != 1) {
				output.writeBit(flagA7);
				if (flagA7) {
					output.writeBits(sizeBits, 2);
					output.writeBit(flagA9);
				}
				output.writeBit(flagBa);
			}
			output.writeBit(hasBb);
			if (hasBb) {
				output.writeBit(flagBc);
				output.writeBits(bitsBd, 4);
				output.writeBit(flagBe);
				output.writeBits(bitsBf, 5);
				output.writeBits(bitsBg, 5);
				output.writeBits(bitsBh, 5);
				output.writeBits(bitsBi, 5);
				output.writeBit(flagBj);
				if (codingType == 1 && !flagBc) {
					output.writeBit(flagBk);
					output.writeBit(flagBl);
					output.writeBits(bitsBm, 5);
					output.writeBits(bitsBn, 5);
					output.writeBits(bitsBo, 5);
					output.writeBits(bitsBp, 5);
				}
			}
		} else {
			if (mode != 1) {
				output.writeBit(hasBb);
				if (hasBb) {
					output.writeBits(bitsBm, 5);
					output.writeBits(bitsBn, 5);
					output.writeBits(bitsBo, 5);
					output.writeBits(bitsBp, 5);
				}
			}
			output.writeBit(flagA4);
		}
	}

	// Writes the flags of the header
	private void writeFlags(BitStream output) {
		// Follows readFlags bit for bit, and flagBitCount must count exactly these bits.
		output.writeBits(kind, 2);
		if (kind == 0 || kind == 1) {
			output.writeBit(flagBs);
			if (!flagBs) {
				output.writeBit(flagBt);
				output.writeBit(flagBu);
				output.writeBit(flagBv);
				output.writeBit(flagBw);
				output.writeBit(flagBx);
				output.writeBit(flagBy);
			}
			output.writeBit(flagBz);
			if (!flagBz) {
				output.writeBit(flagB0);
				output.writeBit(flagB1);
				output.writeBit(flagB2);
				output.writeBit(flagB3);
			}
			// Marker bit, always written as 1.
			output.writeBit(true);
			output.writeBit(flagB4);
			if (!flagB4) {
				output.writeBit(flagB5);
				output.writeBit(flagB6);
				output.writeBit(flagB7);
				output.writeBit(flagB8);
			}
			output.writeBit(flagB9);
			if (!flagB9) {
				output.writeBit(flagCa);
				output.writeBit(flagCb);
				output.writeBit(flagCc);
				output.writeBit(flagCd);
				output.writeBit(flagCe);
				output.writeBit(flagCf);
			}
			output.writeBit(true);
			if (kind == 1) {
				output.writeBit(flagCg);
				if (!flagCg) {
					output.writeBit(flagCh);
					output.writeBit(flagCi);
				}
			}
		}
	}

	public Dimension getSize() {
		// width and height are set only by headers with codingType 0. Otherwise they hold their
		// earlier values, which are 0 on a new instance.
		return new Dimension(width, height);
	}

	public int getTimeIncrementResolution() {
		return timeIncrementResolution;
	}

	public int getByteLength() {
		// Adds up, branch for branch, the bit widths that writeHeader emits. With every field at
		// its initial value (codingType 0, mode 1, no optional groups) the total is 110 bits.
		int bitCount = 0;
		bitCount += 32 + 1 + 8 + 1; // Start code and first fields
		if (hasFlagB) {
			bitCount += 4 + 3;
		}
		bitCount += 4;
		if (layout == 15) {
			bitCount += 8 + 8;
		}
		bitCount += 1;
		if (hasExt) {
			bitCount += 2 + 1 + 1;
			if (extM) {
				bitCount += 15 + 1 + 15 + 1 + 15 + 1 + 3 + 11 + 1 + 15 + 1;
			}
		}
		bitCount += 2;
		if (codingType == 3) {
			if (mode != 1) {
				bitCount += 4;
			}
		}
		// Marker, timeIncrementResolution, marker and hasX. xValue's width then comes from
		// bitLength, for example 15 bits when the resolution is 30000.
		bitCount += 1 + 16 + 1 + 1;
		if (hasX)
			bitCount += bitLength(timeIncrementResolution);
		if (codingType != 2) {
			if (codingType == 0) {
				bitCount += 1 + 13 + 1 + 13 + 1;
			}
			bitCount += 1 + 1;
			if (mode == 1) {
				bitCount += 1;
			} else {
				bitCount += 2;
			}
			if (ratioMode == 1 || ratioMode == 2) {
				if (ratioMode != 2) {
					bitCount += 13 + 1 + 13 + 1 + 13 + 1 + 13 + 1;
				}
				bitCount += 6 + 2 + 1;
				if (ratioMode != 2) {
					bitCount += 1;
				}
			}
			if (codingType != 0) {
				if (mode != 1) {
					bitCount += 1;
				}
			}
			bitCount += 1;
			if (hasAm) {
				bitCount += 4 + 4;
			}
			if (codingType == 3) {
				bitCount += 1 + 1 + 1;
			}
			bitCount += 1;
			if (hasTables) {
				bitCount += 1;
				if (hasTableA)
					bitCount += 64 * 8;
				bitCount += 1;
				if (hasTableB)
					bitCount += 64 * 8;
				if (codingType == 3) {
					for (int a = 0; a < tableCount; a++) {
						bitCount += 1;
						if (hasSubA)
							bitCount += 64 * 8;
						bitCount += 1;
						if (hasSubB)
							bitCount += 64 * 8;
					}
				}
			}
			if (mode != 1)
				bitCount += 1;
			bitCount += 1;
			if (!flagA3)
				bitCount += flagBitCount();
			bitCount += 1 + 1;
			if (flagA5)
				bitCount += 1;
			if (mode != 1) {
				bitCount += 1;
				if (flagA7)
					bitCount += 2 + 1;
				bitCount += 1;
			}
			bitCount += 1;
			if (hasBb) {
				bitCount += 1 + 4 + 1 + 5 + 5 + 5 + 5 + 1;
				if (codingType == 1 && !flagBc) {
					bitCount += 1 + 1 + 5 + 5 + 5 + 5;
				}
			}
		} else {
			if (mode != 1) {
				bitCount += 1;
				if (hasBb) {
					bitCount += 5 + 5 + 5 + 5;
				}
			}
			bitCount += 1;
		}
		// Adding 7 before the integer division rounds up: 105 to 112 bits all give 14 bytes, and
		// 113 gives 15.
		return (bitCount + 7) / 8;
	}

	// Returns the amount of bits used by the flags of BlockHeader
	private int flagBitCount() {
		// Starts at 2 for kind. For kind 0 with every lead flag true the count is 8. The largest
		// count, kind 1 with every lead flag and flagCg false, is 2 + 7 + 5 + 6 + 7 + 1 + 3 = 31.
		int res = 2;
		if (kind == 0 || kind == 1) {
			res += 1;
			if (!flagBs) {
				res += 6;
			}
			res += 1;
			if (!flagBz) {
				res += 4;
			}
			// One marker bit plus flagB4.
			res += 1 + 1;
			if (!flagB4) {
				res += 4;
			}
			res += 1;
			if (!flagB9) {
				res += 6;
			}
			res += 1;
			if (kind == 1) {
				res += 1;
				if (!flagCg) {
					res += 2;
				}
			}
		}
		return res;
	}

	// Gets the amount of bits required to represent the value
	private int bitLength(int value) {
		// The bits that hold value - 1, at least one: 1 and 2 give 1, 16 gives 4, 30000 gives 15.
		// timeIncrementResolution is read as 16 bits, so the result here is at most 16.
		int n = 0;
		while ((1 << n) < value || n == 0)
			n++;
		return n;
	}
}
