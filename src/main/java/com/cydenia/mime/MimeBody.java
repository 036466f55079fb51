/*
 * Contract for a MIME source that writes itself to an output stream.
 */
package com.cydenia.mime;

import java.io.OutputStream;

public interface MimeBody extends MimeSource
{
	public void writeTo(final OutputStream outstream);

    public String getType();

}
