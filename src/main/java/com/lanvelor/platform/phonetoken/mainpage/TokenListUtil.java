/*
 * Searches and edits untyped lists of Credentials, matching either on account and password
 * together or on password alone.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import com.lanvelor.phonetoken.util.Credentials;

import java.util.List;

public class TokenListUtil {

	public static int indexOfMatchingToken(Credentials token, List tokens) {
		for (int i = 0; i < tokens.size(); i++) {
			if (token.sameAccountAndPassword((Credentials) tokens.get(i))) {
				return i;
			}
		}
		// No match also returns 0, the same as a match at the first position, so callers check a
		// contains method first, as removeToken does.
		return 0;
	}

	public static int indexOfMatchingUser(Credentials token, List tokens) {
		for (int i = 0; i < tokens.size(); i++) {
			if (token.samePassword((Credentials) tokens.get(i))) {
				return i;
			}
		}
		return 0;
	}

	public static boolean containsMatchingToken(Credentials token, List tokens) {
		boolean result = false;
		for (int i = 0; i < tokens.size(); i++) {
			if (((Credentials) tokens.get(i)).sameAccountAndPassword(token)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean containsMatchingUser(Credentials token, List tokens) {
		boolean result = false;
		for (int i = 0; i < tokens.size(); i++) {
			if (((Credentials) tokens.get(i)).samePassword(token)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static void removeToken(Credentials token, List tokens) {
		if (containsMatchingToken(token, tokens)) {
			// The contains check guards this call, so a missing token leaves the list unchanged
			// instead of removing index 0.
			tokens.remove(indexOfMatchingToken(token, tokens));
		}
	}

	public static boolean isEmpty(List tokens) {
		return tokens.size() > 0 ? false : true;
	}
}
