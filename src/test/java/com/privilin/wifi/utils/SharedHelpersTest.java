/*
 * Robolectric tests of small shared helpers: date formatting, JSON round trips, opening a browser,
 * exception toasts, the tool grid adapter and the on-disk image cache. Each test builds what it
 * needs itself and checks the result through Robolectric's shadows, which record started intents,
 * toasts and the resource a drawable came from instead of showing anything.
 */
package com.privilin.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.wifi.R;
import com.privilin.wifi.adapter.ToolAdapter;
import com.privilin.wifi.bean.Department;
import com.privilin.wifi.webrequset.exception.BaseCarCareException;
import com.privilin.wifi.webrequset.image.ImageCache;
import com.privilin.wifi.webrequset.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

	@Test
	public void dateHelpersNameTheWeekdayAndTakeCalendarMonths() {
		// The expected value is today's full weekday name in Chinese, so the check holds on
		// whatever day the test runs.
		assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()), DateUtils.dateToDay());
		// Month 3 must come out as 03, so the helper takes calendar months counted from 1, not the
		// zero-based months of java.util.Calendar.
		assertEquals("2026-03-14 09:00", DateUtils.dateToStr("yyyy-MM-dd HH:mm", 2026, 3, 14, 9));
		assertTrue(DateUtils.dateToStr(2026, 12, 31).startsWith("2026-12-31 "));
	}

	@Test
	public void jsonAndBrowserHelpersKeepWhatTheyAreGiven() {
		String json = "{\"deptId\":\"1\",\"deptName\":\"技术部\"}";
		// The exact string must come back, so the field order deptId then deptName and the
		// unescaped Chinese name must survive the round trip through Department.
		assertEquals(json, JsonUtils.toJson(JsonUtils.object(json, Department.class)));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewUtil.openBrowser(activity, "https://example.com/a");
		// Robolectric records the started intent instead of launching a browser, so its data shows
		// the URL passed on unchanged.
		assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void exceptionsShowTheirMappedOrOwnMessage() {
		// An exception built from a code shows the text mapped to that code; one built from a
		// string, below, shows the string itself.
		ViewUtil.showCCExceptionMsg(RuntimeEnvironment.getApplication(),
				new BaseCarCareException(BaseCarCareException.ExceptionCode.NET_STATE_ERROE));
		assertEquals("当前网络不可用，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
		ViewUtil.showCCExceptionMsg(RuntimeEnvironment.getApplication(), new BaseCarCareException("旧密码错误"));
		assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toolAdapterFillsTheGridWithItsIconsAndTexts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ToolAdapter<String> adapter = new ToolAdapter<String>(activity);
		String[] names = { "签到", "签退", "记录", "部门", "设置" };
		int[] icons = { R.drawable.selector_tool_img_1, R.drawable.selector_tool_img_2, R.drawable.selector_tool_img_3,
				R.drawable.selector_tool_img_4, R.drawable.selector_tool_img_5 };
		for (String name : names) {
			adapter.getList().add(name);
		}
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		for (int i = 0; i < names.length; i++) {
			// Position i is checked against names[i] and icons[i], so position 0 must show 签到 with
			// selector_tool_img_1 and position 4 设置 with selector_tool_img_5.
			View item = adapter.getView(i, null, grid);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.msg)).getText().toString());
			ImageView icon = (ImageView) item.findViewById(R.id.imageView1);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	/**
	 * Native graphics mode gives bitmaps real pixels, so sameAs below really compares the saved
	 * and loaded images.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageCacheSavesLoadsAndDropsTheOldestFirst() throws Exception {
		ImageCache cache = new ImageCache(1, "test", 0);
		Bitmap saved = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		saved.eraseColor(Color.RED);
		cache.saveToCache("http://host/a.png", saved);
		assertTrue(saved.sameAs(cache.loadFromCache("http://host/a.png")));
		assertNull(cache.loadFromCache("http://host/never.png"));

		File dir = new File(FileUtil.getAppPathOnSd() + "/cache/test");
		File[] files = new File[5];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(dir, "old" + i + ".utc");
			RandomAccessFile file = new RandomAccessFile(files[i], "rw");
			file.setLength(300 * 1024);
			file.close();
			// The time is set after close so the write cannot reset it; 1000000 ms is 1000 s after
			// the epoch, making old0 the oldest and every old file older than a.png.
			files[i].setLastModified(1000000L * (i + 1));
		}
		cache.removeCache();
		// six files over 1 Mb: the oldest 40% and one more go
		assertFalse(files[0].exists());
		assertFalse(files[1].exists());
		assertFalse(files[2].exists());
		assertTrue(files[3].exists());
		assertTrue(files[4].exists());
	}
}
