/*
 * Server stand-in: the people pickers (receivers, positions, the school's people, the address book)
 * and the engineer's school list.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.UserApi.pick;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ContactApi {

    static void register(ApiServer server) {
        Db db = server.db;
        // 工程师: 负责的各学校; 其他人: 本校
        server.on("getSchoolList", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fEntUserId"));
            List<JsonObject> rows = new ArrayList<>();
            for (String id : schoolsOf(db, user)) {
                rows.add(db.find("schools", "fEnterpriseId", id));
            }
            rows.sort(Comparator.comparing(r -> String.valueOf(str(r, "finitial"))));
            return Db.tables("Table", rows);
        });
        // 接收人: fPosition 岗位名, fName 姓名关键字, fIsSUB "1" 时不含本人
        server.on("GetReverUsers", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserId"));
            String position = str(body, "fPosition");
            String name = str(body, "fName");
            boolean others = "1".equals(str(body, "fIsSUB"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : peopleOf(db, schoolsOf(db, user))) {
                if ((position == null || position.isEmpty() || position.equals(str(u, "fPositionName")))
                        && (name == null || name.isEmpty() || str(u, "fEmployeeName").contains(name))
                        && !(others && str(u, "fEntUserId").equals(str(user, "fEntUserId")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("fUserId", str(u, "fEntUserId"));
                    row.addProperty("fUserName", str(u, "fEmployeeName"));
                    row.addProperty("fUserImg", str(u, "fUserLogo"));
                    row.addProperty("fPosition", str(u, "fPositionName"));
                    row.addProperty("finitial", str(u, "finitial"));
                    rows.add(row);
                }
            }
            return Db.tables("Table", rows);
        });
        server.on("GetPositions", body -> {
            String school = need(body, "fSchoolID");
            return Db.tables("Table", db.where("positions", r -> school.equals(str(r, "fSchoolID"))));
        });
        // 两条路径同名 (api/app 与 api/App): 本校人员
        server.on("GetSchoolUsers", body -> {
            String school = need(body, "fEnterpriseId");
            db.find("schools", "fEnterpriseId", school);
            List<String> one = new ArrayList<>();
            one.add(school);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : peopleOf(db, one)) {
                JsonObject row = pick(u, "fEntUserId", "fEmployeeId", "fEmployeeName", "finitial", "fPositionName");
                row.addProperty("falphabet", str(u, "finitial"));
                rows.add(row);
            }
            return Db.tables("Table", rows);
        });
        server.on("GetAddBook", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : peopleOf(db, schoolsOf(db, user))) {
                JsonObject row = new JsonObject();
                row.addProperty("fUserImg", str(u, "fUserLogo"));
                row.addProperty("fUserName", str(u, "fEmployeeName"));
                row.addProperty("fMobile", str(u, "fMobile"));
                rows.add(row);
            }
            return Db.tables("Table", rows);
        });
    }

    /** The schools a user works for: an engineer's from user_schools, anyone else's own. */
    static List<String> schoolsOf(Db db, JsonObject user) {
        List<String> ids = new ArrayList<>();
        if ("3".equals(str(user, "fUserType"))) {
            for (JsonObject r : db.where("user_schools", r -> str(user, "fEntUserId").equals(str(r, "fEntUserId")))) {
                ids.add(str(r, "fEnterpriseId"));
            }
        }
        if (ids.isEmpty()) {
            ids.add(str(user, "fEnterpriseId"));
        }
        return ids;
    }

    /** The people of the schools (members and the engineers serving them), by initial then name. */
    static List<JsonObject> peopleOf(Db db, List<String> schools) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject u : db.table("users")) {
            boolean in = schools.contains(str(u, "fEnterpriseId"));
            for (JsonObject r : db.where("user_schools", r -> str(u, "fEntUserId").equals(str(r, "fEntUserId")))) {
                in |= schools.contains(str(r, "fEnterpriseId"));
            }
            if (in) {
                people.add(u);
            }
        }
        people.sort(Comparator.comparing((JsonObject r) -> String.valueOf(str(r, "finitial"))).thenComparing(r -> str(r, "fEmployeeName")));
        return people;
    }
}
