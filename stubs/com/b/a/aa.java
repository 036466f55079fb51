// Stand-in for the JSON library's syntax exception (com.b.a): thrown by j.a(String, Class) on bad JSON.
package com.b.a;

public class aa extends RuntimeException {

	public aa(Throwable cause) {
		super(cause);
	}
}
