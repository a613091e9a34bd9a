/*
 * Server stand-in: special inspections (专项检查). A new one copies the template items (special_template_items)
 * into special_items; each item is checked once: fBearFruit 0 unchecked / 1 qualified / 2 unqualified
 * (fHandle 4 not rectified yet, 3 rectified).
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.num0;
import static com.elronix.safeheart.server.HazardApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SpecialApi {

    static void register(ApiServer server) {
        Db db = server.db;
        HazardApi.fromToday(db.table("special"), "fAddTime");
        HazardApi.fromToday(db.table("special_items"), "fExecTime");

        server.on("GetTSpecialData", body -> {
            String school = need(body, "fSchoolId");
            return Db.tables("SpecialList", Db.page(HazardApi.newest(db.where("special", r -> school.equals(str(r, "fSchoolId")))), body));
        });

        server.on("ADDSpecial", body -> {
            String school = str(db.find("schools", "fEnterpriseId", need(body, "fSchoolId")), "fEnterpriseId");
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUid"));
            if (db.table("special_template_items").isEmpty()) {
                throw new ApiServer.ApiError(2, "没有专项检查模板");
            }
            String id = db.nextId("SP");
            JsonObject special = new JsonObject();
            special.addProperty("fSID", id);
            special.addProperty("fSchoolId", school);
            special.addProperty("fName", "专项检查 " + Db.now().substring(0, 10));
            special.addProperty("fAddUser", str(user, "fEntUserId"));
            special.addProperty("fAddTime", Db.now());
            db.table("special").add(special);
            for (JsonObject t : db.table("special_template_items")) {
                JsonObject item = new JsonObject();
                item.addProperty("fDID", db.nextId("SD"));
                item.addProperty("fSID", id);
                for (String key : new String[]{"fSubitem", "fQuestion", "fAccordingTo", "fStandard"}) {
                    item.addProperty(key, text(t, key));
                }
                item.addProperty("fBearFruit", 0);
                item.addProperty("fHandle", 0);
                for (String key : new String[]{"fIMG", "fEndImg", "fRemarks", "fExecutorU", "fExecTime"}) {
                    item.addProperty(key, "");
                }
                db.table("special_items").add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("fNewId", id);
            return data;
        });

        // items of one inspection; fSubitem "" = all; fStatus 0 all, 1 qualified, 2 unqualified, 3 checked, 4 unchecked
        server.on("GetTSpecialDetData", body -> {
            String sid = str(db.find("special", "fSID", need(body, "fSID")), "fSID");
            String subitem = text(body, "fSubitem");
            int status = num(body, "fStatus", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : db.where("special_items", r -> sid.equals(str(r, "fSID")))) {
                int fruit = num0(i, "fBearFruit");
                boolean keep = status == 1 ? fruit == 1 : status == 2 ? fruit == 2 : status == 3 ? fruit != 0 : status != 4 || fruit == 0;
                if (keep && (subitem.isEmpty() || subitem.equals(text(i, "fSubitem")))) {
                    rows.add(i);
                }
            }
            JsonObject data = Db.tables("VSpecialDetList", Db.page(rows, body));
            data.addProperty("fIsSel", 0);
            return data;
        });

        server.on("GetSubitemData", body -> {
            String sid = str(db.find("special", "fSID", need(body, "fSID")), "fSID");
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject i : db.where("special_items", r -> sid.equals(str(r, "fSID")))) {
                names.add(text(i, "fSubitem"));
            }
            JsonArray rows = new JsonArray();
            for (String name : names) {
                JsonObject row = new JsonObject();
                row.addProperty("fSubitem", name);
                rows.add(row);
            }
            return Db.tables("Table", rows);
        });

        server.on("GetTSpecialDet", body -> {
            JsonObject item = db.find("special_items", "fDID", need(body, "fDID")).deepCopy();
            item.addProperty("fIMG", MediaApi.abs(server, text(item, "fIMG")));
            item.addProperty("fEndImg", MediaApi.abs(server, text(item, "fEndImg")));
            return item;
        });

        server.on("SpecialOperate", body -> {
            JsonObject item = db.find("special_items", "fDID", need(body, "fDID"));
            JsonObject user = db.find("users", "fEntUserId", need(body, "fExecutorU"));
            int fruit = num(body, "fBearFruit", 0);
            if (fruit != 1 && fruit != 2) {
                throw new ApiServer.ApiError(3, "参数有误: fBearFruit=" + fruit);
            }
            item.addProperty("fBearFruit", fruit);
            item.addProperty("fHandle", fruit == 2 ? 4 : 0);
            item.addProperty("fIMG", text(body, "fIMG"));
            item.addProperty("fRemarks", text(body, "fRemarks"));
            item.addProperty("fExecutorU", str(user, "fEntUserId"));
            item.addProperty("fExecTime", Db.now());
            return Db.done("检查结果已提交");
        });
    }
}
