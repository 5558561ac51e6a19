package fr.pcsoft.wdjava.core.ressources.messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;


final class ResourceFileReader extends RandomAccessFile
{
	private byte[]				byte2byte	= new byte[8];

	public ResourceFileReader(File file, String mode) throws FileNotFoundException
	{
		super(file, mode);
	}

	public final long readLELong() throws IOException
	{
		readFully(byte2byte, 0, 8);
		int i = byte2byte[7] << 24 | (byte2byte[6] & 0xff) << 16 | (byte2byte[5] & 0xff) << 8 | byte2byte[4] & 0xff;
		int j = byte2byte[3] << 24 | (byte2byte[2] & 0xff) << 16 | (byte2byte[1] & 0xff) << 8 | byte2byte[0] & 0xff;
		return ((long) i << 32) + ((long) j & 0xffffffffL);
	}

	public final int readLEInt() throws IOException
	{
		super.readFully(byte2byte, 0, 4);
		return byte2byte[3] << 24 | (byte2byte[2] & 0xff) << 16 | (byte2byte[1] & 0xff) << 8 | byte2byte[0] & 0xff;
	}

}
