/*
 * Computes a SHA-1 style digest of a byte array and returns it as lowercase hex. hexDigest calls
 * computeDigest. That calls processMessage, which pads the input and runs each 64-byte block
 * through compressBlock, and then writes the five state words out big-endian. hashState and
 * schedule are instance fields reused across calls, so calls on one instance must not overlap.
 */
package com.garvoza.client.base.overlay.crypto;

public class Sha1
{
	/**
	 * The five words each digest starts from. They are copied into hashState at the start of every
	 * message, so one instance can hash repeatedly.
	 */
	private final int initialState[] =
	{
	    0x67452301,
	    0xefcdab89,
	    0x98badcfe,
	    0x10325476,
	    0xc3d2e1f0
	};

	private int[] hashState = new int[5];
	
	/**
	 * The 80 words of the current block. Slots 0 to 15 are filled by processMessage before
	 * compressBlock derives the rest.
	 */
	private int[] schedule = new int[80];
	
	private int processMessage(byte[] message)
	{
		System.arraycopy(initialState, 0, hashState, 0, initialState.length);
		byte[] preprocessedMessageBlocks = padMessage(message);
		int size = preprocessedMessageBlocks.length / 64;
		for (int c = 0; c < size; ++c)
		{
			for (int i = 0; i < 16; ++i)
			{
				schedule[i] = readWord(preprocessedMessageBlocks, c * 64 + i * 4);
			}
			compressBlock();
		}
		// The digest length in bytes: five 32-bit words.
		return 20;
	}
	
	/**
	 * Appends 0x80, zero bytes and the bit length as eight big-endian bytes, sizing the result
	 * (numBlocks counts bytes) to a multiple of 64. For 3 bytes: 52 zeros, 3+1+52+8 = 64. For 60
	 * bytes: 63-60+56 = 59 zeros, 60+1+59+8 = 128.
	 */
	private byte[] padMessage(byte[] message)
	{
		int numZeroBytes = 63;
		int messageLength = message.length;
		int bytesMod64 = messageLength % 64;
		int numBlocks;
		
		if (bytesMod64 < 56)
		{
			numZeroBytes = 55 - bytesMod64;
			numBlocks = (messageLength - bytesMod64) + 64;
		}
		else if (bytesMod64 == 56)
		{
			// At exactly 56 bytes past a boundary the marker and length no longer fit, so a whole
			// block is added: 56+1+63+8 = 128.
			numBlocks = (messageLength + 8) + 64;
		}
		else
		{
			numZeroBytes = 63 - bytesMod64 + 56;
			numBlocks = (messageLength + 64 - bytesMod64) + 64;
		}
		
		byte[] preprocessedMessageBlocks = new byte[numBlocks];
		System.arraycopy(message, 0, preprocessedMessageBlocks, 0, messageLength);
		preprocessedMessageBlocks[messageLength] = (byte) 0x80;
		
		int runningTotal = messageLength + 1;
		for (int i = 0; i < numZeroBytes; ++i)
		{
			preprocessedMessageBlocks[runningTotal++] = 0;
		}
		
		// Multiplying by 8L keeps the bit count in a long so large lengths don't overflow int.
		long originalMessageLengthInBits = messageLength * 8L;
		byte originalLength1;
		byte originalLength2;
		byte originalLength3;
		byte originalLength5;
		originalLength5 = (byte) ((originalMessageLengthInBits >> 8) & 0xff);
		originalLength3 = (byte) ((originalMessageLengthInBits >> 16) & 0xff);
		originalLength1 = (byte) (originalMessageLengthInBits & 0xff);
		
		preprocessedMessageBlocks[runningTotal++] = (byte) (originalMessageLengthInBits >> 56);
		preprocessedMessageBlocks[runningTotal++] = (byte) ((originalMessageLengthInBits >> 48) & 0xff);
		preprocessedMessageBlocks[runningTotal++] = (byte) ((originalMessageLengthInBits >> 40) & 0xff);
		preprocessedMessageBlocks[runningTotal++] = (byte) ((originalMessageLengthInBits >> 32) & 0xff);
		preprocessedMessageBlocks[runningTotal++] = (byte) ((originalMessageLengthInBits >> 24) & 0xff);
		preprocessedMessageBlocks[runningTotal++] = originalLength3;
		preprocessedMessageBlocks[runningTotal++] = originalLength5;
		preprocessedMessageBlocks[runningTotal++] = originalLength1;
		return preprocessedMessageBlocks;
	}

	private void compressBlock()
	{
		int wordsRegister[] = new int[5];
		int T = 0;
		
		// Each later schedule word is the XOR of four earlier ones, rotated left by one.
		for (int c = 16; c <= 79; ++c)
		{
			schedule[c] =
					rotateLeft(
				        schedule[c - 3] ^ schedule[c - 8] ^ schedule[c - 14] ^ schedule[c - 16], 1);
		}
		
		System.arraycopy(hashState, 0, wordsRegister, 0, wordsRegister.length);
		
		// Four groups of 20 rounds differ only in mixing function and added constant; each round
		// shifts the five working words down one slot.
		for (int c = 0; c <= 19; ++c)
		{
			T = rotateLeft(wordsRegister[0], 5) + choose(wordsRegister[1], wordsRegister[2], wordsRegister[3]) +
					wordsRegister[4] + schedule[c] + 0x5a827999;
			wordsRegister[4] = wordsRegister[3];
			wordsRegister[3] = wordsRegister[2];
			wordsRegister[2] = rotateLeft(wordsRegister[1], 30);
			wordsRegister[1] = wordsRegister[0];
			wordsRegister[0] = T;
		}
		
		for (int c = 20; c <= 39; ++c)
		{
			T = rotateLeft(wordsRegister[0], 5) + parity(wordsRegister[1], wordsRegister[2], wordsRegister[3]) +
					wordsRegister[4] + schedule[c] + 0x6ed9eba1;
			wordsRegister[4] = wordsRegister[3];
			wordsRegister[3] = wordsRegister[2];
			wordsRegister[2] = rotateLeft(wordsRegister[1], 30);
			wordsRegister[1] = wordsRegister[0];
			wordsRegister[0] = T;
		}
		
		for (int c = 40; c <= 59; ++c)
		{
			T = rotateLeft(wordsRegister[0], 5) + majority(wordsRegister[1], wordsRegister[2], wordsRegister[3]) +
					wordsRegister[4] + schedule[c] + 0x8f1bbcdc;
			wordsRegister[4] = wordsRegister[3];
			wordsRegister[3] = wordsRegister[2];
			wordsRegister[2] = rotateLeft(wordsRegister[1], 30);
			wordsRegister[1] = wordsRegister[0];
			wordsRegister[0] = T;
		}
		
		for (int c = 60; c <= 79; ++c)
		{
			T = rotateLeft(wordsRegister[0], 5) + parity(wordsRegister[1], wordsRegister[2], wordsRegister[3]) +
					wordsRegister[4] + schedule[c] + 0xca62c1d6;
			wordsRegister[4] = wordsRegister[3];
			wordsRegister[3] = wordsRegister[2];
			wordsRegister[2] = rotateLeft(wordsRegister[1], 30);
			wordsRegister[1] = wordsRegister[0];
			wordsRegister[0] = T;
		}
		
		// Adds the block's result into the running state; int addition wraps modulo 2^32.
		for (int c = 0; c < wordsRegister.length; ++c)
		{
			hashState[c] = hashState[c] + wordsRegister[c];
		}
		
		for (int c = 0; c < schedule.length; ++c)
		{
		    schedule[c] = 0;
		}
	}

	private int readWord(byte[] b, int offset)
	{
		// Masking with 0xff stops a negative byte from sign-extending over the higher bits.
		return (b[offset] & 0xff) << 24 |
		       (b[offset + 1] & 0xff) << 16 |
		       (b[offset + 2] & 0xff) << 8 |
		       (b[offset + 3] & 0xff);
	}

	private void writeWord(int word, byte[] b, int offset)
	{
		b[offset + 0] = (byte) (word >>> 24);
		b[offset + 1] = (byte) (word >>> 16);
		b[offset + 2] = (byte) (word >>> 8);
		b[offset + 3] = (byte) (word);
	}

	private static String toHexByte(byte b)
	{
	    char[] hexChar =
	    { '0', '1', '2', '3',
		  '4', '5', '6', '7',
		  '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] arr = new char[2];

		// The byte is sign-extended to int, and the 0x0F mask keeps only the nibble wanted; for b
		// = -1 both indexes are 15, giving "ff".
		arr[0] = hexChar[(b >>> 4) & 0x0F];
		arr[1] = hexChar[b & 0x0F];
		
		String s = new String(arr);
		return s;
	}

	private static String toHex(byte[] arr)
	{
	    String strOut = "";
	    for (byte b : arr)
	    {
	        strOut += toHexByte(b);
	    }
	    return strOut;
	}

	private byte[] computeDigest(byte[] message)
	{
		int messageDigestBlocksize = processMessage(message);
		byte[] messageDigestBuffer = new byte[messageDigestBlocksize];
		for (int c = 0; c < hashState.length; ++c)
		{
			writeWord(hashState[c], messageDigestBuffer, c * 4);
		}
		return messageDigestBuffer;
	}
	
	public String hexDigest(byte[] message)
	{
		return toHex(computeDigest(message));
	}
	
	private int rotateLeft(int num, int shift)
	{
		// Correct for shifts 1 to 31; this class uses 1, 5 and 30.
		return (num >>> (32 - shift)) | (num << shift);
	}
	
	private int choose(int b, int c, int d)
	{
		return (b & c) | (~b & d);
	}

	private int parity(int b, int c, int d)
	{
		return b ^ c ^ d;
	}

	private int majority(int b, int c, int d)
	{
		return (b & c) | (b & d) | (c & d);
	}

}
