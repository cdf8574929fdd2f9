/*
 * Stand-in for the attendance server and the office host's network check, which can't be had
 * here. A JDK HttpServer on 127.0.0.1, kept in memory and seeded by its caller, with a clock the
 * caller can set. Runs and tests set it as the JVM's HTTP proxy (useAsProxy), so the app's fixed
 * server addresses reach it unchanged; Apache's client, which ignores the proxy, is pointed at
 * url(). Replies are {"code":1,"message":...,"data":...}; a refusal is code 0 with an empty data.
 */
package com.privilin.wifi.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttendanceServer {
	public static final LocalTime WORK_START = LocalTime.of(9, 0);
	public static final LocalTime WORK_END = LocalTime.of(18, 0);
	/** With no sign-in by this hour the day counts as absent. */
	public static final int CUT_OFF_HOUR = 12;
	private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

	static class Employee {
		String mobile, password, realName, deptId;
		boolean onDuty;
		Map<LocalDate, LocalTime[]> days = new HashMap<LocalDate, LocalTime[]>();
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> departments = new LinkedHashMap<String, String>();
	private final Map<String, Employee> employees = new HashMap<String, Employee>();
	private final Map<String, Employee> tokens = new HashMap<String, Employee>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> verified = new HashSet<String>();
	private final List<String> paths = new ArrayList<String>();
	private Clock clock = Clock.systemDefaultZone();
	private boolean onOfficeNetwork;
	private double officeLng, officeLat, officeRadiusMeters;
	private HttpServer server;

	public AttendanceServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** The address of the server's /wifi root when asked directly. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/wifi";
	}

	public synchronized void addDepartment(String deptId, String deptName) {
		departments.put(deptId, deptName);
	}

	public synchronized void addEmployee(String mobile, String password, String realName, String deptId, boolean onDuty) {
		Employee employee = new Employee();
		employee.mobile = mobile;
		employee.password = password;
		employee.realName = realName;
		employee.deptId = deptId;
		employee.onDuty = onDuty;
		employees.put(mobile, employee);
	}

	public synchronized void setClock(Clock clock) {
		this.clock = clock;
	}

	/** Whether the device is on the office network, so that the office check answers. */
	public synchronized void setOnOfficeNetwork(boolean onOfficeNetwork) {
		this.onOfficeNetwork = onOfficeNetwork;
	}

	public synchronized void setOffice(double lng, double lat, double radiusMeters) {
		officeLng = lng;
		officeLat = lat;
		officeRadiusMeters = radiusMeters;
	}

	/** The last code "sent" by SMS to a mobile for a purpose ("register" or "june"). */
	public synchronized String lastCode(String mobile, String purpose) {
		return codes.get(mobile + "|" + purpose);
	}

	public synchronized String realName(String mobile) {
		return employees.get(mobile).realName;
	}

	public synchronized String deptId(String mobile) {
		return employees.get(mobile).deptId;
	}

	/** Sign-in and sign-out times of a day, null where there is none. */
	public synchronized LocalTime[] day(String mobile, LocalDate date) {
		return employees.get(mobile).days.get(date);
	}

	/** The paths asked so far, in order. */
	public synchronized List<String> paths() {
		return new ArrayList<String>(paths);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Object reply;
		synchronized (this) {
			paths.add(path);
			if (path.endsWith("/attWeb/checkNetwork") && !onOfficeNetwork) {
				// off the office network the office host can't be reached: answered as a proxy does
				exchange.sendResponseHeaders(502, -1);
				exchange.close();
				return;
			}
			try {
				reply = answer(path.replaceFirst("^/wifi/", ""), parse(contentType, body));
			} catch (Refusal refusal) {
				reply = envelope(0, refusal.getMessage(), new HashMap<String, Object>());
			}
		}
		byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream stream = exchange.getResponseBody();
		stream.write(out);
		stream.close();
	}

	static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	private Map<String, Object> envelope(int code, String message, Object data) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", code);
		reply.put("message", message);
		reply.put("data", data);
		return reply;
	}

	private Map<String, Object> ok(Object... pairs) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			data.put((String) pairs[i], pairs[i + 1]);
		}
		return envelope(1, "成功", data);
	}

	private Map<String, Object> answer(String op, Map<String, String> form) throws Refusal {
		LocalDateTime now = LocalDateTime.now(clock);
		switch (op) {
		case "attWeb/checkNetwork":
			return ok();
		case "employee/getCheckMobile": {
			String purpose = form.get("pathStr");
			boolean known = employees.containsKey(form.get("mobile"));
			if ("register".equals(purpose) && known) {
				throw new Refusal("该手机号已注册");
			}
			if ("june".equals(purpose) && !known) {
				throw new Refusal("该手机号未注册");
			}
			codes.put(form.get("mobile") + "|" + purpose, String.format("%06d", random.nextInt(1000000)));
			return ok();
		}
		case "employee/checkValidateCode": {
			String key = form.get("mobile") + "|" + form.get("pathStr");
			if (!codes.containsKey(key) || !codes.get(key).equals(form.get("validateCode"))) {
				throw new Refusal("验证码错误");
			}
			verified.add(key);
			return ok();
		}
		case "employee/registerMember": {
			String mobile = form.get("mobile");
			if (!verified.remove(mobile + "|register")) {
				throw new Refusal("手机号未验证");
			}
			if (!departments.containsKey(form.get("deptId"))) {
				throw new Refusal("部门不存在");
			}
			addEmployee(mobile, form.get("password"), form.get("realName"), form.get("deptId"), false);
			return loggedIn(employees.get(mobile));
		}
		case "employee/login": {
			Employee employee = employees.get(form.get("userName"));
			if (employee == null || !employee.password.equals(form.get("passWord"))) {
				throw new Refusal("用户名或密码错误");
			}
			return loggedIn(employee);
		}
		case "employee/getDeptList": {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, String> dept : departments.entrySet()) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("deptId", dept.getKey());
				item.put("deptName", dept.getValue());
				list.add(item);
			}
			return ok("deptList", list);
		}
		case "employee/resetPassword": {
			if (!verified.remove(form.get("mobile") + "|june")) {
				throw new Refusal("手机号未验证");
			}
			employees.get(form.get("mobile")).password = form.get("newPassword");
			return ok();
		}
		case "app/uploadHeadImg":
			return ok("parts", form);
		default:
			return forEmployee(op, form, now);
		}
	}

	/** Operations for the employee whose token the request carries. */
	private Map<String, Object> forEmployee(String op, Map<String, String> form, LocalDateTime now) throws Refusal {
		Employee employee = tokens.get(form.get("token"));
		if (employee == null) {
			throw new Refusal("登录已失效，请重新登录");
		}
		LocalTime[] today = employee.days.get(now.toLocalDate());
		switch (op) {
		case "employee/resetUserName":
			employee.realName = form.get("userName");
			return ok();
		case "employee/resetDept":
			if (!departments.containsKey(form.get("deptId"))) {
				throw new Refusal("部门不存在");
			}
			employee.deptId = form.get("deptId");
			return ok();
		case "employee/editPassword":
			if (!employee.password.equals(form.get("oldPassword"))) {
				throw new Refusal("旧密码错误");
			}
			employee.password = form.get("newPassword");
			return ok();
		case "attWeb/getAttStatus":
			if (today != null) {
				return ok("attStatus", employee.onDuty ? "4" : "2", "attInfo", times(today));
			}
			if (now.getHour() >= CUT_OFF_HOUR) {
				return ok("attStatus", "5", "attInfo", "旷工");
			}
			return ok("attStatus", employee.onDuty ? "3" : "1", "attInfo", "");
		case "attWeb/signIn":
			checkPlace(form);
			if (today != null || now.getHour() >= CUT_OFF_HOUR) {
				throw new Refusal("当前不能签到");
			}
			employee.days.put(now.toLocalDate(), new LocalTime[] { now.toLocalTime(), null });
			return ok();
		case "attWeb/signOut":
			checkPlace(form);
			if (today == null) {
				throw new Refusal("未签到不能签退");
			}
			today[1] = now.toLocalTime();
			return ok();
		case "attWeb/attList":
			return ok("attList", month(employee, YearMonth.parse(form.get("queryMonth")), Integer.parseInt(form.get("size")), now.toLocalDate()));
		default:
			throw new Refusal("未知请求");
		}
	}

	private Map<String, Object> loggedIn(Employee employee) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, employee);
		return ok("token", token, "mobile", employee.mobile, "realName", employee.realName, "deptName", departments.get(employee.deptId));
	}

	/** Network "0" needs the office check to have answered; "1" needs the point within the office radius. */
	private void checkPlace(Map<String, String> form) throws Refusal {
		if ("0".equals(form.get("network"))) {
			if (!onOfficeNetwork) {
				throw new Refusal("未连接公司网络");
			}
		} else if (distanceMeters(Double.parseDouble(form.get("lng")), Double.parseDouble(form.get("lat"))) > officeRadiusMeters) {
			throw new Refusal("不在考勤范围内");
		}
	}

	private double distanceMeters(double lng, double lat) {
		double dLat = Math.toRadians(lat - officeLat);
		double dLng = Math.toRadians(lng - officeLng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(officeLat))
				* Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private String times(LocalTime[] day) {
		return "签到" + day[0].format(HH_MM) + (day[1] == null ? "" : " 签退" + day[1].format(HH_MM));
	}

	private List<Map<String, String>> month(Employee employee, YearMonth month, int size, LocalDate today) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int d = 1; d <= size; d++) {
			LocalDate date = month.atDay(d);
			LocalTime[] day = employee.days.get(date);
			String status = "0";
			String info = "";
			if (day != null) {
				boolean late = day[0].isAfter(WORK_START) || day[1] != null && day[1].isBefore(WORK_END);
				status = late ? "2" : "1";
				info = times(day);
			} else if (date.isBefore(today) && date.getDayOfWeek() != DayOfWeek.SATURDAY && date.getDayOfWeek() != DayOfWeek.SUNDAY) {
				status = "3";
				info = "旷工";
			}
			Map<String, String> att = new LinkedHashMap<String, String>();
			att.put("attStatus", status);
			att.put("attInfo", info);
			list.add(att);
		}
		return list;
	}

	/** Form fields of a url-encoded or multipart body; a file part gives "name:bytes". */
	private Map<String, String> parse(String contentType, byte[] body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			String boundary = "--" + contentType.replaceFirst(".*boundary=([^;]+).*", "$1");
			for (String part : text.split(boundary)) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String headers = part.substring(0, split);
				String content = part.substring(split + 4, part.length() - 2);
				String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
				if (headers.contains("filename=\"")) {
					String file = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
					form.put(name, file + ":" + content.length());
				} else {
					form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
