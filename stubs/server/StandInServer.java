/*
 * StandInServer: a stand-in for the app's backend (the web service net/WebServices posts to), for its
 * SMS gateway (each code it sends is printed as "SMS <phone> <code>" on standard output) and for the
 * devices (pulse watch, blood-pressure meter, glucose meter), which upload readings with
 * method=deviceData and take the commands sendPurseTime/sendlocalTime (printed as "CMD <did> pulse|locate <time>").
 * JDK only; everything is kept in memory and lost on stop.
 *
 * Run:        java stubs/server/StandInServer.java <port> [version] [apk file]   (port 0 = a free one)
 * In-process: StandInServer.start(port) or start(port, version, apkPath), stop(), lastSms(phone).
 *
 * Requests: one POST of form fields, method=<call> plus the call's fields plus accountid and key
 * (key = md5(accountid + today as yyyy-M-d)); replies are JSON objects with "result" (1 = success).
 * GET /file/<name> serves the stored images and the .apk.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
	static final String[] SERVICES = { "E脉监测", "血压测量", "血糖测量", "自助体检" };
	static final String F = "yyyy-MM-dd HH:mm:ss";
	static HttpServer server;
	static String version;
	static Map<String, Map<String, String>> users;	// uid -> account, pwd, profile fields, did1..4, sim1..4
	static Map<String, List<String>> care;		// uid -> uids of the people they care for
	static Map<String, Map<String, String>> exams;	// uid -> questionnaire answers
	static Map<String, String> codes;			// phone -> last SMS code
	static Set<String> verified;				// phones whose code was checked (password reset)
	static List<Map<String, String>> readings;	// did, type, receivetime and the values
	static Map<String, byte[]> files;
	static int seq;

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "1.0", args.length > 2 ? args[2] : null);
		System.out.println("StandInServer listening on http://127.0.0.1:" + port + "/");
	}

	public static int start(int port) throws Exception {
		return start(port, "1.0", null);
	}

	/** Starts with the version updateApp reports and the .apk it serves (null = a small generated one). */
	public static synchronized int start(int port, String ver, String apkPath) throws Exception {
		stop();
		version = ver;
		users = new LinkedHashMap<>();
		care = new HashMap<>();
		exams = new HashMap<>();
		codes = new HashMap<>();
		verified = new HashSet<>();
		readings = new ArrayList<>();
		files = new HashMap<>();
		seq = 0;
		if (apkPath != null) {
			files.put("app.apk", Files.readAllBytes(Paths.get(apkPath)));
		} else {
			// With no apk file given, app.apk is a zip with one text entry and no manifest or
			// code, so Android will not install it as it would a real package.
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(b)) {
				z.putNextEntry(new ZipEntry("stand-in.txt"));
				z.write(("stand-in package " + ver).getBytes(StandardCharsets.UTF_8));
			}
			files.put("app.apk", b.toByteArray());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static synchronized String lastSms(String phone) {
		return codes == null ? null : codes.get(phone);
	}

	static void handle(HttpExchange ex) {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/file/";
			String path = ex.getRequestURI().getPath();
			byte[] out;
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/file/")) {
				synchronized (StandInServer.class) {
					out = files.get(path.substring(6));
				}
				if (out == null) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
			} else {
				Map<String, String> f = new HashMap<>();
				for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
					int i = pair.indexOf('=');
					if (i > 0) {
						f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
					}
				}
				out = json(call(f, base)).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	@SuppressWarnings("unchecked")
	static synchronized Map<String, Object> call(Map<String, String> f, String base) throws Exception {
		String m = p(f, "method"), me = p(f, "accountid"), uid;
		Map<String, String> u;
		Map<String, Object> res;
		List<Object> list;
		switch (m) {
		case "updateApp":
			return r(1, "ver", version, "verupdateurl", base + "app.apk");
		case "addCode":
			if (p(f, "phone").isEmpty())
				return r(0);
			String code = String.format("%06d", new Random().nextInt(1000000));
			codes.put(p(f, "phone"), code);
			System.out.println("SMS " + p(f, "phone") + " " + code);
			return r(1);
		case "YZCode":
			if (!codeOk(f))
				return r(4);
			verified.add(p(f, "phone"));
			return r(1);
		case "phoneNum":
			return r(byAccount(p(f, "phone")) != null ? 1 : 4);
		case "login":
			uid = byAccount(p(f, "account"));
			return uid == null || !users.get(uid).get("pwd").equals(p(f, "password")) ? r(3) : r(1, "accountid", uid);
		case "register":
			if (byAccount(p(f, "phone")) != null)
				return r(4);
			if (!codeOk(f))
				return r(5);
			if (p(f, "pwd").isEmpty())
				return r(0);
			uid = String.valueOf(1001 + users.size());
			u = new HashMap<>();
			for (String k : new String[] { "nickname", "truename", "born", "address", "icon", "did1", "did2", "did3", "did4", "sim1", "sim2", "sim3", "sim4" })
				u.put(k, "");
			u.put("account", p(f, "phone"));
			u.put("phone", p(f, "phone"));
			u.put("pwd", p(f, "pwd"));
			u.put("sex", "0");
			users.put(uid, u);
			care.put(uid, new ArrayList<>());
			return r(1, "accountid", uid);
		case "resetPassword":
			uid = byAccount(p(f, "account"));
			if (uid == null)
				return r(4);
			if (p(f, "newpwd").isEmpty() || !verified.remove(p(f, "account")))
				return r(0);
			users.get(uid).put("pwd", p(f, "newpwd"));
			return r(1);
		case "deviceData":
			return store(f, p(f, "type"), p(f, "receivetime"));
		}
		if (!users.containsKey(me) || !md5(me + new SimpleDateFormat("yyyy-M-d").format(new Date())).equalsIgnoreCase(p(f, "key")))
			return r(2);
		u = users.get(me);
		String puid = p(f, "puid").isEmpty() ? p(f, "uid").isEmpty() ? p(f, "chooseuid") : p(f, "uid") : p(f, "puid");
		Map<String, String> pu = mine(me, puid) ? users.get(puid) : null;
		String did = p(f, "did"), owner = owner(did);
		boolean device = owner != null && mine(me, owner);
		switch (m) {
		case "addpeopleinfo":
			return person(me, base);
		case "updatepeopleSex":
			if (!p(f, "sex").matches("[01]"))
				return r(0);
			u.put("sex", p(f, "sex"));
			return r(1);
		case "updatepeoplePhone":
		case "updatepeopleNickname":
			String k = m.equals("updatepeoplePhone") ? "phone" : "nickname";
			if (p(f, k).isEmpty())
				return r(0);
			u.put(k, p(f, k));
			return r(1);
		case "uploaduserimage":
			return image(u, p(f, "image"), "icon") == null ? r(0) : r(1);
		case "careuploadImage":
			return pu == null ? r(4) : image(pu, p(f, "image"), "icon") == null ? r(0) : r(1);
		case "iconImage":
			String shot = image(new HashMap<>(), p(f, "image"), "share");
			return shot == null ? r(0) : r(1, "shareurl", base + shot);
		case "updatePassword":
			Map<String, String> t = p(f, "puid").isEmpty() ? u : pu;
			if (t == null)
				return r(4);
			if (!t.get("pwd").equals(p(f, "oldpwd")))
				return r(3);
			if (p(f, "newpwd").isEmpty())
				return r(0);
			t.put("pwd", p(f, "newpwd"));
			return r(1);
		case "addCarePeople":
			uid = byAccount(p(f, "account"));
			if (uid == null || !users.get(uid).get("pwd").equals(p(f, "password")))
				return r(3);
			if (care.get(me).contains(uid))
				return r(5);
			care.get(me).add(uid);
			for (String n : new String[] { "nickname", "truename" })
				if (!p(f, n).isEmpty())
					users.get(uid).put(n, p(f, n));
			if (!p(f, "image").isEmpty())
				image(users.get(uid), p(f, "image"), "icon");
			return r(1, "uid", uid);
		case "carePeopleList":
			list = new ArrayList<>();
			for (String c : care.get(me)) {
				Map<String, Object> one = person(c, base);
				one.remove("result");
				List<String> names = new ArrayList<>();
				for (int i = 1; i <= 4; i++)
					if (!users.get(c).get("did" + i).isEmpty())
						names.add(SERVICES[i - 1]);
				one.put("services", names);
				list.add(one);
			}
			return r(1, "data", list);
		case "updateAllPeople":
			if (pu == null)
				return r(4);
			if (!p(f, "sex").matches("[01]"))
				return r(0);
			for (String n : new String[] { "truename", "nickname", "sex", "born", "phone", "address" })
				pu.put(n, p(f, n));
			return r(1);
		case "ConfirmOpenServiceNum":
			int type = p(f, "servicetype").matches("[1-4]") ? Integer.parseInt(p(f, "servicetype")) : 0;
			if (pu == null)
				return r(4);
			if (type == 0 || did.isEmpty())
				return r(0);
			if (owner != null && !did.equals(pu.get("did" + type)))
				return r(5);
			pu.put("did" + type, did);
			pu.put("sim" + type, p(f, "sim"));
			return r(1);
		case "updateservice":
			if (pu == null)
				return r(4);
			list = new ArrayList<>();
			for (int i = 1; i <= 4; i++)
				list.add(map("sim", pu.get("sim" + i), "did", pu.get("did" + i), "dname", SERVICES[i - 1]));
			return r(1, "data", list);
		case "AnswenerExam":
			if (pu == null)
				return r(4);
			Map<String, String> exam = new HashMap<>(f);
			exam.keySet().removeAll(Arrays.asList("method", "accountid", "key"));
			exams.put(puid, exam);
			return r(1);
		case "wealthExample":
			return pu == null ? r(4) : exams.containsKey(puid) ? r(1, "data", plan(exams.get(puid))) : r(3);
		case "addCarepeoplewealthZhi":
			return pu == null ? r(4) : guide(pu);
		case "addCarepeopleTipInfo":
			return pu == null ? r(4) : r(1, "data", tips(pu));
		}
		if (!device)
			return r(4);
		switch (m) {
		case "sendPurseTime":
		case "sendlocalTime":
			System.out.println("CMD " + did + " " + (m.equals("sendPurseTime") ? "pulse" : "locate") + " " + now());
			return r(1);
		case "pressSugar":
			f.put("bg", p(f, "value1"));
			f.put("sugartype", p(f, "type"));
			return store(f, "sugar", p(f, "value4"));
		case "pressBloodPressure":
		case "pressBloodPressure1":
			f.put("sbp", p(f, "value1"));
			f.put("dbp", p(f, "value2"));
			f.put("pulse", p(f, "value3"));
			return store(f, "bp", p(f, "value4"));
		case "currentSugarInfo":
			List<Map<String, String>> sugar = of(did, "sugar");
			Set<String> seen = new HashSet<>();
			int normal = 0;
			String month = now().substring(0, 8);
			for (Map<String, String> s : sugar) {
				if (s.get("receivetime").startsWith(month))
					seen.add(s.get("receivetime").substring(0, 10));
				normal += sugarState(s) == 0 ? 1 : 0;
			}
			int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			return r(1, "data", map("monthrate", seen.size() * 100 / today + "", "bgrate", (sugar.isEmpty() ? 0 : normal * 100 / sugar.size()) + ""));
		case "addPulse":
			List<Map<String, String>> pulses = of(did, "pulse", "bp");
			String info = "暂无脉搏数据";
			if (!pulses.isEmpty()) {
				int v = Integer.parseInt(pulses.get(0).get("pulse"));
				info = "最近一次脉搏" + v + "次/分，" + (v < 60 ? "偏低" : v > 100 ? "偏高" : "正常");
			}
			res = page(f, pulses, "pulse");
			res.put("info", info);
			res.put("high", "100");
			res.put("low", "60");
			return res;
		case "addBloodPressure":
		case "addBloodPressure1":
			return page(f, of(did, "bp"), "sbp:iSbp", "dbp:iDbp", "pulse:ipulse");
		case "addSugar":
		case "addSugar1":
			return page(f, of(did, "sugar"), "bg");
		case "LocationService":
			return page(f, of(did, "location"), "longtitude", "latitude", "address");
		case "RoadService":
			Map<String, List<Integer>> byDay = new LinkedHashMap<>();
			Map<String, String> last = new HashMap<>();
			for (Map<String, String> s : of(did, "steps")) {
				String day = s.get("receivetime").substring(0, 10);
				last.putIfAbsent(day, s.get("receivetime"));
				byDay.computeIfAbsent(day, d -> new ArrayList<>()).add(0, Integer.valueOf(s.get("steps")));
			}
			List<Map<String, String>> days = new ArrayList<>();
			for (String day : byDay.keySet())
				days.add(map("day", day, "receivetime", last.get(day)));
			res = page(f, days, "day");
			for (Object row : (List<?>) res.get("data"))
				((Map<String, Object>) row).put("totalsteps", byDay.get(((Map<?, ?>) row).remove("day")));
			return res;
		}
		return r(0, "message", "unknown method " + m);
	}

	/** Stores a reading of the given type; "pulse", "bp", "sugar" and "steps" values must be numbers. */
	static Map<String, Object> store(Map<String, String> f, String type, String time) {
		String[] keys = type.equals("pulse") ? new String[] { "pulse" } : type.equals("bp") ? new String[] { "sbp", "dbp", "pulse" }
				: type.equals("sugar") ? new String[] { "bg", "sugartype" } : type.equals("steps") ? new String[] { "steps" }
				: type.equals("location") ? new String[] { "longtitude", "latitude", "address" } : null;
		if (keys == null || p(f, "did").isEmpty())
			return r(0);
		Map<String, String> rd = map("did", p(f, "did"), "type", type, "receivetime", time(time));
		for (String k : keys) {
			String v = p(f, k).trim();
			if (k.equals("sugartype"))
				v = v.matches("[012]") ? v : "0";
			else if (k.equals("bg") ? !v.matches("\\d+(\\.\\d+)?") : !type.equals("location") && !v.matches("\\d+"))
				return r(0);
			rd.put(k, v);
		}
		readings.add(rd);
		return r(1);
	}

	/** One page (fields page, size) of rows, each with the given fields ("from:to" renames) and receivetime. */
	static Map<String, Object> page(Map<String, String> f, List<Map<String, String>> rows, String... fields) {
		int page = p(f, "page").matches("\\d+") ? Math.max(1, Integer.parseInt(p(f, "page"))) : 1;
		int size = p(f, "size").matches("\\d+") ? Math.max(1, Integer.parseInt(p(f, "size"))) : 15;
		List<Object> data = new ArrayList<>();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			Map<String, Object> out = new LinkedHashMap<>();
			for (String fl : fields) {
				String[] a = (fl + ":" + fl).split(":");
				String v = rows.get(i).get(a[0]);
				out.put(a[1], a[0].equals("bg") ? (Object) Double.valueOf(v) : a[0].matches("pulse|sbp|dbp") ? (Object) Integer.valueOf(v) : v);
			}
			out.put("receivetime", rows.get(i).get("receivetime"));
			data.add(out);
		}
		return r(1, "data", data);
	}

	/** Readings of one device and of the given types, newest first. */
	static List<Map<String, String>> of(String did, String... types) {
		List<Map<String, String>> out = new ArrayList<>();
		for (int i = readings.size() - 1; i >= 0; i--)
			if (readings.get(i).get("did").equals(did) && Arrays.asList(types).contains(readings.get(i).get("type")))
				out.add(readings.get(i));
		out.sort((a, b) -> b.get("receivetime").compareTo(a.get("receivetime")));
		return out;
	}

	/** Monitoring guide of the E脉 watch: its pulse readings summed up. */
	static Map<String, Object> guide(Map<String, String> pu) {
		List<Map<String, String>> pulses = pu.get("did1").isEmpty() ? new ArrayList<>() : of(pu.get("did1"), "pulse");
		if (pulses.isEmpty())
			return r(4);
		int sum = 0, hi = 0, lo = Integer.MAX_VALUE;
		for (Map<String, String> s : pulses) {
			int v = Integer.parseInt(s.get("pulse"));
			sum += v;
			hi = Math.max(hi, v);
			lo = Math.min(lo, v);
		}
		int avg = sum / pulses.size();
		String advice = avg < 60 ? "平均脉搏偏低，建议就医检查心律" : avg > 100 ? "平均脉搏偏高，建议减少剧烈活动并就医检查" : "脉搏在正常范围(60-100次/分)内，保持规律作息";
		String message = "共测量" + pulses.size() + "次，平均脉搏" + avg + "次/分，最高" + hi + "次/分，最低" + lo + "次/分|" + advice;
		return r(1, "data", Collections.singletonList(map("message", message, "startdate", pulses.get(pulses.size() - 1).get("receivetime").substring(0, 10),
				"enddate", pulses.get(0).get("receivetime").substring(0, 10))));
	}

	/** Tips on the latest pulse, blood pressure and sugar reading of the person's devices that is out of range. */
	static List<Object> tips(Map<String, String> pu) {
		List<Object> out = new ArrayList<>();
		for (String type : new String[] { "pulse", "bp", "sugar" }) {
			Map<String, String> latest = null;
			for (int i = 1; i <= 4; i++) {
				List<Map<String, String>> l = pu.get("did" + i).isEmpty() ? new ArrayList<>() : of(pu.get("did" + i), type);
				if (!l.isEmpty() && (latest == null || l.get(0).get("receivetime").compareTo(latest.get("receivetime")) > 0))
					latest = l.get(0);
			}
			if (latest == null)
				continue;
			String info = null;
			if (type.equals("pulse")) {
				int v = Integer.parseInt(latest.get("pulse"));
				info = v < 60 || v > 100 ? "脉搏" + v + "次/分，" + (v < 60 ? "偏低" : "偏高") : null;
			} else if (type.equals("bp")) {
				int s = Integer.parseInt(latest.get("sbp")), d = Integer.parseInt(latest.get("dbp"));
				info = s >= 140 || d >= 90 ? "血压" + s + "/" + d + "mmHg，偏高" : s < 90 || d < 60 ? "血压" + s + "/" + d + "mmHg，偏低" : null;
			} else if (sugarState(latest) != 0) {
				info = "血糖" + latest.get("bg") + "mmol/L，" + (sugarState(latest) < 0 ? "偏低" : "偏高");
			}
			if (info != null)
				out.add(map("type", type, "info", info, "receivetime", latest.get("receivetime")));
		}
		return out;
	}

	/** -1 low, 0 normal, 1 high; the upper bound depends on the measuring type (0 random, 1 before, 2 after a meal). */
	static int sugarState(Map<String, String> s) {
		double bg = Double.parseDouble(s.get("bg"));
		double high = s.get("sugartype").equals("1") ? 6.1 : s.get("sugartype").equals("2") ? 7.8 : 11.1;
		return bg < 3.9 ? -1 : bg > high ? 1 : 0;
	}

	/** The health plan built from the stored questionnaire. */
	static Map<String, Object> plan(Map<String, String> e) {
		double w = num(e.get("weight")), h = num(e.get("height")) / 100, bmi = w > 0 && h > 0 ? w / (h * h) : 0;
		String born = e.getOrDefault("born", "");
		int age = born.matches("\\d{4}.*") ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(born.substring(0, 4)) : 0;
		boolean smoking = "3".equals(e.get("smoke")), fat = bmi >= 24, family = has(e, "family");
		String status = bmi == 0 ? "身高体重资料不全" : String.format("BMI %.1f，%s", bmi, bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
		List<Object> invest = new ArrayList<>(), risk = new ArrayList<>(), check = new ArrayList<>();
		invest.add(map("info", fat ? "控制体重，每天运动30分钟，少油少盐" : bmi > 0 && bmi < 18.5 ? "增加营养摄入，适量力量锻炼" : "保持现有体重和作息"));
		if (smoking)
			invest.add(map("info", "吸烟" + (e.getOrDefault("smokecount", "").isEmpty() ? "" : "每天" + e.get("smokecount") + "支") + "，建议戒烟"));
		else if ("2".equals(e.get("smoke")))
			invest.add(map("info", "已戒烟，继续保持"));
		if (has(e, "drink"))
			invest.add(map("info", "限制饮酒"));
		if (fat)
			risk.add(map("name", "心脑血管疾病", "info", "体重超标，高血压、冠心病风险升高"));
		if (smoking)
			risk.add(map("name", "呼吸系统疾病", "info", "吸烟增加慢性支气管炎、肺癌风险"));
		if (family)
			risk.add(map("name", "家族遗传风险", "info", "家族病史(选项" + e.get("family") + ")，需定期筛查"));
		if (has(e, "disease"))
			risk.add(map("name", "既往病史", "info", "既往病史(选项" + e.get("disease") + ")，遵医嘱复查"));
		if (has(e, "healthcheck"))
			risk.add(map("name", "身体症状", "info", "有不适症状(选项" + e.get("healthcheck") + ")，建议就医检查"));
		check.add(map("name", "血压", "info", age >= 40 || fat ? "每周测量一次" : "每月测量一次"));
		check.add(map("name", "血糖", "info", fat || family ? "每三个月检测一次" : "每年检测一次"));
		check.add(map("name", "全面体检", "info", age >= 50 ? "每半年一次" : "每年一次"));
		String service = "建议开通：E脉监测" + (age >= 40 || fat ? "、血压测量" : "") + (fat || family ? "、血糖测量" : "");
		return map("healthstatus", status + (age > 0 ? "，" + age + "岁" : ""), "healthinvest", invest, "diseaserisk", risk, "timecheck", check, "healthservice", service);
	}

	/** An answer counts when given and not the first option ("1", which means none). */
	static boolean has(Map<String, String> e, String k) {
		String v = e.getOrDefault(k, "");
		return !v.isEmpty() && !v.equals("1") && !v.equals(k);
	}

	static double num(String s) {
		return s != null && s.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(s) : 0;
	}

	static Map<String, Object> person(String uid, String base) {
		Map<String, String> u = users.get(uid);
		return r(1, "uid", uid, "nickname", u.get("nickname"), "truename", u.get("truename"), "born", u.get("born"), "sex", Integer.valueOf(u.get("sex")),
				"phone", u.get("phone"), "address", u.get("address"), "icon", u.get("icon").isEmpty() ? "" : base + u.get("icon"), "account", u.get("account"));
	}

	/** Stores the image sent as hex text as a file, puts its name under key and returns it (null if not hex). */
	static String image(Map<String, String> owner, String hex, String key) {
		if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+"))
			return null;
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		String name = key + (++seq) + ".png";
		files.put(name, b);
		owner.put(key, name);
		return name;
	}

	static boolean codeOk(Map<String, String> f) {
		return !p(f, "code").isEmpty() && p(f, "code").equals(codes.get(p(f, "phone")));
	}

	static String byAccount(String account) {
		for (Map.Entry<String, Map<String, String>> e : users.entrySet())
			if (!account.isEmpty() && account.equals(e.getValue().get("account")))
				return e.getKey();
		return null;
	}

	/** The uid a device id is bound to, or null. */
	static String owner(String did) {
		for (Map.Entry<String, Map<String, String>> e : users.entrySet())
			for (int i = 1; i <= 4; i++)
				if (!did.isEmpty() && did.equals(e.getValue().get("did" + i)))
					return e.getKey();
		return null;
	}

	/** Whether uid is the user himself or one of the people he cares for. */
	static boolean mine(String me, String uid) {
		return users.containsKey(uid) && (uid.equals(me) || care.get(me).contains(uid));
	}

	static String time(String s) {
		for (String fmt : new String[] { F, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat d = new SimpleDateFormat(fmt);
				d.setLenient(false);
				return new SimpleDateFormat(F).format(d.parse(s.trim()));
			} catch (ParseException e) {
			}
		}
		return now();
	}

	static String now() {
		return new SimpleDateFormat(F).format(new Date());
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	static String p(Map<String, String> f, String k) {
		return f.getOrDefault(k, "");
	}

	@SuppressWarnings("unchecked")
	static <V> Map<String, V> map(Object... kv) {
		Map<String, V> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], (V) kv[i + 1]);
		return m;
	}

	static Map<String, Object> r(int result, Object... kv) {
		Map<String, Object> m = map("result", result);
		m.putAll(map(kv));
		return m;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o)
				b.append(b.length() == 0 ? "[" : ",").append(json(e));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		if (o instanceof Number || o instanceof Boolean)
			return String.valueOf(o);
		for (char c : String.valueOf(o).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return "\"" + b + "\"";
	}
}
