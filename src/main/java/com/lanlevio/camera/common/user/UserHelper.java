/*
 * Makes a random UUID on the first call and stores it under sp_key_user_id in user_cache. Later
 * calls return the stored id.
 */
package com.lanlevio.camera.common.user;

import com.lib.common.utils.SpUtils;

import java.util.UUID;

/**
 * The user id: made once, then read from storage.
 */
public class UserHelper {

    public static String getUserId() {
        SpUtils sp = SpUtils.getSp("user_cache");
        String id = sp.getString("sp_key_user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.putString("sp_key_user_id", id);
        }
        return id;
    }
}
