/*
 * Checks AccountDatabase against the token store. It inserts two accounts, updates one, and reads
 * the count and a token. It then lists the accounts through SharedPrefsTokenStore, deletes one
 * through the store, and counts again with a fresh handle.
 */
package com.lanvelor.phonetoken.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.mainpage.SharedPrefsTokenStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest {

    @Test
    public void countsAndListsBoundAccountsInOrderAndDropsAGivenUpOne() {
        AccountDatabase database = new AccountDatabase(RuntimeEnvironment.getApplication());
        assertTrue(database.isEmpty());
        database.insertValue("first", "token1");
        database.insertValue("second", "token2");
        // Changes only the token, so first keeps its rowid and stays first in the list.
        database.updateValue("first", "token3");
        assertEquals(2, database.getAccountCount());
        assertEquals("token3", database.getValue("first"));
        // Closed here before the store starts working with the same database file.
        database.close();

        SharedPrefsTokenStore store = new SharedPrefsTokenStore();
        List accounts = store.loadAccounts(RuntimeEnvironment.getApplication());
        // Confirms the field order of getAccounts: the token is in account and the account id is
        // in password.
        assertEquals("token3", ((Credentials) accounts.get(0)).getAccount());
        assertEquals("first", ((Credentials) accounts.get(0)).getPassword());
        assertEquals("second", ((Credentials) accounts.get(1)).getPassword());

        store.deleteAccount(RuntimeEnvironment.getApplication(), "first");
        // Needs a new instance because the one above was closed.
        database = new AccountDatabase(RuntimeEnvironment.getApplication());
        assertEquals(1, database.getAccountCount());
        assertFalse(database.isEmpty());
        database.close();
    }
}
