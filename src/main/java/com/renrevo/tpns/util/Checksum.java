/*
 * Computes a table-driven checksum over characters, using one 256-entry table that the lazily
 * created singleton builds once and all callers share.
 */
package com.renrevo.tpns.util;

public final class Checksum {
	private byte[] table;
	private static Checksum instance;

	private Checksum() {
		buildTable();
	}

	public static Checksum getInstance() {
		if (instance == null) {
			instance = new Checksum();
		}
		return instance;
	}

	// the shifts work on signed bytes, so entries from 128 up keep their sign bit
	private void buildTable() {
		table = new byte[256];
		for (int i = 0; i < 256; i++) {
			byte curr = (byte) i;

			for (int j = 0; j < 8; j++) {
				if ((curr & 1) != 0) {
					curr = (byte) ((curr >> 1) ^ 0x15);
				} else {
					curr >>= 1;
				}
			}

			table[i] = curr;
		}
	}

	public final long checksum(char[] data) {
		long crc = 0;

		for (int i = 0; i < data.length; i++) {
			// Only the low byte of the running value XOR the char picks the entry, so chars above
			// 255 act like their low byte.
			int tabPtr = (int) ((crc ^ data[i]) & 0x00ff);
			// The byte entry is sign-extended when widened to long before the XOR.
			crc = (crc >> 8) ^ table[tabPtr];
		}
		return crc;
	}
}
