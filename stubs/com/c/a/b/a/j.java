// Stand-in for the image loader's task order enum (com.c.a.b.a); maps to Universal Image Loader's
// QueueProcessingType. Only the value the app uses.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum j {
	LIFO(QueueProcessingType.LIFO);

	public final QueueProcessingType type;

	j(QueueProcessingType type) {
		this.type = type;
	}
}
