/*
 * Growable Bloom filter over byte-array keys: each 2^24-bit BitSet holds up to 2^20 keys, after
 * which add opens a new one and contains probes them all. Keys hash with 64-bit FNV-1a, split into
 * K=8 indexes by double hashing. writeBloom, which needs setStorePath first, saves the key count,
 * the fixed-size bit arrays and a CRC32; the path constructor verifies that CRC before rebuilding.
 */
package cn.ac.iie.util;

import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class DynamicBloomFilter {
	static final int CAPACITY = 1 << 20, BITS = 1 << 24, K = 8;
	List<BitSet> filters = new ArrayList<BitSet>();
	int keys;
	String storePath;

	public DynamicBloomFilter() {}

	public DynamicBloomFilter(String path) throws IOException, CheckSumErrorException {
		byte[] data = Files.readAllBytes(Paths.get(path));
		int end = data.length - 8;
		CRC32 crc = new CRC32();
		crc.update(data, 0, end);
		if (ByteBuffer.wrap(data).getLong(end) != crc.getValue()) {
			throw new CheckSumErrorException();
		}
		keys = ByteBuffer.wrap(data).getInt();
		for (int at = 4; at < end; at += BITS / 8) {
			filters.add(BitSet.valueOf(ByteBuffer.wrap(data, at, BITS / 8)));
		}
	}

	int bit(byte[] key, int i) {
		long hash = 0xcbf29ce484222325L;
		for (byte b : key) {
			hash = (hash ^ b) * 0x100000001b3L;
		}
		// Index i is low hash plus i times high word, masked into 0..2^24-1.
		return (int) (hash + i * (hash >>> 32)) & (BITS - 1);
	}

	public void add(byte[] key) {
		// A new filter opens on the first key and on each key after a multiple of CAPACITY, e.g.
		// key 1,048,577 with one filter.
		if (keys++ == filters.size() * CAPACITY) {
			filters.add(new BitSet());
		}
		for (int i = 0; i < K; i++) {
			filters.get(filters.size() - 1).set(bit(key, i));
		}
	}

	public boolean contains(byte[] key) {
		for (BitSet filter : filters) {
			int i = 0;
			while (i < K && filter.get(bit(key, i))) {
				i++;
			}
			if (i == K) {
				return true;
			}
		}
		return false;
	}

	public String report() {
		return filters.size() + " filters, " + keys + " keys";
	}

	public void setStorePath(String path) {
		storePath = path;
	}

	public void writeBloom() throws IOException {
		CheckedOutputStream check = new CheckedOutputStream(new FileOutputStream(storePath), new CRC32());
		DataOutputStream out = new DataOutputStream(check);
		out.writeInt(keys);
		for (BitSet filter : filters) {
			// toByteArray drops trailing zero bytes, so padding keeps every chunk 2 MiB as the
			// reader expects.
			out.write(Arrays.copyOf(filter.toByteArray(), BITS / 8));
		}
		out.writeLong(check.getChecksum().getValue());
		out.close();
	}
}
