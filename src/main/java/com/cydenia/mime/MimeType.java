/*
 * Keeps a MIME type string for MIME bodies and splits it at the first slash into a type part and a
 * subtype part.
 */
package com.cydenia.mime;

/**
 * Base for MIME bodies: keeps the MIME type and splits it into type and subtype.
 *
 */
public abstract class MimeType implements MimeBody
{

	private final String mimeType;
	
	private final String type;
	
	private final String subtype;
	
	public MimeType(final String mimeType)
	{
		super();
		// A null type is rejected here, so getMimeType never returns null.
		if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
		this.mimeType = mimeType;
		// For example "text/plain" gives type "text" and subtype "plain", while "text" alone gives
		// type "text" and a null subtype.
		int i = mimeType.indexOf('/');
        if (i != -1) {
            this.type = mimeType.substring(0, i);
            this.subtype = mimeType.substring(i + 1);
        } else {
            this.type = mimeType;
            this.subtype = null;
        }
        
	}

	@Override
	public final String getMimeType()
	{
		return mimeType;
	}

	
}
