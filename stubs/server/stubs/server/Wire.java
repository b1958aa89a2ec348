/*
 * Stand-in for the app's backend service: the wire form of its requests and answers.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The app posts JSON either plain (NetworkMonitoringReceiver, ImageFromHttp) or DES-encoded and
 * Base64-wrapped, as net.engine.DES does it, under one of the two keys its code gives:
 * net.engine.AsyncRequest's and network.RequestFactory's. An answer goes back in the form, and under
 * the key, its request came in.
 */
final class Wire {
	/** The keys of net.engine.AsyncRequest (and RequestFactoryAPIv2) and of network.RequestFactory. */
	static final String[] KEYS = {"YOUR_DES_KEY", "CHANGEME"};
	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	static final class Message {
		final JsonElement json;
		/** The DES key the request was encoded with, null when it came plain. */
		final String key;

		Message(JsonElement json, String key) {
			this.json = json;
			this.key = key;
		}
	}

	private Wire() {
	}

	static Message decode(byte[] body) {
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.isEmpty())
			return new Message(null, null);
		if (text.startsWith("{") || text.startsWith("["))
			return new Message(JsonParser.parseString(text), null);
		byte[] cipherText;
		try {
			cipherText = Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new Fault(Fault.BAD_REQUEST, "body is neither JSON nor Base64");
		}
		for (String key : KEYS) {
			try {
				String plain = new String(des(Cipher.DECRYPT_MODE, key, cipherText), StandardCharsets.UTF_8);
				JsonElement json = JsonParser.parseString(plain);
				if (json.isJsonObject() || json.isJsonArray())
					return new Message(json, key);
			} catch (Exception e) {
				// not this key
			}
		}
		throw new Fault(Fault.BAD_REQUEST, "body is encoded with no known key");
	}

	static byte[] encode(Message request, String answer) {
		byte[] plain = answer.getBytes(StandardCharsets.UTF_8);
		if (request.key == null)
			return plain;
		try {
			return Base64.getEncoder().encode(des(Cipher.ENCRYPT_MODE, request.key, plain));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] des(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return cipher.doFinal(data);
	}
}
