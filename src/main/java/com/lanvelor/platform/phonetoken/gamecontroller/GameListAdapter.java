/*
 * Adapter and presenter for the game list. It parses the list response into games (maps with
 * gameKey, game_Name and status) and tracks which games are on in enabledGames, keyed by gameKey.
 * Row binding reads enabledGames. Single-row switches come from GameSwitchListener, and the
 * all-games switch from switchAllGames; both go through the API with this as the callback target.
 * Responses update enabledGames, refresh rows, and set the header actions through the
 * GameControllerView. On failure, a row is rebound from the unchanged enabledGames, which moves
 * its switch back.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListAdapter extends RecyclerView.Adapter implements GameListView, GameSwitchView {
    /**
     * Both colors are the same amber: highlightColor tints the names of enabled games, and
     * accentColor tints their avatars and the disabled header actions.
     */
    public static int highlightColor = Color.argb(255, 255, 191, 6);
    public static int accentColor = Color.argb(255, 255, 191, 6);
    private Context context;
    Credentials user;
    GameControlApi api;
    /**
     * Rows are in the order the server's data array gives them; row index is the position used by
     * switches and by notifyItemChanged.
     */
    List games = Collections.synchronizedList(new ArrayList()); // 游戏列表
    /**
     * Holds only the keys of games that are on, mapped to their row index; membership decides each
     * switch's checked state.
     */
    Map enabledGames = new HashMap();
    private GameControllerView view;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGame((GameItemViewHolder)holder, position);
    }

    public GameListAdapter(Context context, Credentials user, GameControllerView view) {
        this.context = context;
        this.user = user;
        api = new GameControlClient();
        // The list request starts while the adapter is being built, so the activity needs no
        // separate load call.
        api.loadGameList(user, this);
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public void bindGame(GameItemViewHolder holder, int position) {
        boolean isEnable = false;
        // A game is shown as on only when its key is in enabledGames; the status entry in the map
        // is not consulted here.
        if (!enabledGames.containsKey(((Map) games.get(position)).get("gameKey").toString())) { // 游戏状态未开启
            holder.avatar.setNameAndColors(((Map) games.get(position)).get("game_Name").toString(), Color.GRAY, Color.GRAY);
            holder.nameText.setTextColor(Color.GRAY);
        } else {
            isEnable = true;
            holder.nameText.setTextColor(highlightColor);
            holder.avatar.setNameAndColors(((Map) games.get(position)).get("game_Name").toString(), accentColor, Color.GRAY);
        }
        // The listener is detached before setChecked, because setting the state in code would
        // otherwise fire a switch request for a row that is only being rebound.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked(isEnable);
        holder.nameText.setText(((Map) games.get(position)).get("game_Name").toString());
        // The position is fixed at bind time; a rebind replaces the listener with one for the new
        // position.
        holder.switchButton.setOnCheckedChangeListener(new GameSwitchListener(this, position));
    }

    public GameItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new GameItemViewHolder(layoutInflater.inflate(R.layout.layout_game_list_row_base, parent, false)); // 游戏列表的item
    }

    public void updateGameState(int position, int onOff) {
        if (onOff == 0) {
            // Removing a key that is absent does nothing, so repeating an off update is harmless.
            enabledGames.remove(((Map) games.get(position)).get("gameKey").toString());
            notifyItemChanged(position);
        }
        if (onOff == 1) {
            // The guard keeps the first stored index when a game is already on.
            if (!enabledGames.containsKey(((Map) games.get(position)).get("gameKey").toString())) {
                enabledGames.put(((Map) games.get(position)).get("gameKey").toString(), position);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Both branches just rebind the row. Because enabledGames was not changed, the switch returns
     * to its last confirmed state. Example: the user turns row 2 on, the request fails, its key is
     * still absent, so the rebind unchecks it.
     */
    public void revertGameState(int position, int onOff) {
        if (onOff == 0) {
            notifyItemChanged(position);
        } else if (onOff == 1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void showLoading() {
        view.showLoadingDialog("游戏列表加载中...", true);
    }

    @Override
    public void onGameListResponse(String response) {
        // Drops the response once the user cancelled loading, because the activity is already
        // finishing.
        if (GameControllerActivity.gameListCancelled == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Needs both status and data, with status true; any other reply takes the
                // toast-and-finish path below.
                if (jsonObject.has("status") && jsonObject.has("data") && jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Both collections are rebuilt from scratch, so indexes in enabledGames match
                    // the new rows.
                    enabledGames.clear();
                    games.clear(); // 清除游戏列表
                    int i = 0;
                    while (i < jsonArray.length()) {
                        JSONObject gameJson = jsonArray.getJSONObject(i);
                        HashMap game = new HashMap();
                        // 生成游戏列表
                        game.put("gameKey", gameJson.getString("game"));
                        game.put("game_Name", gameJson.getString("name"));
                        game.put("status", Integer.valueOf(gameJson.getInt("on")));
                        games.add(game);
                        if (gameJson.getInt("on") == 1) {
                            // 把已经开启的游戏加到已开启的游戏表里
                            enabledGames.put(gameJson.getString("game"), Integer.valueOf(i));
                        }
                        i++;
                    }
                    view.showGameList();
                    view.dismissLoading();
                    // An empty list is both all-on (0 == 0) and none-on: "all off" is set enabled,
                    // then disabled, and "all on" is disabled. A mixed list leaves both actions as
                    // they were.
                    if (isAllEnabled()) {
                        view.setAllOffEnabled(true);
                        view.setAllOnEnabled(false);
                    }
                    if (isNoneEnabled()) {
                        view.setAllOffEnabled(false);
                        return;
                    }
                    return;
                }
                view.showToast("无法加载游戏列表，请检查网络");
                view.dismissLoading();
                view.finishActivity();
            } catch (JSONException e) {
                e.printStackTrace();
                view.showToast("无法加载游戏列表，请检查网络");
                view.dismissLoading();
                view.finishActivity();
            }
        }
    }

    @Override
    public void onGameListError() {
        view.showToast("无法加载游戏列表，请检查网络");
        view.dismissLoading();
        view.finishActivity();
    }

    @Override
    public void showSwitchLoading() {
        view.showLoadingDialog("  处理中...  ", false);
    }

    @Override
    public void onSwitchResponse(String response, int onOff, int index) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or false status means the server refused the switch, so the row is rebound
            // to its confirmed state.
            if (!jsonObject.has("status") || !jsonObject.getBoolean("status")) {
                if (onOff == 1) {
                    revertGameState(index, 0);
                } else if (onOff == 0) {
                    revertGameState(index, 1);
                }
                view.dismissLoading();
                view.showToast("改变游戏控制状态失败，请检查网络");
            } else if (index != -1) {
                if (onOff == 1) {
                    ((Map) games.get(index)).put("status", 1);
                    updateGameState(index, 1);
                    if (isAllEnabled()) {
                        view.setAllOnEnabled(false);
                    }
                    view.setAllOffEnabled(true);
                    view.showToast(String.valueOf(((Map) games.get(index)).get("game_Name").toString()) + " 开启成功");
                } else if (onOff == 0) {
                    ((Map) games.get(index)).put("status", 0);
                    updateGameState(index, 0);
                    // After a single game is turned off, "all on" is allowed, and "all off" is
                    // disabled once none remain on.
                    view.setAllOnEnabled(true);
                    if (isNoneEnabled()) {
                        view.setAllOffEnabled(false);
                    }
                    view.setAllOnEnabled(true);
                    view.showToast(String.valueOf(((Map) games.get(index)).get("game_Name").toString()) + " 关闭成功");
                    MobclickAgent.onEvent(context, "CloseGame");
                }
                view.dismissLoading();
            } else if (index == -1) {
                // Index -1 marks the all-games request from switchAllGames; every row is updated
                // together.
                setAllGamesStatus(onOff);
                if (onOff == 0) {
                    view.setAllOnEnabled(true);
                    view.setAllOffEnabled(false);
                    view.showToast("所有游戏" + "  关闭成功");
                } else if (onOff == 1) {
                    view.setAllOnEnabled(false);
                    view.setAllOffEnabled(true);
                    view.showToast("所有游戏" + "  开启成功");
                }
                view.dismissLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable reply is treated as a failure: the row is rebound to its previous
            // state.
            revertGameState(index, onOff == 1 ? 0 : 1);
            view.dismissLoading();
            view.showToast("改变游戏控制状态失败，请稍后再试");
        }
    }

    @Override
    public void onSwitchFailed(int onOff, int index) {
        if (onOff == 1) {
            revertGameState(index, 0);
        } else if (onOff == 0) {
            revertGameState(index, 1);
        }
        view.showToast("改变游戏控制状态失败，请检查网络");
        view.dismissLoading();
        // Records a Umeng analytics event for the failed switch.
        MobclickAgent.onEvent(context, "ChangeGameFailed");
    }

    /**
     * Counts rather than checking keys, which relies on enabledGames holding only keys that are in
     * games.
     */
    public boolean isAllEnabled() {
        return enabledGames.size() == games.size(); // 已经开启的游戏数 = 游戏列表
    }

    public boolean isNoneEnabled() {
        return enabledGames.size() == 0;
    }

    /**
     * Sets each row's status and the enabled set to match the all-games switch, then rebinds every
     * row, which redraws the switches.
     */
    public void setAllGamesStatus(int onOff) {
        if (onOff == 0) {
            for (int i = 0; i < games.size(); i++) {
                ((Map) games.get(i)).put("status", 0);
                enabledGames.clear();
            }
            notifyDataSetChanged();
        } else if (onOff == 1) {
            for (int i = 0; i < games.size(); i++) {
                ((Map) games.get(i)).put("status", 1);
                enabledGames.put(((Map) games.get(i)).get("gameKey").toString(), Integer.valueOf(i));
            }
            notifyDataSetChanged();
        }
    }

    public void switchAllGames(int onOff) {
        // The key "all" with index -1 tells onSwitchResponse to update every row instead of one.
        api.switchGame(user, "all", onOff, -1, this);
    }
}
