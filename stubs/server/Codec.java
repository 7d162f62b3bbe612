// Part of the service stand-in (see MusicServer): the encodings of its answers. JSON and XML text is
// pure ASCII (non-ASCII as \\u / &#N; escapes), so it reads the same in any charset the client uses.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.zip.*;

import javax.crypto.*;
import javax.crypto.spec.DESKeySpec;

final class Codec {
	private static final byte[] NONE = {};

	/** An ordered map of the key/value pairs given. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	/** JSON of a Map, List, String, Number, Boolean or null. */
	static String json(Object v) {
		if (v instanceof Map || v instanceof List) {
			boolean map = v instanceof Map;
			StringBuilder sb = new StringBuilder(map ? "{" : "[");
			for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(map ? json(String.valueOf(((Map.Entry<?, ?>) o).getKey())) + ":"
						+ json(((Map.Entry<?, ?>) o).getValue()) : json(o));
			}
			return sb.append(map ? "}" : "]").toString();
		}
		if (v == null || v instanceof Number || v instanceof Boolean) {
			return String.valueOf(v);
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : v.toString().toCharArray()) {
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	/** A start tag with the non-empty scalar attributes; "/>" closes it when empty. */
	static String tag(String name, Map<String, ?> attrs, boolean empty) {
		StringBuilder sb = new StringBuilder("<").append(name);
		attrs.forEach((k, v) -> {
			if (v != null && !(v instanceof Map) && !v.toString().isEmpty()) {
				sb.append(' ').append(k).append("=\"").append(esc(v.toString())).append('"');
			}
		});
		return sb.append(empty ? "/>" : ">").toString();
	}

	static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		s.codePoints().forEach(c -> sb.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '"' ? "&quot;"
				: c < 0x20 || c > 0x7e ? "&#" + c + ";" : String.valueOf((char) c)));
		return sb.toString();
	}

	/** The compressed catalogue envelope OnlineTask.decodeResult reads: "sig=<crc>\r\n", the zlib
	 *  and the plain length (4 bytes each, little-endian: IOUtils.parseInteger(b, false)), zlib data. */
	static byte[] envelope(String xml) {
		byte[] raw = xml.getBytes(StandardCharsets.UTF_8), z = deflate(raw);
		CRC32 crc = new CRC32();
		crc.update(raw);
		byte[] sig = ("sig=" + crc.getValue() + "\r\n").getBytes(StandardCharsets.US_ASCII);
		return ByteBuffer.allocate(sig.length + 8 + z.length).order(ByteOrder.LITTLE_ENDIAN)
				.put(sig).putInt(z.length).putInt(raw.length).put(z).array();
	}

	/** zlib data (with header), as Inflater and the app's ZipUtils.unzip read it. */
	static byte[] deflate(byte[] raw) {
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			out.write(buf, 0, d.deflate(buf));
		}
		d.end();
		return out.toByteArray();
	}

	static byte[] concat(byte[] a, byte[] b) {
		return ByteBuffer.allocate(a.length + b.length).put(a).put(b).array();
	}

	/** DES/ECB/PKCS5 with the first 8 bytes of key, as the app's DES and KuwoDES use it. */
	static byte[] des(int mode, byte[] data, String key) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return c.doFinal(data);
	}

	/** Lower-case hex of DES(text) (or of MD5(text) when key is null). */
	static String hex(String text, String key) {
		try {
			byte[] in = text.getBytes(StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			for (byte x : key == null ? MessageDigest.getInstance("MD5").digest(in) : des(Cipher.ENCRYPT_MODE, in, key)) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A well-spread non-negative hash of two numbers (stable orders, signatures, colours). */
	static long mix(long a, long b) {
		long x = a * 0x9E3779B97F4A7C15L + b;
		x = (x ^ (x >>> 31)) * 0xBF58476D1CE4E5B9L;
		return (x ^ (x >>> 29)) & Long.MAX_VALUE;
	}

	/** A 120x120 PNG drawn from key: two-colour stripes, or black/white cells for a "qr/" key. */
	static byte[] png(String key) {
		int n = 120;
		long h = mix(key.hashCode(), 17);
		boolean qr = key.startsWith("qr/");
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < n; y++) {
			raw.write(0);
			for (int x = 0; x < n; x++) {
				boolean on = qr ? (mix(h, y / 8 * 15 + x / 8) & 1) == 1 : (x + y) / 20 % 2 == 0;
				int c = qr ? (on ? 0 : 0xffffff) : (int) (on ? h : h >>> 24) & 0xffffff;
				raw.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 3);
			}
		}
		return concat(concat(concat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'},
				chunk("IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[]{8, 2, 0, 0, 0}).array())),
				chunk("IDAT", deflate(raw.toByteArray()))), chunk("IEND", NONE));
	}

	private static byte[] chunk(String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		return ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data).putInt((int) crc.getValue()).array();
	}

	/** A WAV (8 kHz, 8-bit mono) of seconds of a sine tone whose pitch follows id. */
	static byte[] wav(long id, int seconds) {
		int rate = 8000, n = rate * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
				.putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		double f = 220 * Math.pow(2, id % 24 / 12.0);
		for (int i = 0; i < n; i++) {
			b.put((byte) (128 + 60 * Math.min(1, Math.min(i, n - i) / 800.0) * Math.sin(2 * Math.PI * f * i / rate)));
		}
		return b.array();
	}

	/** A small ISO media file: an "ftyp" box and a "free" box of size bytes naming the MV. */
	static byte[] mp4(String name, int size) {
		byte[] text = name.getBytes(StandardCharsets.UTF_8);
		return ByteBuffer.allocate(32 + size).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
				.put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(8 + size)
				.put("free".getBytes(StandardCharsets.US_ASCII)).put(text, 0, Math.min(size, text.length)).array();
	}
}
