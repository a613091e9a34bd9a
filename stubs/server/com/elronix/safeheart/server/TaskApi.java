/*
 * Server stand-in: tasks (我的任务). Tasks handed from one user to another, with sub-tasks (fParentID), attachments
 * and result files, forwarding and finishing; the reminder choices and the task templates.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.num0;
import static com.elronix.safeheart.server.HazardApi.split;
import static com.elronix.safeheart.server.HazardApi.text;
import static com.elronix.safeheart.server.HazardApi.userName;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class TaskApi {
    static final String[] TYPE_NAMES = {"普通任务", "应急任务", "安全教育", "教职工培训", "食品安全", "校车安全", "校内隐患", "校园周边"};
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    static void register(ApiServer server) {
        Db db = server.db;
        HazardApi.fromToday(db.table("tasks"), "fBeginTime", "fEndTime", "fAddTime", "fUptime");

        server.on("GetRemendCfg", body -> {
            need(body, "fUserId");
            return Db.tables("Table", db.table("remind_dict"));
        });

        // Adds a task to each receiver (several ids joined by "," or "Ψ" make a batch), under fParentID if given.
        server.on("TaskAdd", body -> {
            JsonObject creator = db.find("users", "fEntUserId", need(body, "fUserId"));
            String title = need(body, "fTitle");
            String end = time(body, "fEndTime", true);
            String begin = time(body, "fBeginTime", false);
            String parentId = str(body, "fParentID");
            JsonObject parent = parentId == null || parentId.isEmpty() || RiskApi.NEW_ID.equals(parentId)
                    ? null : db.find("tasks", "fTaskID", parentId);
            int type = num(body, "fTaskType", parent == null ? 0 : num(parent, "fTaskType", 0));
            if (type < 0 || type >= TYPE_NAMES.length) {
                throw new ApiServer.ApiError(3, "参数有误: fTaskType=" + type);
            }
            List<JsonObject> receivers = new ArrayList<>();
            for (String id : ids(need(body, "fReceiverUser"))) {
                receivers.add(db.find("users", "fEntUserId", id));
            }
            for (JsonObject receiver : receivers) {
                JsonObject task = new JsonObject();
                String id = db.nextId("T");
                task.addProperty("fTaskID", id);
                task.addProperty("fParentID", parent == null ? "" : str(parent, "fTaskID"));
                task.addProperty("fSchoolID", parent != null ? str(parent, "fSchoolID") : str(receiver, "fEnterpriseId"));
                task.addProperty("fTitle", title);
                task.addProperty("fContent", text(body, "fContent"));
                task.addProperty("fCreateUser", str(creator, "fEntUserId"));
                task.addProperty("fReceiverUser", str(receiver, "fEntUserId"));
                task.addProperty("fBeginTime", begin.isEmpty() ? Db.now() : begin);
                task.addProperty("fEndTime", end);
                task.addProperty("fRemindType", num(body, "fRemindType", 0));
                task.addProperty("fRepeatType", num(body, "fRepeatType", 0));
                task.addProperty("fRepeatConfig", num(body, "fRepeatConfig", 0));
                task.addProperty("fTaskType", type);
                task.addProperty("fSourceType", num(body, "fSourceType", 0));
                task.addProperty("fstatus", 1);
                task.addProperty("fUptime", "");
                task.addProperty("fFinishContent", "");
                task.addProperty("fAddTime", Db.now());
                db.table("tasks").add(task);
                addFiles(db, id, 0, str(body, "fFileUrls"));
            }
            return Db.done(receivers.size() > 1 ? "已发布" + receivers.size() + "个任务" : "任务发布成功");
        });

        // My tasks: fTaskType "1" launched by me / "2" assigned to me / "-99" both; fStatus "1"/"2"/"-99";
        // fTime "3"/"7" added in the last days / "-99"; fType the task type or -1.
        server.on("GetTasks", body -> {
            String user = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            String mine = text(body, "fTaskType");
            String status = text(body, "fStatus");
            int days = num(body, "fTime", -99);
            int type = num(body, "fType", -1);
            String since = days > 0 ? new SimpleDateFormat(FORMAT).format(shift(new Date(), -days)) : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.table("tasks")) {
                boolean launched = user.equals(str(t, "fCreateUser"));
                boolean assigned = user.equals(str(t, "fReceiverUser"));
                if (("1".equals(mine) ? launched : "2".equals(mine) ? assigned : launched || assigned)
                        && (!("1".equals(status) || "2".equals(status)) || status.equals(str(t, "fstatus")))
                        && text(t, "fAddTime").compareTo(since) >= 0
                        && (type < 0 || type == num(t, "fTaskType", 0))) {
                    rows.add(taskRow(db, t));
                }
            }
            return Db.tables("Table", HazardApi.newest(rows));
        });

        // A task: Table its ancestors (root first), Table1 itself with what the user may do, Table2 attachments,
        // Table3 result files, Table4 sub-tasks.
        server.on("GetTaskDet", body -> {
            String user = need(body, "fUserId");
            JsonObject task = db.find("tasks", "fTaskID", need(body, "fTaskID"));
            List<JsonObject> chain = new ArrayList<>();
            for (JsonObject p = parent(db, task); p != null; p = parent(db, p)) {
                JsonObject row = new JsonObject();
                row.addProperty("fTaskID", str(p, "fTaskID"));
                row.addProperty("fTitle", str(p, "fTitle"));
                chain.add(0, row);
            }
            JsonObject row = taskRow(db, task);
            boolean open = num(task, "fstatus", 1) == 1;
            boolean creator = user.equals(str(task, "fCreateUser"));
            boolean receiver = user.equals(str(task, "fReceiverUser"));
            row.addProperty("fIsUpdate", creator && open ? 1 : 0);
            row.addProperty("fIsAddTask", (creator || receiver) && open ? 1 : 0);
            row.addProperty("fIsSubmit", receiver && open ? 1 : 0);
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject c : children(db, str(task, "fTaskID"))) {
                children.add(childRow(db, c));
            }
            return Db.tables("Table", chain, "Table1", UserApi.one(row), "Table2", files(server, str(task, "fTaskID"), 0, true),
                    "Table3", files(server, str(task, "fTaskID"), 1, true), "Table4", children);
        });

        // Edits an open task; fFileUrls is its whole new list of attachments.
        server.on("TaskUp", body -> {
            JsonObject task = open(db, need(body, "fTaskID"));
            String receiver = str(db.find("users", "fEntUserId", need(body, "fReceiverUser")), "fEntUserId");
            String begin = time(body, "fBeginTime", false);
            task.addProperty("fTitle", need(body, "fTitle"));
            task.addProperty("fContent", text(body, "fContent"));
            task.addProperty("fReceiverUser", receiver);
            task.addProperty("fBeginTime", begin.isEmpty() ? str(task, "fBeginTime") : begin);
            task.addProperty("fEndTime", time(body, "fEndTime", true));
            String id = str(task, "fTaskID");
            List<String> urls = split(text(body, "fFileUrls"));
            db.table("task_files").removeIf(f -> id.equals(str(f, "fTaskID")) && num0(f, "fKind") == 0 && !urls.contains(MediaApi.abs(server, str(f, "fUrl"))));
            for (JsonObject f : db.where("task_files", f -> id.equals(str(f, "fTaskID")) && num0(f, "fKind") == 0)) {
                urls.remove(MediaApi.abs(server, str(f, "fUrl")));
            }
            addFiles(db, id, 0, String.join("Ψ", urls));
            return Db.done("任务已修改");
        });

        server.on("TaskFileDel", body -> {
            String id = str(db.find("tasks", "fTaskID", need(body, "fTaskID")), "fTaskID");
            List<String> fileIds = ids(need(body, "fFileIDs"));
            if (!db.table("task_files").removeIf(f -> id.equals(str(f, "fTaskID")) && fileIds.contains(str(f, "fFileID")))) {
                throw new ApiServer.ApiError(2, "未找到: fFileIDs=" + String.join(",", fileIds));
            }
            return Db.done("附件已删除");
        });

        // Deletes a task its creator launched, with its sub-tasks and files.
        server.on("taskDel", body -> {
            JsonObject task = db.find("tasks", "fTaskID", need(body, "fTaskID"));
            if (!need(body, "fUserId").equals(str(task, "fCreateUser"))) {
                throw new ApiServer.ApiError(4, "只有创建人可以删除任务");
            }
            List<String> gone = new ArrayList<>();
            gone.add(str(task, "fTaskID"));
            for (int i = 0; i < gone.size(); i++) {
                for (JsonObject c : children(db, gone.get(i))) {
                    gone.add(str(c, "fTaskID"));
                }
            }
            db.table("tasks").removeIf(t -> gone.contains(str(t, "fTaskID")));
            db.table("task_files").removeIf(f -> gone.contains(str(f, "fTaskID")));
            return Db.done("任务已删除");
        });

        server.on("GetChildTasks", body -> {
            need(body, "fUserId");
            String id = str(db.find("tasks", "fTaskID", need(body, "fTaskID")), "fTaskID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : children(db, id)) {
                rows.add(childRow(db, c));
            }
            return Db.tables("Table", rows);
        });

        // Forwards (转发) an open task to another person.
        server.on("TaskRetransmission", body -> {
            JsonObject task = open(db, need(body, "fID"));
            need(body, "fOperateUser");
            task.addProperty("fReceiverUser", str(db.find("users", "fEntUserId", need(body, "fReceiveUser")), "fEntUserId"));
            return Db.done("任务已转发");
        });

        // Finishes an open task with its result note and files.
        server.on("TaskFinish", body -> {
            JsonObject task = open(db, need(body, "fTaskID"));
            task.addProperty("fstatus", 2);
            task.addProperty("fUptime", Db.now());
            task.addProperty("fFinishContent", text(body, "fContent"));
            addFiles(db, str(task, "fTaskID"), 1, str(body, "fFileUrls"));
            return Db.done("任务已完成");
        });

        server.on("GetTaskFiles", body -> {
            String id = str(db.find("tasks", "fTaskID", need(body, "fTaskID")), "fTaskID");
            return Db.tables("Table", files(server, id, 0, false));
        });

        server.on("GetTaskTempletList", body -> {
            String name = text(body, "fTName");
            return Db.tables("PageList", Db.page(db.where("task_templates", t -> text(t, "fTName").contains(name)), body));
        });

        // A template's sub-tasks, and the files offered with them: the template's and those of the task
        // (fTaskID) the sub-tasks go under.
        server.on("GetTaskTempletSonList", body -> {
            String tid = str(db.find("task_templates", "fTID", need(body, "fTID")), "fTID");
            String taskId = text(body, "fTaskID");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : db.where("task_template_items", i -> tid.equals(str(i, "fTID")))) {
                JsonObject row = item.deepCopy();
                row.addProperty("fUserId", "");
                for (JsonObject r : db.where("remind_dict", r -> str(r, "fDicKey").equals(str(item, "fRemindType")))) {
                    row.addProperty("fRemindTypeName", str(r, "fDicValue"));
                }
                items.add(row);
            }
            List<JsonObject> files = new ArrayList<>();
            for (JsonObject f : db.where("task_template_files", f -> tid.equals(str(f, "fTID")))) {
                JsonObject row = f.deepCopy();
                row.addProperty("fTaskID", "");
                row.addProperty("fUrl", MediaApi.abs(server, str(f, "fUrl")));
                files.add(row);
            }
            if (!taskId.isEmpty() && !RiskApi.NEW_ID.equals(taskId)) {
                db.find("tasks", "fTaskID", taskId);
                files.addAll(files(server, taskId, 0, false));
            }
            return Db.tables("TempTaskList", items, "TaskFileList", files);
        });

        // The school's tasks added between fBeginTime and fEndTime (yyyy-MM-dd), of one receiver (fUID) or all;
        // fStatus "1" in progress / "2" finished / "-99" all.
        server.on("getTaskStatisticsData", body -> {
            String status = text(body, "fStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : StatisticsApi.tasks(db, body)) {
                if (!("1".equals(status) || "2".equals(status)) || status.equals(str(t, "fstatus"))) {
                    rows.add(taskRow(db, t));
                }
            }
            JsonObject data = Db.tables("Table", Db.page(HazardApi.newest(rows), body));
            data.addProperty("fRecordCount", rows.size());
            return data;
        });
    }

    /** A task as the lists and the detail show it. */
    static JsonObject taskRow(Db db, JsonObject t) throws ApiServer.ApiError {
        JsonObject row = t.deepCopy();
        List<JsonObject> children = children(db, str(t, "fTaskID"));
        int type = num(t, "fTaskType", 0);
        row.addProperty("fID", str(t, "fTaskID"));
        row.addProperty("ftitle", str(t, "fTitle"));
        row.addProperty("fTaskTypeName", type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "");
        row.addProperty("fCreateUserName", userName(db, str(t, "fCreateUser")));
        row.addProperty("fEmployeeName", userName(db, str(t, "fReceiverUser")));
        row.addProperty("fStatusName", statusName(t));
        row.addProperty("fTotalCount", children.size());
        row.addProperty("fFinCount", (int) children.stream().filter(c -> num0(c, "fstatus") == 2).count());
        return row;
    }

    private static JsonObject childRow(Db db, JsonObject c) {
        JsonObject row = new JsonObject();
        row.addProperty("fID", str(c, "fTaskID"));
        row.addProperty("fTitle", str(c, "fTitle"));
        row.addProperty("fEmployeeName", userName(db, str(c, "fReceiverUser")));
        row.addProperty("fStatusName", statusName(c));
        return row;
    }

    private static String statusName(JsonObject t) {
        return num0(t, "fstatus") == 2 ? "已完成" : "进行中";
    }

    private static List<JsonObject> children(Db db, String id) {
        return db.where("tasks", t -> id.equals(str(t, "fParentID")));
    }

    private static JsonObject parent(Db db, JsonObject task) throws ApiServer.ApiError {
        String id = str(task, "fParentID");
        return id == null || id.isEmpty() ? null : db.find("tasks", "fTaskID", id);
    }

    /** A task that is still in progress. */
    private static JsonObject open(Db db, String id) throws ApiServer.ApiError {
        JsonObject task = db.find("tasks", "fTaskID", id);
        if (num0(task, "fstatus") == 2) {
            throw new ApiServer.ApiError(4, "任务已完成");
        }
        return task;
    }

    /** A task's files of one kind (0 attachments, 1 results), keyed as GetTaskDet (lower case) or GetTaskFiles. */
    private static List<JsonObject> files(ApiServer server, String id, int kind, boolean lower) {
        Db db = server.db;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : db.where("task_files", f -> id.equals(str(f, "fTaskID")) && num0(f, "fKind") == kind)) {
            JsonObject row = new JsonObject();
            row.addProperty(lower ? "ffileid" : "fFileID", str(f, "fFileID"));
            row.addProperty(lower ? "ffilename" : "fFileName", str(f, "fFileName"));
            row.addProperty(lower ? "ftype" : "fType", str(f, "fType"));
            row.addProperty(lower ? "furl" : "fUrl", MediaApi.abs(server, str(f, "fUrl")));
            if (!lower) {
                row.addProperty("fTaskID", id);
            }
            rows.add(row);
        }
        return rows;
    }

    /** Files from "Ψ"-joined URLs: the name is the URL's last segment, the type its extension. */
    private static void addFiles(Db db, String taskId, int kind, String urls) {
        for (String url : split(urls)) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            JsonObject file = new JsonObject();
            file.addProperty("fFileID", db.nextId("F"));
            file.addProperty("fTaskID", taskId);
            file.addProperty("fKind", kind);
            file.addProperty("fFileName", name);
            file.addProperty("fType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "");
            file.addProperty("fUrl", url);
            db.table("task_files").add(file);
        }
    }

    /** A time "yyyy-MM-dd HH:mm" ("" when absent and not required). */
    private static String time(JsonObject body, String key, boolean required) throws ApiServer.ApiError {
        String s = required ? need(body, key) : text(body, key);
        if (!s.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT);
            format.setLenient(false);
            try {
                format.parse(s);
            } catch (ParseException e) {
                throw new ApiServer.ApiError(3, "参数有误: " + key + "=" + s);
            }
        }
        return s;
    }

    /** The non-empty parts of a list joined by "," or "Ψ". */
    static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split("[,Ψ]")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The names of comma- or "Ψ"-joined user ids, joined by ",". */
    static String userNames(Db db, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids(ids == null ? "" : ids)) {
            names.add(userName(db, id));
        }
        return String.join(",", names);
    }

    private static Date shift(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
