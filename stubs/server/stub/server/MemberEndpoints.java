/*
 * Backend stand-in, member part: sign-up and login by phone. Members are kept in memory by phone;
 * a picture code (imageVerify) and an SMS code (smsCode, sent only when the picture code matches)
 * are generated and kept per phone; passwords are set and compared; login5 checks the SMS code or
 * the password and answers the member (the company is the one nearest the position sent); a new
 * member's name, gender and introducer sent with that first login are kept with it. Tests
 * read the generated codes through imageCode/smsCode, as a user reads the picture and the SMS.
 */
package stub.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemberEndpoints implements StubServer.Part {

    /** A member as the server keeps it. */
    public static class Member {
        public final String phone;
        public final long memberId;
        public String password;
        public long companyId;
        /** What a new member gave at the first login (login5). */
        public String name, gender, introducer;
        /** Set to lock the account; isNewMember answers it as lockMemo. */
        public String lockMemo;

        Member(String phone, long memberId) {
            this.phone = phone;
            this.memberId = memberId;
        }
    }

    private static final String PICTURE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> imageCodes = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private StubServer server;

    public Member member(String phone) {
        return members.get(phone);
    }

    /** Adds a member as an earlier sign-up would have (password may be null). */
    public Member add(String phone, String password) {
        Member m = new Member(phone, 1000 + members.size());
        m.password = password;
        members.put(phone, m);
        return m;
    }

    /** The picture code last generated for the phone (what the picture shows). */
    public String imageCode(String phone) {
        return imageCodes.get(phone);
    }

    /** The SMS code last sent to the phone. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        String base = "member/api/rest/v3/";
        server.on("POST", base + "isNewMember", req -> {
            Member m = members.get(phone(req));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("isNewMember", m == null);
            out.put("password", m != null && m.password != null);
            out.put("isLock", m != null && m.lockMemo != null);
            out.put("lockMemo", m == null ? null : m.lockMemo);
            return out;
        });
        server.on("POST", base + "imageVerify", req -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append(PICTURE_CHARS.charAt(random.nextInt(PICTURE_CHARS.length())));
            imageCodes.put(phone(req), code.toString());
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("imageVerify", code.toString());
            return out;
        });
        server.on("POST", base + "smsCode", req -> {
            String phone = phone(req);
            String expected = imageCodes.get(phone);
            if (expected == null || !expected.equalsIgnoreCase(req.str("imagesVerify", ""))) {
                throw new Req.Fail(1, "图形验证码错误");
            }
            smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return null;
        });
        server.on("POST", base + "compareSmsCode", req -> {
            checkSmsCode(req);
            return null;
        });
        server.on("POST", base + "comparePassword", req -> {
            Member m = members.get(phone(req));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("result", m != null && m.password != null && m.password.equals(req.str("password")));
            return out;
        });
        server.on("POST", base + "setPassword", req -> {
            Member m = members.get(phone(req));
            if (m == null) throw new Req.Fail(1, "用户不存在");
            checkSmsCode(req);
            m.password = password(req);
            smsCodes.remove(m.phone);
            return null;
        });
        server.on("POST", base + "login5", req -> login(req));
    }

    private Object login(Req req) {
        String phone = phone(req);
        Member m = members.get(phone);
        if (!req.str("code", "").isEmpty()) {
            checkSmsCode(req);
            smsCodes.remove(phone);
            if (m == null) {
                m = add(phone, null);
                m.name = req.str("name");
                m.gender = req.str("gender");
                m.introducer = req.str("introducer");
            }
            if (!req.str("password", "").isEmpty()) m.password = password(req);
        } else if (m == null || m.password == null || !m.password.equals(req.str("password"))) {
            throw new Req.Fail(1, "手机号或密码不正确");
        }
        if (m.lockMemo != null) throw new Req.Fail(1, m.lockMemo);
        BaseEndpoints.Company company = server.part(BaseEndpoints.class)
                .nearest(req.dbl("latitude", 0), req.dbl("longitude", 0));
        m.companyId = company.companyId;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("memberId", m.memberId);
        out.put("memberName", "乘客" + phone.substring(Math.max(0, phone.length() - 4)));
        out.put("memberAccount", phone);
        out.put("memberCompanyId", company.companyId);
        out.put("memberCompanyName", company.companyName);
        out.put("memberHead", null);
        out.put("memberBalance", 0);
        out.put("memberCanSign", false);
        out.put("memberInBlackList", false);
        out.put("limitAmounts", 0);
        return out;
    }

    private String phone(Req req) {
        String phone = req.str("phone", "");
        if (phone.isEmpty()) throw new Req.Fail(1, "手机号为空");
        return phone;
    }

    private String password(Req req) {
        String password = req.str("password", "");
        if (password.length() < 6 || password.length() > 16) throw new Req.Fail(1, "密码长度为6-16位");
        return password;
    }

    private void checkSmsCode(Req req) {
        String expected = smsCodes.get(phone(req));
        if (expected == null || !expected.equals(req.str("code"))) throw new Req.Fail(1, "验证码错误");
    }
}
