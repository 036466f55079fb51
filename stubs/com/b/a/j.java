// Stand-in for the JSON library behind com.b.a (AdDataManager's JSON calls); hands on to Gson.
package com.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class j {

	private final Gson gson = new Gson();

	/** Parses json into an object of the given class; bad JSON throws aa. */
	public <T> T a(String json, Class<T> classOfT) throws aa {
		try {
			return gson.fromJson(json, classOfT);
		} catch (JsonParseException e) {
			throw new aa(e);
		}
	}

	/** Writes src as JSON. */
	public String a(Object src) {
		return gson.toJson(src);
	}
}
