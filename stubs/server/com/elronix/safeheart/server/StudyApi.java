/*
 * Server stand-in: the study corner (学习园地): articles to read and tests to answer, scored by the
 * stored right answers.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.UserApi.pick;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudyApi {

    static void register(ApiServer server) {
        Db db = server.db;
        // fReadType 0 未读/未测, 1 已读/已测
        server.on("GetLearningByStudyList", body -> {
            String school = need(body, "fSchoolID");
            String uid = need(body, "fUid");
            int readType = num(body, "fReadType", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : HazardApi.newest(db.where("study", r -> school.equals(str(r, "fSchoolID"))))) {
                if ((state(db, str(s, "fID"), uid) != null ? 1 : 0) == readType) {
                    JsonObject row = pick(s, "fID", "fType", "fTitle");
                    row.addProperty("fAddTimeStr", str(s, "fAddTime"));
                    rows.add(row);
                }
            }
            return Db.tables("PageList", Db.page(rows, body));
        });
        // 打开文章即记为已读
        server.on("GetLearningByStudyDet", body -> {
            JsonObject s = db.find("study", "fID", need(body, "fID"));
            String uid = str(db.find("users", "fEntUserId", need(body, "fUid")), "fEntUserId");
            JsonObject state = state(db, str(s, "fID"), uid);
            if (state == null && num(s, "fType", 1) == 1) {
                state = mark(db, str(s, "fID"), uid, 0);
            }
            JsonObject det = pick(s, "fTitle", "fContent");
            det.addProperty("fAppendix", MediaApi.abs(server, str(s, "fAppendix")));
            List<JsonObject> titles = new ArrayList<>();
            for (JsonObject q : questions(db, str(s, "fID"))) {
                titles.add(pick(q, "fTID", "fTitle", "fAnswer", "fTitleType"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("fScore", state == null ? 0 : num(state, "fScore", 0));
            data.add("Det", det);
            data.add("TitleList", Db.rows(titles));
            return data;
        });
        // fAnswerList: "<fTID>|<选项>,<fTID>|<选项>" 每个所选项一对
        server.on("AnswerOperate", body -> {
            JsonObject s = db.find("study", "fID", need(body, "fID"));
            String id = str(s, "fID");
            String uid = str(db.find("users", "fEntUserId", need(body, "fUid")), "fEntUserId");
            List<JsonObject> questions = questions(db, id);
            if (questions.isEmpty()) {
                throw new ApiServer.ApiError(3, "该学习内容没有试题");
            }
            Map<String, List<String>> chosen = new LinkedHashMap<>();
            for (JsonObject q : questions) {
                chosen.put(str(q, "fTID"), new ArrayList<>());
            }
            for (String pair : need(body, "fAnswerList").split(",")) {
                String[] parts = pair.split("\\|", 2);
                if (parts.length < 2 || !chosen.containsKey(parts[0])) {
                    throw new ApiServer.ApiError(3, "答案有误: " + pair);
                }
                chosen.get(parts[0]).add(parts[1]);
            }
            List<JsonObject> results = new ArrayList<>();
            int right = 0;
            for (JsonObject q : questions) {
                // 所选项按选项原有顺序连接, 多选题与 fNormalAnswer 的写法一致
                List<String> picked = new ArrayList<>();
                for (String option : str(q, "fAnswer").split(",")) {
                    if (chosen.get(str(q, "fTID")).contains(option)) {
                        picked.add(option);
                    }
                }
                if (picked.size() != chosen.get(str(q, "fTID")).size()) {
                    throw new ApiServer.ApiError(3, "选项有误: " + str(q, "fTitle"));
                }
                String answer = String.join(",", picked);
                right += answer.equals(str(q, "fNormalAnswer")) ? 1 : 0;
                JsonObject row = pick(q, "fTitle", "fAnswer", "fNormalAnswer");
                row.addProperty("fUserAnswer", answer);
                results.add(row);
            }
            int score = Math.round(right * 100f / questions.size());
            JsonObject state = state(db, id, uid);
            if (state == null) {
                mark(db, id, uid, score);
            } else {
                state.addProperty("fScore", score);
            }
            JsonObject data = new JsonObject();
            data.addProperty("fScore", score);
            data.add("TitleList", Db.rows(results));
            return data;
        });
    }

    /** How many of the school's articles and tests the user has not yet read or taken. */
    static int unread(Db db, String uid, String school) {
        int n = 0;
        for (JsonObject s : db.where("study", r -> school.equals(str(r, "fSchoolID")))) {
            n += state(db, str(s, "fID"), uid) == null ? 1 : 0;
        }
        return n;
    }

    static JsonObject state(Db db, String id, String uid) {
        for (JsonObject r : db.table("study_user")) {
            if (id.equals(str(r, "fID")) && uid.equals(str(r, "fUid"))) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject mark(Db db, String id, String uid, int score) {
        JsonObject row = new JsonObject();
        row.addProperty("fID", id);
        row.addProperty("fUid", uid);
        row.addProperty("fScore", score);
        db.table("study_user").add(row);
        return row;
    }

    private static List<JsonObject> questions(Db db, String id) {
        List<JsonObject> rows = db.where("study_questions", r -> id.equals(str(r, "fID")));
        rows.sort((a, b) -> str(a, "fTID").compareTo(str(b, "fTID")));
        return rows;
    }
}
