/*
 * Serves the signed-in user's HTTP routes on this stub server, using JSON rows held in the shared
 * in-memory store (users, sign-ups, enrollments, contracts, red packets, wallet flows, bank cards,
 * files and SMS codes). Each route reads the request, checks it against those rows, changes them
 * in place and returns a body, or throws Fail with a code and message. SMS codes are stored under
 * mobile#type, and checkCode removes a code once it has been used. The routes exist only after
 * register() has run.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stub.server.Store.d;
import static stub.server.Store.i;
import static stub.server.Store.l;
import static stub.server.Store.now;
import static stub.server.Store.s;
import static stub.server.Store.str;
import static stub.server.StubServer.Fail;
import static stub.server.StubServer.Req;
import static stub.server.StubServer.done;
import static stub.server.StubServer.env;
import static stub.server.StubServer.obj;
import static stub.server.StubServer.page;
import static stub.server.StubServer.route;
import static stub.server.StubServer.store;

/**
 * The signed-in side: login and account, my full-time sign-ups and interviews, my part-time enrollments,
 * agreements and contracts, wallet, red packets, bank cards and uploads.
 * Carrier one-key login answers for the mobile in -Dstub.oneKeyMobile (else a refusal that sends the user to
 * code login); bank-card OCR answers the number in -Dstub.bankCardOcr (else "type it in"); ID-card OCR
 * answers success with empty name and number, which the user then types.
 */
final class UserRoutes {

    private static final String V1 = JobRoutes.V1;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** BaseInfoVO text fields sent as "" when unset; marriage and workYears stay null (the profile parses marriage as a number). */
    private static final String[] BASE_INFO_TEXT = {"accountId", "accountName", "appleId", "channelId", "clientUserId",
            "createUser", "currentAddr", "currentCityCode", "currentCityName", "currentDistrictCode", "currentDistrictName",
            "currentProvCode", "currentProvName", "email", "evaluate", "headUrl", "hukouAddr", "hukouCityCode",
            "hukouCityName", "hukouDistrictCode", "hukouDistrictName", "hukouProvCode", "hukouProvName", "idCard",
            "lastEduCert", "mobile", "openid", "realName", "resumeUrl", "tjAccountId", "unionId",
            "updateUser", "yxAccid", "yxToken"};
    private static final String[] PLACES = {"hukouProvCode", "hukouProvName", "hukouCityCode", "hukouCityName",
            "hukouDistrictCode", "hukouDistrictName", "currentProvCode", "currentProvName", "currentCityCode",
            "currentCityName", "currentDistrictCode", "currentDistrictName"};

    static void register() {
        // login and account
        route("POST", V1 + "custom/login/verification", r -> {
            String mobile = r.str("mobile", "");
            int type = r.num("type", 1);
            if (!mobile.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号");
            JsonObject owner = store.find("users", "mobile", mobile);
            if (type == 2 && owner != null) throw new Fail(1, "该手机号已被其他账号使用");
            long[] last = store.codes.get(mobile + "#" + type);
            if (last != null && now() - last[1] < 60) throw new Fail(1, "发送过于频繁，请稍后再试");
            int code = 100000 + RANDOM.nextInt(900000);
            store.codes.put(mobile + "#" + type, new long[]{code, now(), now() + 300});
            // The code is only printed to the server console and no text message is sent, so a
            // tester reads it from this log line.
            System.out.println("[stub-server] SMS code for " + mobile + " (type " + type + "): " + code);
            return done("发送成功");
        });
        route("POST", V1 + "custom/login/login", r -> {
            String mobile = r.required("mobile");
            checkCode(mobile, 1, r.str("code"));
            return login(userByMobile(mobile, r));
        });
        route("POST", V1 + "custom/login/third_part/login", r -> {
            JsonObject u = store.find("users", "unionId", r.required("unionId"));
            return u == null ? env(3008, "该微信尚未绑定手机号", null) : login(u);
        });
        route("POST", V1 + "custom/login/third_part/bind", r -> {
            String mobile = r.required("mobile"), unionId = r.required("unionId");
            JsonObject other = store.find("users", "unionId", unionId);
            if (other != null && !mobile.equals(s(other, "mobile"))) throw new Fail(1, "该微信已绑定其他手机号");
            JsonObject known = store.find("users", "mobile", mobile);
            if (known != null && !str(known, "unionId").isEmpty() && !str(known, "unionId").equals(unionId))
                throw new Fail(1, "该手机号已绑定其他微信");
            checkCode(mobile, 1, r.str("code"));
            JsonObject u = userByMobile(mobile, r);
            u.addProperty("unionId", unionId);
            return login(u);
        });
        route("POST", V1 + "custom/login/oneClickLogin", r -> {
            String mobile = System.getProperty("stub.oneKeyMobile");
            if (mobile == null || mobile.isEmpty()) throw new Fail(1, "一键登录不可用，请使用验证码登录");
            return login(userByMobile(mobile, r));
        });
        route("POST", V1 + "custom/my/client_user_info/mobile/update", r -> {
            JsonObject u = r.user();
            String mobile = r.required("mobile");
            if (store.find("users", "mobile", mobile) != null) throw new Fail(1, "该手机号已被其他账号使用");
            checkCode(mobile, 2, r.str("code"));
            u.addProperty("mobile", mobile);
            return done("手机号修改成功");
        });
        route("POST", V1 + "custom/my/client_user_info/bind/third", r -> {
            JsonObject u = r.user();
            String unionId = r.required("openId");
            JsonObject other = store.find("users", "unionId", unionId);
            if (other != null && other != u) throw new Fail(1, "该微信已绑定其他账号");
            u.addProperty("unionId", unionId);
            return done("绑定成功");
        });
        route("POST", V1 + "custom/my/client_user_info/unbind/third", r -> {
            JsonObject u = r.user();
            if (str(u, "unionId").isEmpty() || !str(u, "unionId").equals(r.str("openId"))) throw new Fail(1, "未绑定该微信");
            u.addProperty("unionId", "");
            u.addProperty("openid", "");
            return done("解绑成功");
        });
        route("GET", V1 + "custom/zp/account/detail", r -> baseInfo(r.user()));
        route("POST", V1 + "custom/zp/account/update", UserRoutes::updateAccount);
        route("GET", "/client/client_user_info/authJX", r -> {
            Store.StoredFile f = ownFile(r.user(), r.str("url", ""));
            if (f == null) throw new Fail(404, "图片不存在，请重新上传");
            // The uploaded image is never read: any picture the caller owns gives the same success
            // with blank fields.
            return obj("address", "", "birth", "", "name", "", "nationality", "", "num", "", "sex", "", "success", true);
        });
        route("POST", V1 + "custom/my/client_user_info/checkAuth", r -> {
            JsonObject u = r.user();
            String name = r.str("name", "").trim(), id = r.str("identityNo", "").trim().toUpperCase();
            if (name.isEmpty()) throw new Fail(1, "请输入真实姓名");
            LocalDate birth = idBirth(id);
            if (birth == null) throw new Fail(1, "身份证号码不正确");
            JsonObject other = store.find("users", "idCard", id);
            if (other != null && other != u) throw new Fail(1, "该身份证已被其他账号认证");
            u.addProperty("realName", name);
            u.addProperty("idCard", id);
            u.addProperty("isRealCheck", 1);
            u.addProperty("sex", (id.charAt(16) - '0') % 2);
            u.addProperty("birth", birth.atStartOfDay(Store.ZONE).toEpochSecond());
            return done("实名认证成功");
        });

        // my full-time sign-ups and interviews
        route("POST", V1 + "custom/my/full_time/list", r -> {
            List<JsonObject> mine = mySignups(r.user());
            mine.sort(Comparator.comparingLong((JsonObject o) -> l(o, "signTime")).reversed());
            return page(r, signupRows(mine));
        });
        route("POST", V1 + "custom/my/full_time/interviewing/list", r -> {
            List<JsonObject> mine = mySignups(r.user());
            mine.removeIf(o -> i(o, "interviewStatus") < 1 || i(o, "interviewStatus") > 3);
            mine.sort(Comparator.comparingLong(o -> l(o, "interviewDate")));
            return page(r, signupRows(mine));
        });
        route("POST", V1 + "custom/my/full_time/count/status", r -> {
            List<JsonObject> mine = mySignups(r.user());
            return obj("signed", mine.size(),
                    "interviewing", mine.stream().filter(o -> i(o, "interviewStatus") == 1 || i(o, "interviewStatus") == 2).count());
        });
        route("GET", V1 + "custom/my/full_time/detail", r -> {
            JsonObject u = r.user();
            JsonObject sg = mySignup(u, r.str("custSignId"));
            JsonObject p = store.find("posts", "postId", s(sg, "postId"));
            JsonObject o = sg.deepCopy();
            o.addProperty("customerName", str(p, "showCompanyName"));
            o.addProperty("customerDesc", str(p, "customerDesc"));
            o.addProperty("isCollection", JobRoutes.collection(s(u, "clientUserId"), 1, s(p, "postId")) != null);
            o.add("postTagTextList", JobRoutes.tags(s(p, "postTagText")));
            if (s(sg, "lat") == null) {
                o.addProperty("lat", s(p, "lat"));
                o.addProperty("lng", s(p, "lng"));
            }
            o.add("zpPostVO", JobRoutes.post(p, u, 0, 0));
            return o;
        });
        route("POST", V1 + "custom/my/full_time/interviewing/update_status", r -> {
            JsonObject sg = mySignup(r.user(), r.str("custSignId"));
            int to = r.num("interviewStatus", 0);
            if (i(sg, "interviewStatus") != 1) throw new Fail(1, "该面试邀请已处理");
            if (to != 2 && to != 3) throw new Fail(400, "参数错误");
            sg.addProperty("interviewStatus", to);
            return done(to == 2 ? "已接受面试邀请" : "已拒绝面试邀请");
        });

        // my part-time enrollments
        route("GET", V1 + "custom/my/part_time/accept", r -> {
            JsonObject u = r.user();
            String uid = s(u, "clientUserId");
            JsonObject t = store.get("tasks", "flexTaskId", r.str("flexTaskId"), "任务");
            if (i(u, "isRealCheck") != 1) throw new Fail(1, "请先完成实名认证");
            if (store.where("bankCards", c -> s(c, "clientUserId").equals(uid)).isEmpty()) throw new Fail(1, "请先绑定银行卡");
            if (enrollmentOf(uid, s(t, "flexTaskId")) != null) throw new Fail(1, "已报名该任务");
            if (i(t, "status") != 1) throw new Fail(1, "该任务已停止招募");
            if (store.where("enrollments", e -> s(e, "flexTaskId").equals(s(t, "flexTaskId"))).size() >= i(t, "empNum"))
                throw new Fail(1, "报名人数已满");
            store.list("enrollments").add(obj("acceptEmpId", store.newId("ae"), "userId", uid,
                    "flexTaskId", s(t, "flexTaskId"), "type", 1, "acceptTime", now()));
            for (JsonObject a : store.where("agreements", a -> Store.b(a, "confirmOnAccept")))
                if (store.where("confirmations", c -> s(c, "userId").equals(uid) && s(c, "agreementId").equals(s(a, "agreementId"))).isEmpty())
                    store.list("confirmations").add(obj("userAgreementId", store.newId("ua"), "userId", uid,
                            "agreementId", s(a, "agreementId"), "confirmDate", now()));
            return done("报名成功");
        });
        route("GET", V1 + "custom/my/part_time/cancel", r -> {
            JsonObject e = myEnrollment(r.user(), r.str("acceptEmpId"));
            if (i(e, "type") > 2) throw new Fail(1, "任务已开始，无法取消");
            store.list("enrollments").remove(e);
            for (JsonObject c : contracts(e)) store.list("contracts").remove(c);
            return done("已取消报名");
        });
        route("POST", V1 + "custom/my/part_time/tasks", r -> {
            String uid = s(r.user(), "clientUserId");
            int type = r.num("type", 1);
            List<JsonObject> mine = store.where("enrollments", e -> s(e, "userId").equals(uid) && i(e, "type") == type);
            mine.sort(Comparator.comparingLong((JsonObject e) -> l(e, "acceptTime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : mine) {
                JsonObject o = JobRoutes.task(store.find("tasks", "flexTaskId", s(e, "flexTaskId")));
                o.addProperty("acceptEmpId", s(e, "acceptEmpId"));
                o.addProperty("acceptTime", l(e, "acceptTime"));
                o.addProperty("empId", uid);
                JsonArray infos = new JsonArray();
                for (JsonObject c : contracts(e)) infos.add(contractInfo(c, r.user()));
                o.add("contractInfos", infos);
                o.addProperty("totalMoney", settledMoney(e));
                o.addProperty("totalNums", settlements(e).size());
                rows.add(o);
            }
            return page(r, rows);
        });
        route("POST", V1 + "custom/my/part_time/count/status", r -> {
            String uid = s(r.user(), "clientUserId");
            int[] n = new int[5];
            for (JsonObject e : store.where("enrollments", e -> s(e, "userId").equals(uid))) n[Math.min(4, i(e, "type"))]++;
            return obj("tabA", n[1], "tabB", n[2], "tabC", n[3], "tabD", n[4]);
        });
        route("GET", V1 + "custom/my/part_time/detail", r -> {
            JsonObject u = r.user();
            JsonObject e = myEnrollment(u, r.str("flexAcceptEmpId"));
            JsonObject vo = JobRoutes.taskDetail(store.find("tasks", "flexTaskId", s(e, "flexTaskId")), s(u, "clientUserId"));
            vo.addProperty("acceptEmpId", s(e, "acceptEmpId"));
            vo.addProperty("isAccept", true);
            vo.addProperty("canCancel", i(e, "type") <= 2);
            vo.addProperty("signTime", l(e, "acceptTime"));
            JsonArray cs = new JsonArray();
            for (JsonObject c : contracts(e)) cs.add(contractVo(c, false));
            JsonArray sums = new JsonArray();
            for (JsonObject t : settlements(e)) {
                JsonObject o = t.deepCopy();
                for (String k : new String[]{"periodStart", "periodEnd", "summaryDate", "reward"}) o.addProperty(k, str(t, k));
                sums.add(o);
            }
            return obj("flexTaskDetailResultVo", vo, "flexTaskContractVOList", cs, "taskSummaryVOList", sums,
                    "totalMoney", settledMoney(e));
        });

        // agreements and contracts
        route("GET", V1 + "custom/my/part_time/lg_agreement", r -> {
            String uid = s(r.user(), "clientUserId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.where("confirmations", c -> s(c, "userId").equals(uid))) {
                JsonObject a = store.find("agreements", "agreementId", s(c, "agreementId"));
                out.add(obj("agreementId", s(a, "agreementId"), "agreementName", s(a, "agreementName"),
                        "confirmDate", l(c, "confirmDate"), "userAgreementId", s(c, "userAgreementId"), "userInfoId", uid));
            }
            return out;
        });
        route("GET", V1 + "custom/my/part_time/lg_agreement/detail", r -> {
            String uid = s(r.user(), "clientUserId");
            JsonObject a = store.get("agreements", "agreementId", r.str("agreementId"), "协议").deepCopy();
            for (JsonObject c : store.where("confirmations", c -> s(c, "userId").equals(uid) && s(c, "agreementId").equals(s(a, "agreementId"))))
                a.addProperty("confirmDate", l(c, "confirmDate"));
            return a;
        });
        route("GET", V1 + "custom/my/part_time/my_contract", r -> {
            String uid = s(r.user(), "clientUserId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : store.where("enrollments", e -> s(e, "userId").equals(uid)))
                for (JsonObject c : contracts(e)) if (i(c, "employeeSignStatus") == 2) out.add(contractVo(c, true));
            out.sort(Comparator.comparingLong((JsonObject c) -> l(c, "signTime")).reversed());
            return out;
        });

        // wallet and red packets
        route("GET", V1 + "custom/my/wallet/platform/amount", r -> obj("totalMoney", (double) i(r.user(), "balance")));
        route("POST", V1 + "custom/my/wallet/platform/flow", r -> page(r, mine(r.user(), "walletFlows", "operUserId")));
        route("POST", V1 + "custom/my/wallet/platform/cash/out", UserRoutes::withdraw);
        route("GET", V1 + "custom/my/wallet/red_package/amount", r -> redBalance(r.user()));
        route("GET", V1 + "custom/my/wallet/red_package/become/over_due", r -> {
            String uid = s(r.user(), "clientUserId");
            List<JsonObject> soon = store.where("redPackets", p -> s(p, "clientUserId").equals(uid) && i(p, "isCash") == 0
                    && l(p, "expireTime") > now() && l(p, "expireTime") <= now() + 7 * 86400);
            soon.sort(Comparator.comparingLong(p -> l(p, "expireTime")));
            return soon;
        });
        route("POST", V1 + "custom/my/wallet/red_package/cash/out", r -> {
            JsonObject u = r.user();
            if (redBalance(u) < 20) throw new Fail(1, "红包余额满20元才可提现");
            redToWallet(u);
            return done("红包已转入钱包");
        });
        route("POST", V1 + "custom/my/wallet/red_package/flow", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : mine(r.user(), "redFlows", "clientUserId")) {
                f.addProperty("updateTime", l(f, "createTime") * 1000);
                out.add(f);
            }
            return page(r, out);
        });
        route("POST", V1 + "custom/my/wallet/red_package/check/receive",
                r -> env(0, "成功", canClaim(r.user(), r.str("phoneId", ""))));
        route("POST", V1 + "custom/my/wallet/red_package/get/regist", r -> {
            JsonObject u = r.user();
            String phoneId = r.str("phoneId", "");
            if (!canClaim(u, phoneId)) throw new Fail(1, "您已领取过注册红包");
            JsonObject cfg = store.db.getAsJsonObject("registRedPack");
            double amount = d(cfg, "amount");
            String id = store.newId("rp");
            store.list("redPackets").add(obj("transFlowId", id, "clientUserId", s(u, "clientUserId"), "amount", amount,
                    "channelId", r.str("channelId", ""), "phoneId", phoneId, "expireTime", now() + i(cfg, "days") * 86400L,
                    "isCash", 0, "transType", 1, "transDesc", "注册红包", "createTime", now()));
            store.list("redFlows").add(obj("transFlowId", id, "clientUserId", s(u, "clientUserId"), "amount", amount,
                    "isCash", 0, "transType", 1, "transDesc", "注册红包", "phoneId", phoneId, "createTime", now()));
            return obj("amount", amount, "content", str(cfg, "content"));
        });
        route("POST", V1 + "custom/my/wallet/red_package/get_invitation_result", r -> {
            String uid = s(r.user(), "clientUserId");
            double sum = 0;
            for (JsonObject p : store.where("redPackets", p -> s(p, "clientUserId").equals(uid) && i(p, "transType") == 2))
                sum += d(p, "amount");
            return obj("content", null, "invitationAmount", (int) sum,
                    "invitationNum", store.where("users", o -> uid.equals(s(o, "tjAccountId"))).size());
        });

        // bank cards
        route("GET", V1 + "custom/client_user/bankcard/list", r -> {
            List<JsonObject> cards = myCards(r.user());
            cards.sort(Comparator.comparingInt((JsonObject c) -> i(c, "isDefault")).reversed());
            return cards;
        });
        route("POST", V1 + "custom/client_user/bankcard/insert", r -> {
            JsonObject u = r.user();
            String no = r.str("bankcardNo", "").replaceAll("\\s", "");
            if (i(u, "isRealCheck") != 1) throw new Fail(1, "请先完成实名认证");
            if (!no.matches("\\d{12,19}") || !luhn(no)) throw new Fail(1, "银行卡号不正确");
            if (store.find("bankCards", "bankcardNo", no) != null) throw new Fail(1, "该银行卡已绑定");
            JsonObject bin = null;
            for (JsonElement e : store.list("bins"))
                if (no.startsWith(s(e.getAsJsonObject(), "bin"))
                        && (bin == null || str(e.getAsJsonObject(), "bin").length() > str(bin, "bin").length()))
                    bin = e.getAsJsonObject();
            store.list("bankCards").add(obj("userBankId", store.newId("bk"), "clientUserId", s(u, "clientUserId"),
                    "bankcardNo", no, "bankName", bin == null ? "银行卡" : s(bin, "bankName"),
                    "bankCode", bin == null ? "" : s(bin, "bankCode"), "bankLogo", bin == null ? "/files/bank-default" : s(bin, "bankLogo"),
                    "cardType", "储蓄卡", "isDefault", myCards(u).isEmpty() ? 1 : 0, "mobile", r.str("mobile", ""),
                    "bankAddress", "", "subBranch", "", "bankId", null, "createUser", s(u, "clientUserId"),
                    "createTime", now() * 1000, "updateTime", now() * 1000, "updateUser", s(u, "clientUserId")));
            return done("银行卡添加成功");
        });
        route("POST", V1 + "custom/client_user/bankcard/delete", r -> {
            JsonObject u = r.user();
            JsonObject card = null;
            for (JsonObject c : myCards(u)) if (s(c, "userBankId").equals(r.str("userBankId"))) card = c;
            if (card == null) throw new Fail(404, "银行卡不存在");
            store.list("bankCards").remove(card);
            List<JsonObject> rest = myCards(u);
            if (i(card, "isDefault") == 1 && !rest.isEmpty()) rest.get(0).addProperty("isDefault", 1);
            return done("删除成功");
        });
        route("POST", V1 + "custom/client_user/bankcard/analysis/bank_card", r -> {
            r.user();
            String no = System.getProperty("stub.bankCardOcr");
            if (no == null || no.isEmpty()) throw new Fail(1, "无法识别银行卡，请手动输入卡号");
            return no;
        });

        // upload
        route("POST", "/client/common/file/uploadImg", r -> {
            JsonObject u = r.user();
            String type = r.ex.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            byte[] img = at < 0 ? null : part(r.raw, type.substring(at + 9).replace("\"", ""), "img");
            if (img == null || img.length == 0) throw new Fail(400, "请选择图片");
            if (img.length > 10 * 1024 * 1024) throw new Fail(1, "图片不能超过10MB");
            String mime = img.length > 3 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8 ? "image/jpeg"
                    : img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G' ? "image/png" : null;
            if (mime == null) throw new Fail(1, "仅支持JPG或PNG图片");
            String id = store.newId("up") + (mime.equals("image/png") ? ".png" : ".jpg");
            // The upload lives only in this process's memory and is served back under /files/ plus
            // the new id.
            store.files.put(id, new Store.StoredFile(mime, img, s(u, "clientUserId")));
            return env(0, "上传成功", "/files/" + id);
        });
    }

    // ---- login and account ----

    private static void checkCode(String mobile, int type, String code) {
        long[] c = store.codes.get(mobile + "#" + type);
        long given;
        try {
            given = Long.parseLong(code == null ? "" : code.trim());
        } catch (NumberFormatException e) {
            given = -1;
        }
        if (c == null || now() > c[2] || c[0] != given) throw new Fail(1, "验证码错误或已过期");
        store.codes.remove(mobile + "#" + type);
    }

    private static JsonObject userByMobile(String mobile, Req r) {
        JsonObject u = store.find("users", "mobile", mobile);
        if (u != null) {
            u.addProperty("isFirstLogin", 0);
            return u;
        }
        String id = store.newId("");
        u = obj("clientUserId", id, "accountId", "a" + id, "mobile", mobile, "accountName", "", "isRealCheck", 0,
                "isFirstLogin", 1, "sex", 99, "balance", 0, "unionId", "", "openid", "",
                "channelId", r.str("channelId", ""), "tjAccountId", r.str("tjAccountId", ""),
                "createTime", now(), "updateTime", now());
        store.list("users").add(u);
        return u;
    }

    private static JsonObject login(JsonObject u) {
        String token = store.issueToken(u);
        return obj("baseInfoVO", baseInfo(u), "token", token, "refreshToken", token, "sftToken", null,
                "isFirstLogin", i(u, "isFirstLogin"), "enterpriseStatus", i(u, "enterpriseStatus"),
                "customerStatus", i(u, "customerStatus"));
    }

    /** The user as BaseInfoVO: every text field non-null, red-packet balance and education name filled in. */
    static JsonObject baseInfo(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : BASE_INFO_TEXT) if (s(o, k) == null) o.addProperty(k, "");
        o.addProperty("redPackageAmount", redBalance(u));
        JsonObject edu = store.find("eduDiplomas", "dictId", s(u, "lastEduCert"));
        o.addProperty("lastEduCertName", edu == null ? "" : s(edu, "dictName"));
        return o;
    }

    private static Object updateAccount(Req r) {
        JsonObject u = r.user();
        String email = r.str("email", "");
        int sex = r.num("sex", i(u, "sex"));
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "邮箱格式不正确");
        if (sex != 0 && sex != 1 && sex != 99) throw new Fail(1, "性别不正确");
        if (i(u, "isRealCheck") != 1) {
            u.addProperty("accountName", r.str("accountName", str(u, "accountName")));
            u.addProperty("idCard", r.str("idCard", str(u, "idCard")));
        }
        u.addProperty("headUrl", r.str("headUrl", str(u, "headUrl")));
        u.addProperty("sex", sex);
        u.addProperty("birth", (long) r.dbl("birth", l(u, "birth")));
        u.addProperty("email", email);
        u.addProperty("workYears", String.valueOf(r.num("workYears", 0)));
        u.addProperty("marriage", String.valueOf(r.num("marriage", 0)));
        u.addProperty("lastEduCert", r.str("lastEduCert", str(u, "lastEduCert")));
        for (String k : PLACES) u.addProperty(k, r.str(k, str(u, k)));
        u.addProperty("updateTime", now());
        return done("保存成功");
    }

    private static Store.StoredFile ownFile(JsonObject u, String url) {
        int at = url.indexOf("/files/");
        Store.StoredFile f = at < 0 ? null : store.files.get(url.substring(at + 7));
        return f != null && s(u, "clientUserId").equals(f.owner) ? f : null;
    }

    /** The birth date of a valid 18-character ID number (check digit included), else null. */
    static LocalDate idBirth(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        try {
            LocalDate d = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return d.isAfter(LocalDate.now(Store.ZONE)) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- sign-ups and enrollments ----

    private static List<JsonObject> mySignups(JsonObject u) {
        return store.where("signups", o -> s(o, "userId").equals(s(u, "clientUserId")));
    }

    private static JsonObject mySignup(JsonObject u, String custSignId) {
        JsonObject sg = store.find("signups", "custSignId", custSignId);
        if (sg == null || !s(sg, "userId").equals(s(u, "clientUserId"))) throw new Fail(404, "报名记录不存在");
        return sg;
    }

    /** Sign-ups as MyBMRecord / InterViewRecord rows. */
    private static List<JsonObject> signupRows(List<JsonObject> signups) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sg : signups) {
            JsonObject p = store.find("posts", "postId", s(sg, "postId"));
            out.add(obj("signId", s(sg, "custSignId"), "customerName", s(p, "showCompanyName"), "postName", s(p, "postName"),
                    "logoUrl", str(p, "logoUrl"), "isUrgent", i(p, "isUrgent"), "salaryMin", d(p, "salaryMin"),
                    "salaryMax", d(p, "salaryMax"), "postTag", new JsonArray(), "postTagTextList", JobRoutes.tags(s(p, "postTagText")),
                    "signTime", l(sg, "signTime"), "status", i(sg, "status"), "interviewStatus", i(sg, "interviewStatus"),
                    "interviewDate", sg.get("interviewDate"), "interviewAddress", sg.get("interviewAddress"),
                    "remark", sg.get("remark")));
        }
        return out;
    }

    static JsonObject enrollmentOf(String uid, String flexTaskId) {
        for (JsonObject e : store.where("enrollments", e -> s(e, "userId").equals(uid) && s(e, "flexTaskId").equals(flexTaskId)))
            return e;
        return null;
    }

    private static JsonObject myEnrollment(JsonObject u, String acceptEmpId) {
        JsonObject e = store.find("enrollments", "acceptEmpId", acceptEmpId);
        if (e == null || !s(e, "userId").equals(s(u, "clientUserId"))) throw new Fail(404, "报名记录不存在");
        return e;
    }

    private static List<JsonObject> contracts(JsonObject e) {
        return store.where("contracts", c -> s(c, "acceptEmpId").equals(s(e, "acceptEmpId")));
    }

    private static List<JsonObject> settlements(JsonObject e) {
        List<JsonObject> out = store.where("settlements", t -> s(t, "acceptEmpId").equals(s(e, "acceptEmpId")));
        out.sort(Comparator.comparingLong((JsonObject t) -> l(t, "summaryDate")).reversed());
        return out;
    }

    private static double settledMoney(JsonObject e) {
        double sum = 0;
        for (JsonObject t : settlements(e)) sum += d(t, "summaryMoney");
        return sum;
    }

    private static JsonObject contractInfo(JsonObject c, JsonObject u) {
        return obj("flexTaskId", s(c, "flexTaskId"), "companyActorName", s(c, "companyActorName"),
                "companySignStatus", i(c, "companySignStatus"), "companyAccountId", "", "companyActorId", "",
                "companyFlowId", "", "companySignShortUrl", null, "companySignUrl", null,
                "employeeActorName", s(u, "realName"), "employeeAccountId", s(u, "clientUserId"), "employeeActorId", "",
                "employeeFlowId", "", "employeeSignShortUrl", "", "employeeSignStatus", i(c, "employeeSignStatus"),
                "employeeSignUrl", "/h5/sign?contractId=" + s(c, "contractId"));
    }

    /** A contract as FlexTaskContractVO (signTime s) or, for my_contract, ContractData (signTime ms). */
    private static JsonObject contractVo(JsonObject c, boolean millis) {
        return obj("flexTaskContractActorId", s(c, "contractId"), "flexTaskContractName", s(c, "contractName"),
                "flexTaskContractNo", s(c, "contractNo"), "companyName", s(c, "companyName"),
                "signStatus", i(c, "employeeSignStatus"), "signTime", millis ? l(c, "signTime") * 1000 : l(c, "signTime"),
                "signUrl", "/h5/sign?contractId=" + s(c, "contractId"),
                "contractFileUrl", "/h5/contract/" + s(c, "contractId") + ".pdf",
                "actorAccountId", "", "flowId", "", "sourceFilePdf", "");
    }

    // ---- wallet, red packets, cards ----

    /** The user's rows of a list, newest first (copies; of rows made in the same second, the last made first). */
    private static List<JsonObject> mine(JsonObject u, String list, String userKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.where(list, o -> s(u, "clientUserId").equals(s(o, userKey)))) out.add(0, o.deepCopy());
        out.sort(Comparator.comparingLong((JsonObject o) -> l(o, "createTime")).reversed());
        return out;
    }

    private static List<JsonObject> unspentRedPackets(JsonObject u) {
        return store.where("redPackets", p -> s(p, "clientUserId").equals(s(u, "clientUserId")) && i(p, "isCash") == 0
                && l(p, "expireTime") > now());
    }

    static double redBalance(JsonObject u) {
        double sum = 0;
        for (JsonObject p : unspentRedPackets(u)) sum += d(p, "amount");
        return sum;
    }

    private static boolean canClaim(JsonObject u, String phoneId) {
        JsonObject cfg = store.db.getAsJsonObject("registRedPack");
        return cfg != null && Store.b(cfg, "active") && store.where("redPackets", p -> i(p, "transType") == 1
                && (s(p, "clientUserId").equals(s(u, "clientUserId")) || (!phoneId.isEmpty() && phoneId.equals(s(p, "phoneId"))))).isEmpty();
    }

    /** Moves the whole red-packet balance into the wallet (whole yuan), with a row in each flow. */
    private static void redToWallet(JsonObject u) {
        double sum = redBalance(u);
        if (sum <= 0) return;
        for (JsonObject p : unspentRedPackets(u)) p.addProperty("isCash", 1);
        store.list("redFlows").add(obj("transFlowId", store.newId("rf"), "clientUserId", s(u, "clientUserId"), "amount", sum,
                "isCash", 1, "transType", 3, "transDesc", "红包转入钱包", "createTime", now()));
        walletFlow(u, (int) Math.round(sum), 3, "红包转入", "");
    }

    private static void walletFlow(JsonObject u, int delta, int transType, String desc, String accountInfo) {
        int before = i(u, "balance");
        u.addProperty("balance", before + delta);
        store.list("walletFlows").add(obj("transNo", store.newId("T"), "operUserId", s(u, "clientUserId"),
                "operUserName", str(u, "realName"), "accountInfo", accountInfo, "beforeMoney", before,
                "afterMoney", before + delta, "operMoney", Math.abs(delta), "cashOutType", transType == 2 ? 1 : 0,
                "status", 9, "transDesc", desc, "transType", transType, "payResult", null, "createTime", now()));
    }

    /** Checks everything before the SMS code, so that a refused request leaves the code usable. */
    private static Object withdraw(Req r) {
        JsonObject u = r.user();
        double amount = r.dbl("operMoney", 0);
        if (amount <= 0) throw new Fail(1, "请输入提现金额");
        if (amount != Math.floor(amount)) throw new Fail(1, "提现金额须为整数元");
        if (i(u, "isRealCheck") != 1) throw new Fail(1, "请先完成实名认证");
        JsonObject card = null;
        for (JsonObject c : myCards(u)) if (s(c, "bankcardNo").equals(r.str("accountInfo"))) card = c;
        if (card == null) throw new Fail(1, "请选择本人的银行卡");
        boolean withRed = i(u, "balance") < amount;
        if (i(u, "balance") + (withRed ? Math.round(redBalance(u)) : 0) < amount) throw new Fail(1, "余额不足");
        checkCode(str(u, "mobile"), 3, r.str("code"));
        if (withRed) redToWallet(u);
        String no = s(card, "bankcardNo");
        // Only the balance and a flow row change, and the row is stored with status 9 straight
        // away; nothing is paid out to the card.
        walletFlow(u, -(int) amount, 2, "提现到" + s(card, "bankName") + "(尾号" + no.substring(no.length() - 4) + ")", no);
        return done("提现申请已提交");
    }

    private static List<JsonObject> myCards(JsonObject u) {
        return store.where("bankCards", c -> s(c, "clientUserId").equals(s(u, "clientUserId")));
    }

    static boolean luhn(String no) {
        int sum = 0;
        for (int k = 0; k < no.length(); k++) {
            int dgt = no.charAt(no.length() - 1 - k) - '0';
            if (k % 2 == 1) dgt = dgt * 2 > 9 ? dgt * 2 - 9 : dgt * 2;
            sum += dgt;
        }
        return sum % 10 == 0;
    }

    /** The body of the multipart part with this name, or null. */
    private static byte[] part(byte[] raw, String boundary, String name) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] first = Arrays.copyOfRange(delim, 2, delim.length);
        int pos = indexOf(raw, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) return null;
            int end = indexOf(raw, delim, headEnd + 4);
            if (end < 0) return null;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) return Arrays.copyOfRange(raw, headEnd + 4, end);
            pos = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = from; k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }
}
