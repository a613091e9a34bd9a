/*
 * Server stand-in: equipment and materials (物资管理): types with their attribute templates, places,
 * the school's equipment, its patrol records, and adding or changing a piece of equipment.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.text;
import static com.elronix.safeheart.server.UserApi.pick;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class EquipmentApi {
    static void register(ApiServer server) {
        Db db = server.db;
        // 类型与属性模板 (TypeDetail: Name, Hint, Val, Type 0 输入 / 1 勾选); 类型各校通用
        server.on("EquipmentTypeData", body -> {
            if (body.has("SchoolID")) {
                db.find("schools", "fEnterpriseId", need(body, "SchoolID"));
            }
            return Db.tables("Table", db.table("equipment_types"));
        });
        server.on("GetAddressData", body -> {
            String school = need(body, "fSchoolId");
            return Db.rows(db.where("addresses", r -> school.equals(str(r, "fSchoolId"))));
        });
        // fTID / fArea 为空时不限类型 / 区域
        server.on("GetEquipmentDetail", body -> {
            String school = need(body, "fSchoolId");
            String type = str(body, "fTID");
            String area = str(body, "fArea");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : db.where("equipment", r -> school.equals(str(r, "fSchoolId"))
                    && (type == null || type.isEmpty() || type.equals(str(r, "fTID")))
                    && (area == null || area.isEmpty() || area.equals(str(r, "fArea"))))) {
                rows.add(row(server, e));
            }
            JsonObject data = Db.tables("EquipmentList", Db.page(rows, body));
            data.addProperty("fIsSel", 0);
            return data;
        });
        server.on("EquipmentDet", body -> row(server, db.find("equipment", "fID", need(body, "fId"))));
        server.on("EquipmentCheckData", body -> {
            String id = str(db.find("equipment", "fID", need(body, "fId")), "fID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.where("equipment_checks", r -> id.equals(str(r, "fEquipmentID")))) {
                JsonObject row = pick(c, "fID", "fContent", "fCheckTime", "fBearFruit", "fHiddenDangerId");
                row.addProperty("fEmployeeName", HazardApi.userName(db, str(c, "fUserId")));
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "fCheckTime").compareTo(str(a, "fCheckTime")));
            return Db.rows(rows);
        });
        // fID 为空或全零时新增, 否则修改
        server.on("EquipmentInsertOrUp", body -> {
            String id = str(body, "fID");
            boolean add = id == null || id.isEmpty() || RiskApi.NEW_ID.equals(id);
            JsonObject e = add ? new JsonObject() : db.find("equipment", "fID", id);
            String school = str(db.find("schools", "fEnterpriseId", need(body, "fSchoolId")), "fEnterpriseId");
            if (!add && !school.equals(str(e, "fSchoolId"))) {
                throw new ApiServer.ApiError(2, "不是本校的物资");
            }
            e.addProperty("fID", add ? db.nextId("EQ") : id);
            e.addProperty("fSchoolId", school);
            e.addProperty("fTID", str(db.find("equipment_types", "fTID", need(body, "fTID")), "fTID"));
            e.addProperty("fName", need(body, "fName"));
            for (String key : new String[]{"fArea", "fAddress", "fRemarks", "fImgs", "fJSON"}) {
                e.addProperty(key, text(body, key));
            }
            e.addProperty("fIsAutoCheck", num(body, "fIsAutoCheck", 0));
            e.addProperty("fStatus", num(body, "fStatus", 1));
            if (add) {
                e.addProperty("fAddTime", Db.now());
                db.table("equipment").add(e);
            }
            return Db.done(add ? "添加成功" : "修改成功");
        });
    }

    /** An equipment row as the lists and the detail show it: with its type name and first picture. */
    private static JsonObject row(ApiServer server, JsonObject e) throws ApiServer.ApiError {
        JsonObject row = e.deepCopy();
        row.addProperty("fTName", str(server.db.find("equipment_types", "fTID", str(e, "fTID")), "fTName"));
        String imgs = MediaApi.abs(server, str(e, "fImgs"));
        row.addProperty("fImgs", imgs);
        row.addProperty("fImg", imgs == null || imgs.isEmpty() ? null : imgs.split("Ψ")[0]);
        return row;
    }
}
