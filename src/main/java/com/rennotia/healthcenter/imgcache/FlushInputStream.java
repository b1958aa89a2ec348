package com.rennotia.healthcenter.imgcache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An HTTP stream's skip() may skip fewer bytes than asked, or none before data arrives, which
 * makes BitmapFactory give up on the image. This skip keeps going, reading a byte when the
 * stream will not skip, until the count is reached or the stream ends.
 */
public class FlushInputStream extends FilterInputStream {

	public FlushInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long total = 0;
		while (total < n) {
			long skipped = in.skip(n - total);
			if (skipped == 0) {
				if (read() < 0) {
					break; // end of stream
				}
				skipped = 1;
			}
			total += skipped;
		}
		return total;
	}
}
