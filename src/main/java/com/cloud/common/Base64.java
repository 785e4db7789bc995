/*
 * Encodes bytes to Base64 text with '=' padding and decodes it back. decode ignores spaces, tabs,
 * CR and LF, and returns null for malformed input.
 */
package com.cloud.common;

/**
 * Base64 转换
 */
public final class Base64 {

	/** 解析表 */
	private static final byte[] decodeTable;
	/** 编码表 */
	private static final char[] encodeTable;

	static {
		// Indices not filled below stay -1, which marks chars outside the alphabet, including the
		// padding '='.
		decodeTable = new byte[128];
		encodeTable = new char[64];
		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;

		for (int i = 90; i >= 65; i--)
			decodeTable[i] = (byte) (i - 65);

		for (int i = 122; i >= 97; i--)
			decodeTable[i] = (byte) (i - 97 + 26);

		for (int i = 57; i >= 48; i--)
			decodeTable[i] = (byte) (i - 48 + 52);

		decodeTable[43] = 62;
		decodeTable[47] = 63;
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) (65 + i);

		int i = 26;
		for (int j = 0; i <= 51; ++j) {
			encodeTable[i] = (char) (97 + j);
			++i;
		}

		i = 52;
		for (int j = 0; i <= 61; ++j) {
			encodeTable[i] = (char) (48 + j);
			++i;
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/** 检验是否为 base 64 填充字符 */
	private static boolean isPadding(char octect) {
		return octect == '=';
	}

	/** 检验是 base 64 字符 */
	private static boolean isBase64Char(char octect) {
		// The bound keeps the lookup inside the 128-entry table.
		return (octect < '\200') && decodeTable[octect] != -1;
	}

	/** base 64 编码 */
	public static String encode(byte[] raw) {
		String encoded = null;
		if (raw == null)
			return encoded;
		int bits = raw.length * 8;
		if (bits == 0) {
			encoded = "";
		} else {
			int triples = bits / 24;
			int leftOver = bits % 24;
			// The output has four chars per started 3-byte group: 4 bytes give 32 bits, triples 1
			// and leftOver 8, so 8 chars ending in '=='.
			char[] e = new char[(leftOver != 0 ? triples + 1 : triples) * 4];
			int i = 0, index = 0, encodedIndex = 0;
			for (i = 0; i < triples; i++) {
				byte b1 = raw[index++];
				byte b2 = raw[index++];
				byte b3 = raw[index++];
				byte l = (byte) (b2 & 0xf);
				byte k = (byte) (b1 & 0x3);
				// Bytes are signed, so >> sign-extends a negative byte. The XOR clears the copied
				// high bits, leaving b1's top six bits as an index from 0 to 63. b6 and b7 do the
				// same for b2's top four bits and b3's top two bits.
				byte b5 = (b1 & 0xffffff80) == 0 ? (byte) (b1 >> 2)
						: (byte) ((b1 >> 2) ^ 0xc0);
				byte b6 = (b2 & 0xffffff80) == 0 ? (byte) (b2 >> 4)
						: (byte) ((b2 >> 4) ^ 0xf0);
				byte b7 = (b3 & 0xffffff80) == 0 ? (byte) (b3 >> 6)
						: (byte) ((b3 >> 6) ^ 0xfc);
				e[encodedIndex++] = encodeTable[b5];
				// The middle chars join b1's low two bits (k) with b2's top four bits, and b2's
				// low four bits (l) with b3's top two bits.
				e[encodedIndex++] = encodeTable[b6 | k << 4];
				e[encodedIndex++] = encodeTable[b7 | l << 2];
				e[encodedIndex++] = encodeTable[b3 & 63];
			}

			// One leftover byte yields two chars and '=='; two leftover bytes yield three chars
			// and '='. Absent low bits are zero.
			if (leftOver == 8) {
				byte b1 = raw[index];
				byte k = (byte) (b1 & 0x3);
				byte b5 = (b1 & 0xffffff80) == 0 ? (byte) (b1 >> 2)
						: (byte) ((b1 >> 2) ^ 0xc0);
				e[encodedIndex++] = encodeTable[b5];
				e[encodedIndex++] = encodeTable[k << 4];
				e[encodedIndex++] = '=';
				e[encodedIndex++] = '=';
			} else if (leftOver == 16) {
				byte b1 = raw[index];
				byte b2 = raw[index + 1];
				byte l = (byte) (b2 & 0xf);
				byte k = (byte) (b1 & 0x3);
				byte b5 = (b1 & 0xffffff80) == 0 ? (byte) (b1 >> 2)
						: (byte) ((b1 >> 2) ^ 0xc0);
				byte b6 = (b2 & 0xffffff80) == 0 ? (byte) (b2 >> 4)
						: (byte) ((b2 >> 4) ^ 0xf0);
				e[encodedIndex++] = encodeTable[b5];
				e[encodedIndex++] = encodeTable[b6 | k << 4];
				e[encodedIndex++] = encodeTable[l << 2];
				e[encodedIndex++] = '=';
			}
			encoded = new String(e);
		}
		return encoded;
	}

	/** base 64 解码 */
	public static byte[] decode(String encoded) {
		if (encoded == null)
			return null;
		char octect[] = encoded.toCharArray();
		// Whitespace is compacted in the copy returned by toCharArray, so only the first i chars
		// count. Zero counted chars decode to an empty array, not null.
		int i = countEncodedOctets(octect);
		if (i % 4 != 0)
			return null;
		int l = i / 4;
		if (l == 0)
			return new byte[0];
		byte raw[] = new byte[l * 3];
		int j = 0, m = 0;
		// Every quad but the last is plain data; only the last may hold padding.
		for (int k = 0; k < l - 1; k++) {
			if (!isBase64Char(octect[j]) || !isBase64Char(octect[j + 1])
					|| !isBase64Char(octect[j + 2])
					|| !isBase64Char(octect[j + 3]))
				return null;
			byte b1 = decodeTable[octect[j++]];
			byte b2 = decodeTable[octect[j++]];
			byte b3 = decodeTable[octect[j++]];
			byte b4 = decodeTable[octect[j++]];
			raw[m++] = (byte) (b1 << 2 | b2 >> 4);
			// >> binds tighter than &, so this takes the top four bits of b3.
			raw[m++] = (byte) ((b2 & 0xf) << 4 | 0xf & b3 >> 2);
			raw[m++] = (byte) (b3 << 6 | b4);
		}

		if (!isBase64Char(octect[j]) || !isBase64Char(octect[j + 1])) {
			return null;
		} else {
			byte b1 = decodeTable[octect[j++]];
			byte b2 = decodeTable[octect[j++]];
			char c = octect[j++];
			char d = octect[j++];
			if (isBase64Char(c) && isBase64Char(d)) {
				byte b3 = decodeTable[c];
				byte b4 = decodeTable[d];
				raw[m++] = (byte) (b1 << 2 | b2 >> 4);
				raw[m++] = (byte) ((b2 & 0xf) << 4 | 0xf & b3 >> 2);
				raw[m++] = (byte) (b3 << 6 | b4);
			} else if (isPadding(c) && isPadding(d)) {
				// Two pads leave one byte and require b2's unused low bits to be zero. For
				// example, 8 significant chars ending in '==' give 3 + 1 = 4 bytes.
				if ((b2 & 0xf) != 0)
					return null;
				byte b[] = new byte[(l - 1) * 3 + 1];
				System.arraycopy(raw, 0, b, 0, (l - 1) * 3);
				b[m++] = (byte) (b1 << 2 | b2 >> 4);
				return b;
			} else if (!isPadding(c) && isPadding(d)) {
				// One pad leaves two bytes and requires b3's low two bits to be zero.
				byte b3 = decodeTable[c];
				if ((b3 & 0x3) != 0)
					return null;
				byte b[] = new byte[(l - 1) * 3 + 2];
				System.arraycopy(raw, 0, b, 0, (l - 1) * 3);
				b[m++] = (byte) (b1 << 2 | b2 >> 4);
				b[m++] = (byte) ((b2 & 0xf) << 4 | 0xf & b3 >> 2);
				return b;
			} else {
				return null;
			}
			return raw;
		}
	}

	/** 去除空白字符并统计 base 64 的有效字符 */
	private static int countEncodedOctets(char source[]) {
		// Each kept char is moved left over the skipped whitespace in the same array; a null
		// source counts as 0.
		int count = 0;
		if (source != null)
			for (int i = 0, len = source.length; i < len; i++)
				if (!(source[i] == ' ' || source[i] == '\r'
						|| source[i] == '\n' || source[i] == '\t'))
					source[count++] = source[i];

		return count;
	}

}
