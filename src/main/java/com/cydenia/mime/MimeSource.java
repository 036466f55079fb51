/*
 * Contract for content that can report its own MIME type as a string.
 */
package com.cydenia.mime;

/**
 * Source of MIME content: names its MIME type.
 */
public interface MimeSource
{
	public String getMimeType();
}
