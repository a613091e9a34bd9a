/*
 * Server stand-in: sign-in and the user's own data.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.str;

import com.google.gson.JsonObject;

class UserApi {

    static void register(ApiServer server) {
        Db db = server.db;
        server.on("login", body -> {
            String mobile = need(body, "fMobile");
            String pwd = need(body, "fPwd");
            for (JsonObject user : db.table("users")) {
                if (mobile.equals(str(user, "fMobile"))) {
                    if (!pwd.equals(str(user, "fPassword"))) {
                        throw new ApiServer.ApiError(4, "密码错误");
                    }
                    return user.deepCopy();
                }
            }
            throw new ApiServer.ApiError(5, "账号不存在");
        });
    }
}
