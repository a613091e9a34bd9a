/*
 * Server stand-in: risk management (风险管理). The catalogue of risks with their control measures, the school's
 * registered risk sources with their LEC scores, the inspection batches of their measures, governance of the
 * deficient ones, and the enterprise risk identification.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.num0;
import static com.elronix.safeheart.server.HazardApi.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class RiskApi {
    /** The id the app sends for a source that is not registered yet. */
    static final String NEW_ID = "00000000-0000-0000-0000-000000000000";

    static void register(ApiServer server) {
        Db db = server.db;

        // The catalogue, searched by name.
        server.on("GetRiskSourcesData", body -> {
            String name = str(body, "fRName");
            return Db.tables("Table", db.where("risk_catalog",
                    r -> name == null || name.isEmpty() || str(r, "fRName").contains(name)));
        });

        // The control measures of one catalogue risk.
        server.on("GetTRiskSourcesDataDet", body -> {
            String rid = db.find("risk_catalog", "fRID", need(body, "fRID")).get("fRID").getAsString();
            return Db.tables("Table", db.where("risk_catalog_measures", m -> rid.equals(str(m, "fRID"))));
        });

        // The school's risk sources; fStatus 0 all / 1 under-controlled / 2 controlled, fRClassify "0" all,
        // fRRank "0" all.
        server.on("GetRiskSourcesList", body -> {
            String school = need(body, "fSchoolID");
            String status = str(body, "fStatus");
            String classify = str(body, "fRClassify");
            String rank = str(body, "fRRank");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject source : db.where("school_risks", s -> school.equals(str(s, "fSchoolID")))) {
                JsonObject row = sourceRow(server, db, source);
                if (("1".equals(status) && administer(db, source) != 1) || ("2".equals(status) && administer(db, source) == 1)
                        || (!all(classify) && !classify.equals(str(row, "fRClassify")))
                        || (!all(rank) && !rank.equals(str(row, "fRRank")))) {
                    continue;
                }
                rows.add(row);
            }
            return Db.tables("Table", rows);
        });

        // One source: Table its row, Table1 its inspection batches, Table2 the measures of every batch.
        server.on("GetRiskSourcesDet", body -> {
            JsonObject source = db.find("school_risks", "fLID", need(body, "fLID"));
            String lid = str(source, "fLID");
            List<JsonObject> batches = new ArrayList<>();
            for (JsonObject check : db.where("risk_checks", c -> lid.equals(str(c, "fLID")))) {
                JsonObject row = new JsonObject();
                row.addProperty("fBatch", Db.num(check, "fBatch", 0));
                row.addProperty("fRummagerName", HazardApi.userName(db, str(check, "fRummager")));
                row.addProperty("fCheckUpTime", str(check, "fCheckUpTime"));
                batches.add(0, row);
            }
            List<JsonObject> measures = new ArrayList<>();
            for (JsonObject m : db.where("risk_check_measures", m -> lid.equals(str(m, "fLID")))) {
                JsonObject measure = db.find("risk_catalog_measures", "fRDID", str(m, "fRDID"));
                JsonObject row = new JsonObject();
                row.addProperty("fBatch", Db.num(m, "fBatch", 0));
                row.addProperty("fRDID", str(m, "fRDID"));
                row.addProperty("fMeasure", str(measure, "fMeasure"));
                row.addProperty("fAccordingTo", str(measure, "fAccordingTo"));
                row.addProperty("fStatus", Db.num(m, "fStatus", 0));
                row.addProperty("fImgs", MediaApi.abs(server, text(m, "fImgs")));
                row.addProperty("fDescribe", text(m, "fDescribe"));
                measures.add(row);
            }
            return Db.tables("Table", UserApi.one(sourceRow(server, db, source)), "Table1", batches, "Table2", measures);
        });

        // Registers a source (fLID the zero id) with its first inspection batch from MeasureStr, or updates a
        // registered one (an engineer's edit, no MeasureStr).
        server.on("ADDRiskSources", body -> {
            String lid = need(body, "fLID");
            JsonObject catalog = db.find("risk_catalog", "fRID", need(body, "fRID"));
            double l = fraction(body, "fRFractionL");
            double e = fraction(body, "fRFractionE");
            double c = fraction(body, "fRFractionC");
            JsonObject source;
            if (NEW_ID.equals(lid)) {
                String school = need(body, "fSchoolID");
                source = new JsonObject();
                source.addProperty("fLID", db.nextId("L"));
                source.addProperty("fSchoolID", school);
                source.addProperty("fRID", str(catalog, "fRID"));
                source.addProperty("fNO", String.format(Locale.ROOT, "FX%03d",
                        db.where("school_risks", s -> school.equals(str(s, "fSchoolID"))).size() + 1));
                source.addProperty("fAddUsre", need(body, "fAddUsre"));
                source.addProperty("fAddUsreType", num(body, "fAddUsreType", 0));
                source.addProperty("fAddTime", Db.now());
            } else {
                source = db.find("school_risks", "fLID", lid);
                if (!str(catalog, "fRID").equals(str(source, "fRID"))) {
                    throw new ApiServer.ApiError(3, "风险源不符: fRID=" + str(catalog, "fRID"));
                }
            }
            String measures = str(body, "MeasureStr");
            List<JsonObject> parsed = measures == null || measures.isEmpty() ? new ArrayList<>() : parseMeasures(db, catalog, measures);
            source.addProperty("fPosition", need(body, "fPosition"));
            source.addProperty("fPersonLliable", need(body, "fPersonLliable"));
            source.addProperty("fRFractionL", l);
            source.addProperty("fRFractionE", e);
            source.addProperty("fRFractionC", c);
            source.addProperty("fRRank", rank(l + e + c));
            source.addProperty("fRClassify", num(body, "fRClassify", Db.num(catalog, "fRClassify", 1)));
            source.addProperty("fImgs", text(body, "fImgs"));
            if (NEW_ID.equals(lid)) {
                db.table("school_risks").add(source);
            }
            if (!parsed.isEmpty()) {
                addBatch(db, str(source, "fLID"), need(body, "fAddUsre"), parsed);
            }
            return Db.done(NEW_ID.equals(lid) ? "风险源登记成功" : "风险源修改成功");
        });

        // A new inspection batch of a source's measures.
        server.on("ADDRiskSourcesInspectionRecord", body -> {
            JsonObject source = db.find("school_risks", "fLID", need(body, "fLID"));
            JsonObject catalog = db.find("risk_catalog", "fRID", str(source, "fRID"));
            List<JsonObject> parsed = parseMeasures(db, catalog, need(body, "MeasureStr"));
            addBatch(db, str(source, "fLID"), need(body, "fAddUsre"), parsed);
            return Db.done("管控措施记录已提交");
        });

        // The deficient measures of the school's sources still to be governed (from each source's latest batch).
        server.on("RiskSourcesListMeasureBySchoolID", body -> {
            String school = need(body, "fSchoolID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject source : db.where("school_risks", s -> school.equals(str(s, "fSchoolID")))) {
                for (JsonObject m : deficient(db, source)) {
                    JsonObject row = measureRow(server, db, source, m);
                    row.addProperty("fLID", str(source, "fLID"));
                    row.addProperty("fRDID", str(m, "fRDID"));
                    rows.add(row);
                }
            }
            return Db.tables("Table", rows);
        });

        // One deficient measure of a source, with the photos of its inspection.
        server.on("RiskSourcesListMeasureDet", body -> {
            JsonObject source = db.find("school_risks", "fLID", need(body, "fLID"));
            JsonObject m = latestMeasure(db, source, need(body, "fRDID"));
            return Db.tables("Table", UserApi.one(measureRow(server, db, source, m)));
        });

        // Governs a deficient measure: a new batch by the governor in which that measure is in place and the
        // others stay as the latest batch had them.
        server.on("RiskAdminister", body -> {
            JsonObject source = db.find("school_risks", "fLID", need(body, "fLID"));
            String rdid = need(body, "fRDID");
            JsonObject fixed = latestMeasure(db, source, rdid);
            if (Db.num(fixed, "fStatus", 0) != 1) {
                throw new ApiServer.ApiError(3, "该管控措施无需治理");
            }
            String lid = str(source, "fLID");
            int batch = latestBatch(db, lid);
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject m : db.where("risk_check_measures", m -> lid.equals(str(m, "fLID")) && num0(m, "fBatch") == batch)) {
                JsonObject copy = m.deepCopy();
                if (rdid.equals(str(m, "fRDID"))) {
                    copy.addProperty("fStatus", 0);
                    copy.addProperty("fImgs", text(body, "fAdministerImg"));
                    copy.addProperty("fDescribe", text(body, "fAdministerDescribe"));
                }
                next.add(copy);
            }
            addBatch(db, lid, need(body, "fGovernance"), next);
            return Db.done("治理完成");
        });

        // The two-level catalogue of enterprise risk types (fTypeGrade 1 the top level).
        server.on("GetEntRiskType", body -> Db.tables("Table", db.table("ent_risk_types")));

        // An enterprise risk identified by the school.
        server.on("EntRiskInsert", body -> {
            JsonObject type1 = db.find("ent_risk_types", "fTypeId", need(body, "fRiskType1"));
            JsonObject type2 = db.find("ent_risk_types", "fTypeId", need(body, "fRiskType2"));
            if (!str(type1, "fTypeId").equals(str(type2, "fParentId"))) {
                throw new ApiServer.ApiError(3, "风险类别不符: fRiskType2=" + str(type2, "fTypeId"));
            }
            JsonObject risk = new JsonObject();
            risk.addProperty("fId", db.nextId("ER"));
            risk.addProperty("fEnterpriseId", need(body, "fEnterpriseId"));
            risk.addProperty("fRiskName", need(body, "fRiskName"));
            risk.addProperty("fRiskType1", str(type1, "fTypeId"));
            risk.addProperty("fRiskType2", str(type2, "fTypeId"));
            risk.addProperty("fMeasure", text(body, "fMeasure"));
            risk.addProperty("fImg", text(body, "fImg"));
            risk.addProperty("fAddTime", Db.now());
            db.table("ent_risks").add(risk);
            return Db.done("风险辨识已提交");
        });
    }

    /** A filter value meaning "all". */
    private static boolean all(String value) {
        return value == null || value.isEmpty() || "0".equals(value) || "-99".equals(value);
    }

    private static double fraction(JsonObject body, String key) throws ApiServer.ApiError {
        String s = need(body, key);
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(3, "参数有误: " + key + "=" + s);
        }
    }

    /**
     * The rank 1 (重大) .. 4 (低) from the L+E+C sum, with the bounds the app's detail screen shows its LEC level by
     * (below 20 low, below 37 general, below 53 large, else major).
     */
    static int rank(double sum) {
        return sum < 20 ? 4 : sum < 37 ? 3 : sum < 53 ? 2 : 1;
    }

    /** A source joined with its catalogue entry, as the list and the detail show it. */
    private static JsonObject sourceRow(ApiServer server, Db db, JsonObject source) throws ApiServer.ApiError {
        JsonObject catalog = db.find("risk_catalog", "fRID", str(source, "fRID"));
        JsonObject row = source.deepCopy();
        for (String key : new String[]{"fRName", "fRType", "fRFactor", "fRConsequence"}) {
            row.addProperty(key, text(catalog, key));
        }
        row.addProperty("fRClassifyName", Db.num(source, "fRClassify", 1) == 2 ? "二类" : "一类");
        row.addProperty("fRRank", rank(source.get("fRFractionL").getAsDouble() + source.get("fRFractionE").getAsDouble()
                + source.get("fRFractionC").getAsDouble()));
        row.addProperty("fIsAdminister", administer(db, source));
        row.addProperty("fImgs", MediaApi.abs(server, text(source, "fImgs")));
        return row;
    }

    /** 1 while the latest batch has a deficient measure, else 2. */
    static int administer(Db db, JsonObject source) {
        return deficient(db, source).isEmpty() ? 2 : 1;
    }

    private static int latestBatch(Db db, String lid) {
        int batch = 0;
        for (JsonObject check : db.where("risk_checks", c -> lid.equals(str(c, "fLID")))) {
            batch = Math.max(batch, (int) check.get("fBatch").getAsDouble());
        }
        return batch;
    }

    private static List<JsonObject> deficient(Db db, JsonObject source) {
        String lid = str(source, "fLID");
        int batch = latestBatch(db, lid);
        return db.where("risk_check_measures", m -> lid.equals(str(m, "fLID"))
                && m.get("fBatch").getAsDouble() == batch && m.get("fStatus").getAsDouble() == 1);
    }

    /** The measure's row in the source's latest batch. */
    private static JsonObject latestMeasure(Db db, JsonObject source, String rdid) throws ApiServer.ApiError {
        String lid = str(source, "fLID");
        int batch = latestBatch(db, lid);
        for (JsonObject m : db.where("risk_check_measures", m -> lid.equals(str(m, "fLID")) && rdid.equals(str(m, "fRDID")))) {
            if (m.get("fBatch").getAsDouble() == batch) {
                return m;
            }
        }
        throw new ApiServer.ApiError(2, "未找到: fRDID=" + rdid);
    }

    private static JsonObject measureRow(ApiServer server, Db db, JsonObject source, JsonObject m) throws ApiServer.ApiError {
        JsonObject catalog = db.find("risk_catalog", "fRID", str(source, "fRID"));
        JsonObject row = new JsonObject();
        row.addProperty("fNO", str(source, "fNO"));
        row.addProperty("fRName", str(catalog, "fRName"));
        row.addProperty("fPosition", str(source, "fPosition"));
        row.addProperty("fPersonLliable", str(source, "fPersonLliable"));
        row.addProperty("fMeasure", str(db.find("risk_catalog_measures", "fRDID", str(m, "fRDID")), "fMeasure"));
        row.addProperty("fImgs", MediaApi.abs(server, text(m, "fImgs")));
        return row;
    }

    /**
     * MeasureStr: items joined by "*", each "fRDID|0||描述" (in place) or "fRDID|1|urlΨurl|描述" (deficient), the
     * fRDID one of the catalogue risk's measures.
     */
    private static List<JsonObject> parseMeasures(Db db, JsonObject catalog, String text) throws ApiServer.ApiError {
        List<JsonObject> rows = new ArrayList<>();
        for (String item : text.split("\\*")) {
            String[] parts = item.split("\\|", 4);
            JsonObject measure = parts.length == 4 ? db.find("risk_catalog_measures", "fRDID", parts[0]) : null;
            if (measure == null || !str(catalog, "fRID").equals(str(measure, "fRID"))
                    || !("0".equals(parts[1]) || "1".equals(parts[1]))) {
                throw new ApiServer.ApiError(3, "参数有误: MeasureStr=" + item);
            }
            JsonObject row = new JsonObject();
            row.addProperty("fRDID", parts[0]);
            row.addProperty("fStatus", Integer.parseInt(parts[1]));
            row.addProperty("fImgs", parts[2]);
            row.addProperty("fDescribe", parts[3]);
            rows.add(row);
        }
        return rows;
    }

    /** Adds the next inspection batch of a source with its measure rows. */
    private static void addBatch(Db db, String lid, String user, List<JsonObject> measures) {
        int batch = latestBatch(db, lid) + 1;
        JsonObject check = new JsonObject();
        check.addProperty("fLID", lid);
        check.addProperty("fBatch", batch);
        check.addProperty("fRummager", user);
        check.addProperty("fCheckUpTime", Db.now());
        db.table("risk_checks").add(check);
        for (JsonObject m : measures) {
            JsonObject row = new JsonObject();
            row.addProperty("fLID", lid);
            row.addProperty("fBatch", batch);
            row.addProperty("fRDID", str(m, "fRDID"));
            row.addProperty("fStatus", m.get("fStatus").getAsInt());
            row.addProperty("fImgs", text(m, "fImgs"));
            row.addProperty("fDescribe", text(m, "fDescribe"));
            db.table("risk_check_measures").add(row);
        }
    }
}
