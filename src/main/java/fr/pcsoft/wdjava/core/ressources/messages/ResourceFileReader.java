/*
 * Extends RandomAccessFile with readers for 4- and 8-byte little-endian integers. The container
 * parser uses them alongside the big-endian reads inherited from the base class.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;


final class ResourceFileReader extends RandomAccessFile
{
	/**
	 * Scratch buffer reused by both readers and sized for the larger value of 8 bytes, so no read
	 * allocates.
	 */
	private byte[]				buffer	= new byte[8];

	public ResourceFileReader(File file, String mode) throws FileNotFoundException
	{
		super(file, mode);
	}

	public final long readLELong() throws IOException
	{
		readFully(buffer, 0, 8);
		// Bytes 4 to 7 form the high 32 bits. Only the top byte keeps its sign; the lower ones are
		// masked with 0xff to stop sign extension.
		int i = buffer[7] << 24 | (buffer[6] & 0xff) << 16 | (buffer[5] & 0xff) << 8 | buffer[4] & 0xff;
		int j = buffer[3] << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | buffer[0] & 0xff;
		// Masking j keeps its sign bit out of the high half; e.g. bytes 01 00 00 00 00 00 00 00
		// give 1, not a negative value.
		return ((long) i << 32) + ((long) j & 0xffffffffL);
	}

	public final int readLEInt() throws IOException
	{
		super.readFully(buffer, 0, 4);
		return buffer[3] << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | buffer[0] & 0xff;
	}

}
