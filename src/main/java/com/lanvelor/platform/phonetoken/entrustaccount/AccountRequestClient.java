/*
 * Sends the entrust query and submit requests, each through a new HttpClient carrying the user and
 * t query parameters. The shared static HttpClient cache is cleared before every send. Replies are
 * wrapped in EntrustQueryCallback or EntrustUpdateCallback and passed on to the callback the
 * caller supplies.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import java.util.ArrayList;

public class AccountRequestClient
    implements AccountRequester
{

    public AccountRequestClient()
    {
    }

    @Override
    public void queryEntrust(String user, String t, AccountsCallback accountscallback)
    {
        com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
        com.toolkit.core.HttpClient.cache.clear();
        EntrustQueryCallback entrustquerycallback = new EntrustQueryCallback(this, accountscallback);
        com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
        params.addQueryStringParameter("user", user);
        params.addQueryStringParameter("t", t);
        client.send(com.toolkit.core.http.request.HttpMethod.GET, com.lanvelor.phonetoken.util.EncodedConfig.queryEntrustUrl, params, entrustquerycallback);
    }

    /**
     * items must hold only AccountItem objects; any other element throws ClassCastException when
     * it is cast in the loop.
     */
    @Override
    public void submitEntrust(String user, String t, ArrayList items, ReleaseCallback releasecallback)
    {
        com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
        com.toolkit.core.HttpClient.cache.clear();
        EntrustUpdateCallback entrustupdatecallback = new EntrustUpdateCallback(this, releasecallback);
        com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
        params.addQueryStringParameter("user", user);
        params.addQueryStringParameter("t", t);
        String gameNames = "";
        String info = "";
        // entries are "gameId|serverId|accountId" joined by "|||", game names joined by "|"
        for (int i = 0; i < items.size(); i++)
        {
            // Example: items (1,2,3,"A") and (4,5,6,"B") give info "1|2|3|||4|5|6" and gameName
            // "A|B". An empty list sends both as empty strings.
            info = (new StringBuilder(String.valueOf(info))).append(((AccountItem)items.get(i)).gameId).append("|").append(((AccountItem)items.get(i)).serverId).append("|").append(((AccountItem)items.get(i)).accountId).toString();
            gameNames = (new StringBuilder(String.valueOf(gameNames))).append(((AccountItem)items.get(i)).gameName).toString();
            // The separators are appended after every item except the last, so no trailing
            // separator remains.
            if (i != items.size() - 1)
            {
                info = (new StringBuilder(String.valueOf(info))).append("|||").toString();
                gameNames = (new StringBuilder(String.valueOf(gameNames))).append("|").toString();
            }
        }

        params.addQueryStringParameter("info", info);
        params.addQueryStringParameter("gameName", gameNames);
        // Submit uses POST and query uses GET, but both put their fields in the query string.
        client.send(com.toolkit.core.http.request.HttpMethod.POST, com.lanvelor.phonetoken.util.EncodedConfig.submitEntrustUrl, params, entrustupdatecallback);
    }
}
