/*
 * Returns a copy of a byte array with its bytes XORed against a repeating key. The input array is
 * left untouched. XOR undoes itself, so the same call both masks and restores data. The short
 * overloads use a fixed four-byte key.
 */
package www.dzpk.http;

public class Encry {

	private static final int UNCOMPRESS_TAG = 0x3EA9BDF5;

	private static final byte[] UNCOMPRESS_TAGS = new byte[] { 
		(byte) ((UNCOMPRESS_TAG >> 24) & 0xFF), (byte) ((UNCOMPRESS_TAG >> 16) & 0xFF),
		(byte) ((UNCOMPRESS_TAG >> 8) & 0xFF),
		(byte) (UNCOMPRESS_TAG & 0xFF) };

	public static final int ENCRY_TYPE0 = 0;

	public static final int ENCRY_TYPE1 = 1;

	public static final int ENCRY_TYPE2 = 2;

	public static final byte[] encry(byte[] b) {
		return encry(b, UNCOMPRESS_TAGS, ENCRY_TYPE0);
	}

	public static final byte[] encry(byte[] b, int encry_type) {
		return encry(b, UNCOMPRESS_TAGS, encry_type);
	}

	public static final byte[] encry(byte[] b, byte[] mask, int encry_type) {
		int bLen = b.length;
		byte[] bc = new byte[bLen];
		System.arraycopy(b, 0, bc, 0, bLen);
		for (int i = 0; i < bLen; i++) {
			// Type 1 skips odd indices, type 2 skips even ones, and type 0 changes all of them. An
			// empty mask gives back an unchanged copy. For example, with length 5, type 1 and a
			// four-byte mask, indices 0, 2 and 4 use mask[0], mask[2] and mask[0].
			if (((i & 1) == ENCRY_TYPE1 && encry_type == ENCRY_TYPE1)
					|| ((i & 1) == ENCRY_TYPE0 && encry_type == ENCRY_TYPE2)
					|| mask.length == 0)
				continue;
			int index = i % mask.length;
			bc[i] = (byte) (bc[i] ^ mask[index]);
		}
		return bc;
	}
}
