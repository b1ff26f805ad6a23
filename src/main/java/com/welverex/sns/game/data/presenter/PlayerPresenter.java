/*
 * Fetches a room's game history and caches it in AppConfig. The request posts room_id and gameType
 * to game/Room/openCard through ApiManager. On success the reply is parsed as a BaseResponse
 * holding a list of strings, and its data is stored under game_history_type only when the code is
 * "0". The view is never called back, and failures are ignored.
 */
package com.welverex.sns.game.data.presenter;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.game.data.listener.PlayUiInterface;
import com.welverex.sns.game.data.response.BaseResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class PlayerPresenter  extends BasePresenter<PlayUiInterface> {
    public PlayerPresenter(PlayUiInterface view) {
        super(view);
    }
    public void getGameHistoryDataFromServer(String roomId,String gameType){
     HashMap<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("gameType", gameType);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object model) {
                Gson parser=new Gson();
                // The anonymous TypeToken subclass keeps the generic list type, which Gson needs
                // in order to build List<String> elements.
                Type type = new TypeToken<BaseResponse<List<String>>>() {
                }.getType();

                // Assumes the success model is the raw JSON string; any other type throws
                // ClassCastException here.
                BaseResponse<List<String>> response = parser.fromJson((String)model, type);
                if(response != null && "0".equals(response.getCode())){//成功
            AppConfig.getInstance().put("game_history_type", response.getData());
                }
            }

            @Override
            public void onFail(Object model) {

            }
        }, "post",map, "game/Room/openCard");
    }
}
