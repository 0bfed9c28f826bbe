/*
 * Holds a user's token, uuid, nickname and bind flag, and renders the first three as a JSON
 * string.
 */
package com.lorletec.tv.sdk.account;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {


    public String accessToken;
    public String uuid;
    public String nickName;
    public boolean isBind;




    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // Prefixing "" turns a null field into the text "null" instead of dropping the key;
            // isBind is not written.
            obj.put("nickName", "" + nickName);
            obj.put("token", "" + accessToken);
            obj.put("uuid", "" + uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
