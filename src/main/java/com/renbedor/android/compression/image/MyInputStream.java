/*
 * Wraps an input stream, keeping a running total of bytes returned by bulk reads and making skip
 * keep going until the count is met or the stream ends.
 */
package com.renbedor.android.compression.image;

import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyInputStream extends FilterInputStream {

	public MyInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Grows only in read(byte[],int,int). Single-byte reads, including those made by skip, are not
	 * counted.
	 */
	int sum;

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) {
		try {
			int len = super.read(buffer, byteOffset, byteCount);
			if (len > 0) {
				sum += len;
			}
			return len;
		} catch (IOException e) {
			e.printStackTrace();
			// The override declares no IOException, so failures surface as an unchecked
			// RuntimeException with no cause attached.
			throw new RuntimeException();
		}
	}

	public int getTotalLength() {
		Log.d("get photo size:", "尺寸:" + sum);
		return sum;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long skipped = 0;
		while (skipped < byteCount) {
			// The wrapped stream may skip 0 bytes before its end. One read() then tells whether
			// more data exists.
			long skip = in.skip(byteCount - skipped);
			if (skip == 0L) {
				int data_byte = read();
				if (data_byte < 0) {
					break; // we reached EOF
				} else {
					skip = 1; // we read one byte
				}
			}
			skipped += skip;
		}
		return skipped;
	}
}
