/*
 * Generates a 2048-bit RSA key pair and writes it to files, and rebuilds such keys from stored
 * bytes to encrypt or decrypt byte arrays with the JCA Cipher API. Key bytes go from a stream into
 * loadKey, which buffers the whole stream. makeRSAKey then turns X.509 bytes into a public key or
 * PKCS#8 bytes into a private key, and processData runs one doFinal with it. The string methods
 * read keys from the classpath root, while main reads them relative to this class's package and
 * checks both encryption directions.
 */
package com.dorsara.platform.tools;

import com.dorsara.platform.config.SystemConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaTest {
    
	/**
	 * 密钥类型
	 */
	private static final byte KEY_PUBLIC = 1;
	private static final byte KEY_PRIVATE = 2;

	/**
	 * 密钥算法
	 */
	private static final String KEY_ALGORITHM = "RSA";

	/**
	 * Both files are overwritten on every call because append is false. The public key is written
	 * as its X.509 encoding and the private key as its PKCS#8 encoding, the same formats
	 * makeRSAKey expects when reading them back.
	 */
	public static void makekeyfile() throws NoSuchAlgorithmException, FileNotFoundException, IOException, InvalidKeySpecException {
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);

		keyPairGen.initialize(2048);
		KeyPair keyPair = keyPairGen.generateKeyPair();

		// 获取公钥与私钥
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();

		dumpKey(publicKey);
		dumpKey(privateKey);

		FileOutputStream out = new FileOutputStream(new File("d:/public.rsa"), false);
		out.write(publicKey.getEncoded());
		out.close();
		FileOutputStream out1 = new FileOutputStream(new File("d:/private.rsa"), false);
		out1.write(privateKey.getEncoded());
		out1.close();

	}

	/**
	 * 用公钥加密msg
	 */
	public static String getPublicEncryptStr(String msg) throws Exception {
		// 取得公钥
		RSAPublicKey pubKey = (RSAPublicKey) makeRSAKey(loadKey(SystemConfig.class.getClassLoader().getResourceAsStream("public.rsa")), KEY_PUBLIC);
		// The class loader resolves "public.rsa" from the classpath root; if the resource is
		// missing, the stream is null and loadKey fails with NullPointerException.
		dumpKey(pubKey);
		// getBytes and new String both use the platform default charset, so the returned String is
		// the ciphertext bytes decoded as text in that charset.
		byte[] data = msg.getBytes();
		byte[] encrypted = processData(pubKey, data, Cipher.ENCRYPT_MODE);
		String decodedMsg = new String(encrypted);
		return decodedMsg;
	}

	/**
	 * 用私钥加密msg
	 */
	public static String getPrivateEncryptStr(String msg) throws Exception {
		// 取得私钥
		RSAPrivateKey priKey = (RSAPrivateKey) makeRSAKey(loadKey(SystemConfig.class.getClassLoader().getResourceAsStream("private.rsa")), KEY_PRIVATE);
		// Same classpath-root lookup, but the key is rebuilt from PKCS#8 bytes; main shows such
		// output decrypting with the matching public key.
		dumpKey(priKey);

		byte[] data = msg.getBytes();

		// Data is encrypted by private key
		byte[] encrypted = processData(priKey, data, Cipher.ENCRYPT_MODE);
		String decodedMsg = new String(encrypted);
		return decodedMsg;
	}

	// Outputs nothing.
	private static void dumpKey(Key key) {

		if (key instanceof RSAPublicKey) {
		} else if (key instanceof RSAPrivateKey) {
		}
	}

	/**
	 * byte[]转换成十六进制String
	 */
	private static String bytes2Hex(byte[] bytes) {
		// Each byte becomes two hex digits, so the builder is sized to twice the input length;
		// %02X prints a negative byte as unsigned, e.g. {0x0A, -1} gives "0AFF".
		StringBuilder buff = new StringBuilder(bytes.length << 1);

		for (byte b : bytes) {
			buff.append(String.format("%02X", b));
		}

		return buff.toString();
	}

	/**
	 * The key type picks the encoding that getEncoded produced in makekeyfile; bytes in the other
	 * format make the factory throw InvalidKeySpecException.
	 */
	private static RSAKey makeRSAKey(byte[] keyData, byte keyType) throws InvalidKeySpecException, NoSuchAlgorithmException {
		KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
		RSAKey key;

		if (keyType == KEY_PUBLIC) {
			KeySpec keySpec = new X509EncodedKeySpec(keyData);
			key = (RSAKey) factory.generatePublic(keySpec);
		} else if (keyType == KEY_PRIVATE) {
			KeySpec keySpec = new PKCS8EncodedKeySpec(keyData);
			key = (RSAKey) factory.generatePrivate(keySpec);
		} else {
			throw new IllegalArgumentException("Invalid key type");
		}

		return key;
	}

	private static byte[] loadKey(String keyFileName) throws IOException {
		File keyFile = new File(keyFileName);
		FileInputStream in = new FileInputStream(keyFile);
		byte[] key = loadKey(in);
		in.close();

		return key;
	}

	/**
	 * Reads the stream whole into a buffer that starts at 1024 bytes and grows on demand; closing
	 * the stream is left to the caller.
	 */
	private static byte[] loadKey(InputStream keyStream) throws IOException {
		byte[] key = new byte[1024];
		int bytesTotal = 0;
		final int bytesBlock = 1024;
		byte[] buff = new byte[bytesBlock];
		int bytesRead;

		while ((bytesRead = keyStream.read(buff, 0, bytesBlock)) > 0) {
			// A read adds at most 1024 bytes and key.length is never below 1024, so one doubling
			// always makes room. E.g. a 1217-byte stream read as 1024 then 193 bytes grows key to
			// 2048 on the second read.
			if (bytesRead + bytesTotal > key.length) {
				// Double key capacity
				key = Arrays.copyOf(key, key.length << 1);
			}

			System.arraycopy(buff, 0, key, bytesTotal, bytesRead);
			bytesTotal += bytesRead;
		}

		// Truncate key
		if (bytesTotal != key.length) {
			key = Arrays.copyOf(key, bytesTotal);
		}

		return key;
	}

	/**
	 * One doFinal handles the whole input, so data must fit in a single RSA block for the key
	 * size; longer input throws IllegalBlockSizeException. Only ENCRYPT_MODE and DECRYPT_MODE pass
	 * the checks, and each call gets a fresh Cipher.
	 */
	public static byte[] processData(Key key, byte[] data, int op) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {

		if (key == null) {
			throw new IllegalArgumentException("Key required");
		}

		if (op != Cipher.ENCRYPT_MODE && op != Cipher.DECRYPT_MODE) {
			throw new IllegalArgumentException("Invalid operation");
		}

		/* Prepare the cipher */
		Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
		cipher.init(op, key);

		return cipher.doFinal(data);
	}

	/**
	 * 方法说明：程序入口
	 * 
	 * @param args
	 */
	public static void main(String[] args) throws Exception {

		// 取得公钥
		RSAPublicKey pubKey = (RSAPublicKey) makeRSAKey(loadKey(RsaTest.class.getResourceAsStream("public.rsa")), KEY_PUBLIC);
		// Runs public-encrypt then private-decrypt, and private-encrypt then public-decrypt, on a
		// message made distinct per run by the current time.
		dumpKey(pubKey);
		// 取得私钥
		RSAPrivateKey priKey = (RSAPrivateKey) makeRSAKey(loadKey(RsaTest.class.getResourceAsStream("private.rsa")), KEY_PRIVATE);
		dumpKey(priKey);

		// Test data.
		String msg = "test msg " + System.currentTimeMillis();
		byte[] data = msg.getBytes();

		// Data is encrypted by public key
		byte[] encrypted = processData(pubKey, data, Cipher.ENCRYPT_MODE);

		// Decrypted by private key.
		byte[] decrypted = processData(priKey, encrypted, Cipher.DECRYPT_MODE);
		new String(decrypted);

		// Data is encrypted by private key
		byte[] encrypted1 = processData(priKey, data, Cipher.ENCRYPT_MODE);

		// Decrypted by public key.
		byte[] decrypted1 = processData(pubKey, encrypted1, Cipher.DECRYPT_MODE);
		new String(decrypted1);

	}

}
