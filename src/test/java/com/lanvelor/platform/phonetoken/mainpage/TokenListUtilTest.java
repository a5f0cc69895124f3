/*
 * Checks that TokenListUtil.removeToken takes the matching account out of a list, and that
 * removing an account no longer present leaves the rest alone.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import static org.junit.Assert.assertEquals;

import com.lanvelor.phonetoken.util.Credentials;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TokenListUtilTest {

    /**
     * Puts id in the password field and token in the account field. Each call builds a fresh
     * object, so the test passes only if removeToken matches on field values, not object identity.
     */
    private static Credentials token(String id, String token) {
        Credentials credentials = new Credentials();
        credentials.setPassword(id);
        credentials.setAccount(token);
        return credentials;
    }

    @Test
    public void removingAnAccountThatIsGoneLeavesTheOthers() {
        List tokens = new ArrayList();
        tokens.add(token("first", "a"));
        tokens.add(token("second", "b"));
        TokenListUtil.removeToken(token("second", "b"), tokens);
        TokenListUtil.removeToken(token("second", "b"), tokens);
        assertEquals(1, tokens.size());
        assertEquals("first", ((Credentials) tokens.get(0)).getPassword());
    }
}
