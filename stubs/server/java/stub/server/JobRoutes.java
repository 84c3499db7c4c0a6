package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stub.server.Store.date;
import static stub.server.Store.i;
import static stub.server.Store.l;
import static stub.server.Store.now;
import static stub.server.Store.s;
import static stub.server.Store.str;
import static stub.server.StubServer.Fail;
import static stub.server.StubServer.Req;
import static stub.server.StubServer.done;
import static stub.server.StubServer.page;
import static stub.server.StubServer.route;
import static stub.server.StubServer.store;

/** Public content and the job side: dictionaries, banners, full-time posts, part-time tasks, job fairs, collections. */
final class JobRoutes {

    static final String V1 = "/client/api/v1/";

    static void register() {
        route("GET", V1 + "common/sys/dict/profession_type", r -> store.list("professionTypes"));
        route("GET", V1 + "common/sys/dict/edu_diploma", r -> store.list("eduDiplomas"));
        route("POST", V1 + "common/bas/ad/picture/page", r -> {
            List<JsonObject> all = store.where("banners", o -> i(o, "picStatus") == 1);
            all.sort(Comparator.comparingInt(o -> i(o, "picSort")));
            return page(r, all);
        });
        route("POST", V1 + "custom/zp/config/adv/list", r -> {
            List<JsonObject> ads = store.where("ads", o -> String.valueOf(i(o, "advType")).equals(r.str("advType")));
            if (ads.isEmpty()) throw new Fail(404, "暂无广告");
            return ads;
        });
        route("POST", V1 + "custom/zp/config/activity/list", r -> {
            List<JsonObject> all = store.where("activities", o -> i(o, "activityStatus") == 1);
            all.sort(Comparator.comparingInt(o -> i(o, "activitySort")));
            return all;
        });
        route("GET", V1 + "custom/zp/config/version/newest",
                r -> store.find("versions", "platform", r.str("platform", "1")));
        route("GET", "/api/v2/hotkey/json", r -> store.list("hotWords"));

        // full-time posts
        route("POST", V1 + "custom/zp/post/full_time/page", JobRoutes::fullTimePage);
        route("POST", V1 + "custom/zp/post/full_time/recommend", r -> {
            JsonObject p = store.get("posts", "postId", r.str("postId"), "职位");
            return page(r, out(similar("posts", "postId", p, "postType", "publishTime", o -> i(o, "status") != 3), r));
        });
        route("POST", V1 + "custom/zp/post/full_time/detail", r -> {
            // a job fair's post is asked for by the same call for its work addresses (MoreAddressActivity)
            JsonObject fp = store.find("fairPosts", "postId", r.str("postId"));
            if (store.find("posts", "postId", r.str("postId")) == null && fp != null)
                return StubServer.obj("postId", s(fp, "postId"), "postName", s(fp, "postName"),
                        "proAddressInfoVOList", fp.get("proAddressInfoVOList"));
            return post(store.get("posts", "postId", r.str("postId"), "职位"), r.userOrNull(), 0, 0);
        });
        route("POST", V1 + "custom/my/client_user_info/sign/save", r -> {
            JsonObject u = r.user();
            JsonObject p = store.get("posts", "postId", r.required("postId"), "职位");
            if (i(p, "status") == 3) throw new Fail(1, "该职位已下架");
            if (signup(s(u, "clientUserId"), s(p, "postId")) != null) throw new Fail(1, "已报名");
            store.list("signups").add(StubServer.obj("custSignId", store.newId("cs"), "userId", s(u, "clientUserId"),
                    "postId", s(p, "postId"), "name", r.str("name", ""), "sex", r.num("sex", 1), "status", 1,
                    "signTime", now(), "interviewStatus", 0));
            return done("报名成功");
        });
        route("POST", V1 + "custom/zp/post/report", r -> {
            JsonObject u = r.user();
            int type = r.num("type", 1);
            String id = r.required("postId");
            if (store.find(type == 1 ? "posts" : "tasks", type == 1 ? "postId" : "flexTaskId", id) == null)
                throw new Fail(404, "职位不存在");
            store.list("reports").add(StubServer.obj("userId", s(u, "clientUserId"), "type", type, "postId", id,
                    "reason", r.str("reason", ""), "createTime", now()));
            return done("举报成功");
        });

        // part-time tasks
        route("POST", V1 + "custom/zp/post/part_time/page", r -> {
            String region = r.str("regionId", "");
            String name = r.str("name", "");
            List<String> types = strings(r.body.get("postTypeList"));
            List<JsonObject> all = store.where("tasks", t -> i(t, "status") == 1
                    && (region.isEmpty() || region.equals("null") || region.equals(s(t, "regionId")) || region.equals(s(t, "cityCode")))
                    && (name.isEmpty() || str(t, "flexTaskName").contains(name) || str(t, "companyName").contains(name))
                    && (types.isEmpty() || types.contains(s(t, "postTypeId"))));
            all.sort(Comparator.comparingLong((JsonObject t) -> l(t, "createTime")).reversed());
            return page(r, tasks(all));
        });
        route("POST", V1 + "custom/my/part_time/recommend", r -> {
            JsonObject t = store.get("tasks", "flexTaskId", r.str("postId"), "任务");
            return page(r, tasks(similar("tasks", "flexTaskId", t, "postTypeId", "createTime", o -> i(o, "status") == 1)));
        });
        route("POST", V1 + "custom/zp/post/part_time/detail", r -> {
            JsonObject t = store.get("tasks", "flexTaskId", r.str("flexTaskId"), "任务");
            JsonObject u = r.userOrNull();
            String uid = u == null ? null : s(u, "clientUserId");
            JsonObject o = taskDetail(t, uid);
            JsonObject e = uid == null ? null : UserRoutes.enrollmentOf(uid, s(t, "flexTaskId"));
            o.addProperty("isAccept", e != null);
            o.addProperty("canCancel", e != null && i(e, "type") <= 2);
            o.addProperty("acceptEmpId", e == null ? null : s(e, "acceptEmpId"));
            o.addProperty("signTime", e == null ? null : String.valueOf(l(e, "acceptTime")));
            o.addProperty("ageStart", String.valueOf(i(t, "ageStart")));
            o.addProperty("ageEnd", String.valueOf(i(t, "ageEnd")));
            return o;
        });

        // collections
        route("POST", V1 + "custom/zp/post/collection/save/cancel", r -> {
            String uid = s(r.user(), "clientUserId");
            int type = r.num("type", 1);
            String id = r.required("postId");
            if (store.find(type == 1 ? "posts" : "tasks", type == 1 ? "postId" : "flexTaskId", id) == null)
                throw new Fail(404, "职位不存在");
            JsonObject c = collection(uid, type, id);
            boolean add = Boolean.parseBoolean(r.str("isCollection", "false"));
            if (add && c == null)
                store.list("collections").add(StubServer.obj("userId", uid, "type", type, "postId", id, "createTime", now()));
            if (!add && c != null) store.list("collections").remove(c);
            return done(add ? "收藏成功" : "已取消收藏");
        });
        route("POST", V1 + "custom/zp/post/collection/full/page", r -> collected(r, 1));
        route("POST", V1 + "custom/zp/post/collection/part/page", r -> collected(r, 2));

        // job fairs
        route("POST", V1 + "custom/ipark/job_fair/page", r -> {
            String city = r.str("cityName", "");
            double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
            List<JsonObject> all = store.where("fairs", f -> l(f, "periodEndDate") > now()
                    && (city.isEmpty() || sameCity(city, s(f, "cityName"))));
            if (r.str("sortOrder", "").equals("lately") && (lat != 0 || lng != 0))
                all.sort(Comparator.comparingDouble(f -> metres(lat, lng, f)));
            else all.sort(Comparator.comparingLong(f -> l(f, "periodBeginDate")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : all) out.add(fair(f));
            return page(r, out);
        });
        route("POST", V1 + "custom/ipark/job_fair/detail", r -> fair(store.get("fairs", "jobFairId", r.str("jobFairId"), "招聘会")));
        route("POST", V1 + "custom/ipark/job_fair/corp/page", r -> {
            String fid = r.str("jobFairId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.where("fairCorps", c -> s(c, "jobFairId").equals(fid))) out.add(corp(c));
            return page(r, out);
        });
        route("POST", V1 + "custom/ipark/job_fair/corp/detail", r -> {
            String fid = r.str("jobFairId"), eid = r.str("entityId");
            for (JsonObject c : store.where("fairCorps", c -> s(c, "jobFairId").equals(fid) && s(c, "entityId").equals(eid)))
                return corp(c);
            throw new Fail(404, "企业不存在");
        });
        route("POST", V1 + "custom/ipark/job_fair/post/page", r -> fairPosts(r, null));
        route("POST", V1 + "custom/ipark/job_fair/corp/post/page", r -> fairPosts(r, r.str("entityId")));
        route("POST", V1 + "custom/ipark/job_fair/post/detail", r -> {
            JsonObject p = fairPost(r.str("jobFairId"), r.str("postId"));
            JsonObject u = r.userOrNull();
            return fairPostOut(p, u == null ? null : s(u, "clientUserId"));
        });
        route("POST", V1 + "custom/ipark/post/register", r -> {
            String uid = s(r.user(), "clientUserId");
            JsonObject p = fairPost(r.str("jobFairId"), r.str("postId"));
            JsonObject f = store.get("fairs", "jobFairId", s(p, "jobFairId"), "招聘会");
            if (l(f, "periodEndDate") < now()) throw new Fail(1, "招聘会已结束");
            if (fairSignup(uid, s(p, "postId")) != null) throw new Fail(1, "已投递");
            store.list("fairSignups").add(StubServer.obj("userId", uid, "jobFairId", s(p, "jobFairId"),
                    "postId", s(p, "postId"), "signTime", now()));
            return done("投递成功");
        });
    }

    private static Object fullTimePage(Req r) {
        String city = r.str("cityName", ""), district = r.str("districtName", ""), kw = r.str("postName", "");
        List<String> types = strings(r.body.get("postTypeList"));
        double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
        List<JsonObject> all = store.where("posts", p -> i(p, "status") != 3
                && (city.isEmpty() || sameCity(city, s(p, "cityName")))
                && (district.isEmpty() || district.equals(s(p, "districtName")) || district.equals(s(p, "districtCode")))
                && (kw.isEmpty() || str(p, "postName").contains(kw) || str(p, "showCompanyName").contains(kw)
                || str(p, "entityName").contains(kw))
                && (types.isEmpty() || types.contains(s(p, "postType"))));
        if (r.str("sortOrder", "").equals("lately") && (lat != 0 || lng != 0))
            all.sort(Comparator.comparingDouble(p -> metres(lat, lng, p)));
        else all.sort(Comparator.comparingInt((JsonObject p) -> i(p, "isUrgent"))
                .thenComparingLong(p -> l(p, "publishTime")).reversed());
        JsonObject u = r.userOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all) out.add(post(p, u, lat, lng));
        return page(r, out);
    }

    /** A full-time post as the app's Record / ZpPostVO, with the caller's marks. */
    static JsonObject post(JsonObject p, JsonObject u, double lat, double lng) {
        JsonObject o = p.deepCopy();
        long t = l(p, "publishTime");
        o.addProperty("createTime", t * 1000);
        o.addProperty("updateTime", t * 1000);
        o.addProperty("publishTimeFormat", date(t, "yyyy-MM-dd"));
        o.addProperty("distance", lat != 0 || lng != 0 ? Math.max(1, (int) metres(lat, lng, p)) : 0);
        String uid = u == null ? null : s(u, "clientUserId");
        JsonObject sign = uid == null ? null : signup(uid, s(p, "postId"));
        o.addProperty("isCollection", collection(uid, 1, s(p, "postId")) != null);
        o.addProperty("isReport", reported(uid, 1, s(p, "postId")));
        o.addProperty("isSign", sign != null);
        o.addProperty("signTime", sign == null ? null : date(l(sign, "signTime"), "yyyy-MM-dd HH:mm"));
        return o;
    }

    private static List<JsonObject> out(List<JsonObject> posts, Req r) {
        JsonObject u = r.userOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) out.add(post(p, u, 0, 0));
        return out;
    }

    /** Others of the same kind: same type first, then same city, then the rest; newest first within each. */
    private static List<JsonObject> similar(String list, String idKey, JsonObject like, String typeKey, String timeKey,
                                            Predicate<JsonObject> open) {
        List<JsonObject> all = store.where(list, o -> open.test(o) && !s(o, idKey).equals(s(like, idKey)));
        all.sort(Comparator.comparingInt((JsonObject o) -> str(o, typeKey).equals(str(like, typeKey)) ? 0 : 1)
                .thenComparingInt(o -> str(o, "cityCode").equals(str(like, "cityCode")) ? 0 : 1)
                .thenComparing(Comparator.comparingLong((JsonObject o) -> l(o, timeKey)).reversed()));
        return all;
    }

    static JsonObject signup(String uid, String postId) {
        for (JsonObject s : store.where("signups", o -> s(o, "userId").equals(uid) && s(o, "postId").equals(postId)))
            return s;
        return null;
    }

    static JsonObject collection(String uid, int type, String id) {
        if (uid == null) return null;
        for (JsonObject c : store.where("collections",
                o -> s(o, "userId").equals(uid) && i(o, "type") == type && s(o, "postId").equals(id))) return c;
        return null;
    }

    static boolean reported(String uid, int type, String id) {
        return uid != null && !store.where("reports",
                o -> s(o, "userId").equals(uid) && i(o, "type") == type && s(o, "postId").equals(id)).isEmpty();
    }

    private static Object collected(Req r, int type) {
        String uid = s(r.user(), "clientUserId");
        List<JsonObject> mine = store.where("collections", c -> s(c, "userId").equals(uid) && i(c, "type") == type);
        Collections.reverse(mine);
        mine.sort(Comparator.comparingLong((JsonObject c) -> l(c, "createTime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : mine) {
            JsonObject o = type == 1 ? post(store.find("posts", "postId", s(c, "postId")), r.userOrNull(), 0, 0)
                    : task(store.find("tasks", "flexTaskId", s(c, "postId")));
            o.addProperty("createTime", l(c, "createTime"));
            out.add(o);
        }
        return page(r, out);
    }

    /** A part-time task as PartTimeRecord / CollectPartRecord. */
    static JsonObject task(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("acceptEmpNum", store.where("enrollments", e -> s(e, "flexTaskId").equals(s(t, "flexTaskId"))).size());
        o.addProperty("startDateFormat", date(l(t, "startDate"), "yyyy-MM-dd"));
        o.addProperty("endDateFormat", date(l(t, "endDate"), "yyyy-MM-dd"));
        return o;
    }

    private static List<JsonObject> tasks(List<JsonObject> all) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all) out.add(task(t));
        return out;
    }

    /** A task with the caller's marks, the base of PartDetailData and FlexTaskDetailResultVo. */
    static JsonObject taskDetail(JsonObject t, String uid) {
        JsonObject o = task(t);
        o.addProperty("isCollection", collection(uid, 2, s(t, "flexTaskId")) != null);
        o.addProperty("isReport", reported(uid, 2, s(t, "flexTaskId")));
        return o;
    }

    private static JsonObject fair(JsonObject f) {
        JsonObject o = f.deepCopy();
        String id = s(f, "jobFairId");
        o.addProperty("beginDate", date(l(f, "periodBeginDate"), "yyyy-MM-dd"));
        o.addProperty("endDate", date(l(f, "periodEndDate"), "yyyy-MM-dd"));
        o.addProperty("status", l(f, "periodBeginDate") > now() ? 1 : 2);
        o.addProperty("refEntityNums", store.where("fairCorps", c -> s(c, "jobFairId").equals(id)).size());
        o.addProperty("refPostNums", store.where("fairPosts", p -> s(p, "jobFairId").equals(id)).size());
        return o;
    }

    private static JsonObject corp(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("refPostNums", store.where("fairPosts",
                p -> s(p, "jobFairId").equals(s(c, "jobFairId")) && s(p, "entityId").equals(s(c, "entityId"))).size());
        return o;
    }

    private static Object fairPosts(Req r, String entityId) {
        String fid = r.str("jobFairId");
        JsonObject u = r.userOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.where("fairPosts",
                p -> s(p, "jobFairId").equals(fid) && (entityId == null || s(p, "entityId").equals(entityId))))
            out.add(fairPostOut(p, u == null ? null : s(u, "clientUserId")));
        return page(r, out);
    }

    private static JsonObject fairPost(String jobFairId, String postId) {
        JsonObject p = store.find("fairPosts", "postId", postId);
        if (p == null || (jobFairId != null && !jobFairId.equals(s(p, "jobFairId")))) throw new Fail(404, "职位不存在");
        return p;
    }

    private static JsonObject fairSignup(String uid, String postId) {
        for (JsonObject s : store.where("fairSignups", o -> s(o, "userId").equals(uid) && s(o, "postId").equals(postId)))
            return s;
        return null;
    }

    private static JsonObject fairPostOut(JsonObject p, String uid) {
        JsonObject o = p.deepCopy();
        JsonObject sign = uid == null ? null : fairSignup(uid, s(p, "postId"));
        o.addProperty("iparkPostId", s(p, "postId"));
        o.addProperty("isSign", sign != null);
        o.addProperty("signTime", sign == null ? null : date(l(sign, "signTime"), "yyyy-MM-dd HH:mm"));
        return o;
    }

    static boolean sameCity(String a, String b) {
        return b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    static double metres(double lat, double lng, JsonObject o) {
        double lat2 = Double.parseDouble(str(o, "lat").isEmpty() ? "0" : s(o, "lat"));
        double lng2 = Double.parseDouble(str(o, "lng").isEmpty() ? "0" : s(o, "lng"));
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    static JsonArray tags(String commaList) {
        JsonArray a = new JsonArray();
        if (commaList != null) for (String t : commaList.split(",")) if (!t.trim().isEmpty()) a.add(t.trim());
        return a;
    }
}
