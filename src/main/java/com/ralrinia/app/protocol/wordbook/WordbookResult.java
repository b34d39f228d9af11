/*
 * Parses a JSON response through Result and builds a Wordbook from its data only when the result
 * reports success; otherwise getWordbook returns null.
 */
package com.ralrinia.app.protocol.wordbook;

import com.ralrinia.app.protocol.Result;

import org.json.JSONException;

public class WordbookResult extends Result {

	private Wordbook mWordbook;

	public final Wordbook getWordbook() {
		return mWordbook;
	}

	public WordbookResult(String json) throws JSONException {
		super(json);
		if (isSuccess()) {
			mWordbook = new Wordbook(getData());
		}
	}
}
