/*
 * Tests DataUtil's fetch modes against the attendance server from TestSupport, with the cache
 * cleared before each test. Replies arrive as Messages on a main-looper Handler that stores
 * copies; fetch clears that list, starts one request and waits for the first reply. asked counts
 * how often the server saw a path, which tells a server fetch from a cached answer, and noNetwork
 * makes Android report no active network so the offline paths run.
 */
package com.privilin.wifi.webrequset;

import static com.privilin.wifi.TestSupport.MOBILE;
import static com.privilin.wifi.TestSupport.PASSWORD;
import static com.privilin.wifi.TestSupport.waitUntil;
import static com.privilin.wifi.webrequset.util.MyWebConstants.GET_DATA_FAIL;
import static com.privilin.wifi.webrequset.util.MyWebConstants.GET_DATA_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privilin.wifi.TestSupport;
import com.privilin.wifi.stub.AttendanceServer;
import com.privilin.wifi.webrequset.exception.BaseCarCareException;
import com.privilin.wifi.webrequset.util.MyWebSetting;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {
	/**
	 * Written without the /wifi prefix the server records; asked adds it back.
	 */
	private static final String DEPARTMENTS = "/employee/getDeptList";
	private final Application app = RuntimeEnvironment.getApplication();
	private final DataUtil dataUtil = DataUtil.getInstance();
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the looper recycles the original message once handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};
	private AttendanceServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// Clearing here keeps replies cached by an earlier test from answering instead of the
		// server, which would break the request counts.
		MyWebSetting.getInstance().clearCache(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Message fetch(String path, DataLevel level, Map<String, String> params) {
		// Cleared first so that messages.get(0) is the reply to this request, not to an earlier
		// one.
		messages.clear();
		dataUtil.getData(app, handler, new RequestAction(path, level), params);
		waitUntil(() -> !messages.isEmpty());
		return messages.get(0);
	}

	private static Map<String, String> login(String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", MOBILE);
		params.put("passWord", password);
		return params;
	}

	private long asked(String path) {
		return server.paths().stream().filter(p -> p.equals("/wifi" + path)).count();
	}

	private void noNetwork() {
		// Robolectric's ConnectivityManager then reports no active network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void serverFirstSavesTheReplyAndFallsBackToItWithoutNetwork() throws Exception {
		Message reply = fetch(DEPARTMENTS, DataLevel.DATA_LEVEL_SER, null);
		assertEquals(GET_DATA_SUCCESS, reply.what);
		assertTrue(((String) reply.obj).contains("技术部"));
		// A server-first fetch also stores the reply, read back here straight from the local
		// store.
		assertEquals(reply.obj, dataUtil.getDataFromSqLite(app, new RequestAction(DEPARTMENTS, DataLevel.DATA_LEVEL_SER), null));

		noNetwork();
		assertEquals(reply.obj, fetch(DEPARTMENTS, DataLevel.DATA_LEVEL_SER, null).obj);
		// One request only: the offline fetch above was answered from the stored reply.
		assertEquals(1, asked(DEPARTMENTS));
		// Nothing was stored for login, so offline it has no fallback and fails with the network
		// error code.
		Message failed = fetch("/employee/login", DataLevel.DATA_LEVEL_SER, login(PASSWORD));
		assertEquals(GET_DATA_FAIL, failed.what);
		assertEquals(BaseCarCareException.ExceptionCode.NET_STATE_ERROE, ((BaseCarCareException) failed.obj).exceptionCode);
	}

	@Test
	public void cacheFirstAsksTheServerOnlyOnAMiss() {
		Message first = fetch(DEPARTMENTS, DataLevel.DATA_LEVEL_SQL, null);
		Message second = fetch(DEPARTMENTS, DataLevel.DATA_LEVEL_SQL, null);
		assertEquals(GET_DATA_SUCCESS, second.what);
		assertEquals(first.obj, second.obj);
		// The second fetch found the stored reply, so the server saw the path once.
		assertEquals(1, asked(DEPARTMENTS));
	}

	@Test
	public void splitStoresEachFieldUnderItsOwnKeyForLocalReads() {
		assertEquals(GET_DATA_SUCCESS, fetch("/employee/login", DataLevel.DATA_LEVEL_SPLIT, login(PASSWORD)).what);
		// A split reply is read per field under the path joined to the field name by an
		// underscore, so /employee/login_realName gives 张三.
		Message local = fetch("/employee/login_realName", DataLevel.DATA_LEVEL_GET_ONLY_LOC, null);
		assertEquals(GET_DATA_SUCCESS, local.what);
		assertEquals("张三", local.obj);
		assertEquals("技术部", dataUtil.getData4Loc(app, new RequestAction("/employee/login_deptName", DataLevel.DATA_LEVEL_GET_ONLY_LOC)));
		// Local-only reads never reach the server: the login is its only request.
		assertEquals(1, server.paths().size());
	}

	@Test
	public void aRefusalCarriesTheServersMessage() {
		// The server refuses this password with code 0, and its message becomes the exception's
		// message.
		Message reply = fetch("/employee/login", DataLevel.DATA_LEVEL_SPLIT, login("654321"));
		assertEquals(GET_DATA_FAIL, reply.what);
		assertEquals("用户名或密码错误", ((BaseCarCareException) reply.obj).getMessage());
	}

	@Test
	public void sendDataToServerPostsStringsAndFilesAsOneMultipart() throws Exception {
		File photo = new File(app.getCacheDir(), "head.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		Map<String, Map<String, String>> upload = new HashMap<String, Map<String, String>>();
		upload.put("String", new HashMap<String, String>());
		upload.get("String").put("realName", "张三");
		upload.put("File", new HashMap<String, String>());
		upload.get("File").put("photo", photo.getPath());
		dataUtil.sendDataToServer(app, handler, new RequestAction("/app/uploadHeadImg", DataLevel.DATA_LEVEL_SER), upload);
		waitUntil(() -> !messages.isEmpty());
		assertEquals(GET_DATA_SUCCESS, messages.get(0).what);
		JSONObject parts = new JSONObject((String) messages.get(0).obj).getJSONObject("parts");
		assertEquals("张三", parts.getString("realName"));
		// The server echoes each part; a file part reads as file name and byte count, and five
		// bytes were written above.
		assertEquals("head.jpg:5", parts.getString("photo"));
		assertEquals(1, server.paths().size());
	}

	@Test
	public void clearCacheEmptiesTheCache() {
		fetch(DEPARTMENTS, DataLevel.DATA_LEVEL_SER, null);
		MyWebSetting.getInstance().clearCache(app);
		try {
			// After clearCache the stored departments reply is gone, so this read must throw
			// SQLITE_VALUE_NULL; fail() runs only if it returns.
			dataUtil.getDataFromSqLite(app, new RequestAction(DEPARTMENTS, DataLevel.DATA_LEVEL_SER), null);
			fail();
		} catch (BaseCarCareException e) {
			assertEquals(BaseCarCareException.ExceptionCode.SQLITE_VALUE_NULL, e.exceptionCode);
		}
	}
}
