/*
 * Robolectric tests for the single and double wheel dialogs and popup windows. Each test drags
 * wheels by whole rows, presses complete or cancel, and checks what the listeners wrote into
 * reported and whether the window closed. The double-wheel cases also check that the right wheel's
 * list follows the left selection and that its index stays inside the shorter list. Empty and null
 * lists, and a small high-density screen, cover the edge cases.
 */
package com.lorvetia.bopan;

import static com.privilin.wifi.TestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorvetia.bopan.model.DoubleWheelRelavanceModel;
import com.lorvetia.bopan.model.WheelModel;
import com.lorvetia.bopan.view.IosDoubleWheelDialog;
import com.lorvetia.bopan.view.IosSingleWheelDialog;
import com.lorvetia.bopan.view.PopupWindowFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {
	private Activity activity;
	/**
	 * Listener calls in order: a chosen model, "cancel", or for the double wheel the model
	 * followed by the right index.
	 */
	private final List<Object> reported = new ArrayList<Object>();

	private final IosSingleWheelDialog.MButtonListener single = new IosSingleWheelDialog.MButtonListener() {
		public void onComplete(WheelModel wheelModel) {
			reported.add(wheelModel);
		}

		public void onCancel() {
			reported.add("cancel");
		}
	};

	private final IosDoubleWheelDialog.MButtonListener pair = new IosDoubleWheelDialog.MButtonListener() {
		public void onComplete(DoubleWheelRelavanceModel relavanceModel, int rightIndex) {
			reported.add(relavanceModel);
			reported.add(rightIndex);
		}

		public void onCancel() {
			reported.add("cancel");
		}
	};

	@Before
	public void setUp() {
		// A fresh activity per test gives each dialog and popup a started window to attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static WheelModel model(String name) {
		WheelModel model = new WheelModel();
		model.setName1(name);
		return model;
	}

	private static List<WheelModel> models(String... names) {
		List<WheelModel> list = new ArrayList<WheelModel>();
		for (String name : names) {
			list.add(model(name));
		}
		return list;
	}

	/** A with three right-hand entries, B with two. */
	private static List<DoubleWheelRelavanceModel> pairs() {
		// Each left model is named by the first letter of its right entries, so A pairs with A1 to
		// A3 and B with B1 and B2.
		List<DoubleWheelRelavanceModel> list = new ArrayList<DoubleWheelRelavanceModel>();
		for (String[] right : new String[][] { { "A1", "A2", "A3" }, { "B1", "B2" } }) {
			DoubleWheelRelavanceModel pair = new DoubleWheelRelavanceModel();
			pair.setLeftModel(model(right[0].substring(0, 1)));
			pair.setRightModelList(models(right));
			list.add(pair);
		}
		return list;
	}

	/** Drags the wheel up by the given number of its rows (5 visible). */
	private static void scrollRows(View root, int id, int rows) {
		WheelView wheel = (WheelView) root.findViewById(id);
		// A zero height would mean layout has not run and the drag would move nothing.
		assertTrue(wheel.getHeight() > 0);
		// A negative distance drags upward, toward later items; rows times height over 5 assumes
		// the wheel shows 5 rows.
		drag(wheel, -rows * wheel.getHeight() / 5f);
	}

	private PopupWindow show(PopupWindow window) {
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// Idling the main looper runs the pending layout passes so the wheels have a size before
		// dragging.
		shadowOf(Looper.getMainLooper()).idle();
		return window;
	}

	@Test
	public void singleDialogReportsTheDraggedItem() {
		List<WheelModel> models = models("A", "B", "C", "D");
		IosSingleWheelDialog dialog = new IosSingleWheelDialog(activity, models, single);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		View root = dialog.findViewById(R.id.win_single_wheel_root);
		// Two rows up from A selects C, index 2.
		scrollRows(root, R.id.win_single_wheel_left, 2);
		root.findViewById(R.id.win_single_wheel_complete_button).performClick();
		assertEquals(Arrays.<Object>asList(models.get(2)), reported);
		// Completing also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void singleDialogCancelReportsCancel() {
		IosSingleWheelDialog dialog = new IosSingleWheelDialog(activity, models("A", "B"), single);
		dialog.show();
		// No idle or drag is needed, since cancel reports without a selection.
		dialog.findViewById(R.id.win_single_wheel_cancel_button).performClick();
		assertEquals(Arrays.<Object>asList("cancel"), reported);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void doubleDialogRightWheelFollowsTheLeft() {
		List<DoubleWheelRelavanceModel> pairs = pairs();
		IosDoubleWheelDialog dialog = new IosDoubleWheelDialog(activity, pairs, pair);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		View root = dialog.findViewById(R.id.win_double_wheel_root);
		// Left moves from A to B, so the right wheel now lists B1 and B2.
		scrollRows(root, R.id.win_double_wheel_relevance_left, 1);
		// past B's last entry, which A's list would still have
		scrollRows(root, R.id.win_double_wheel_relevance_right, 3);
		root.findViewById(R.id.win_double_wheel_relevance_complete_button).performClick();
		// Three rows would reach index 3, but the wheel clamps to B's last index, 1.
		assertEquals(Arrays.<Object>asList(pairs.get(1), 1), reported);
	}

	@Test
	public void singleWindowReportsTheDraggedItemAndCloses() {
		List<WheelModel> models = models("A", "B", "C");
		PopupWindow window = show(PopupWindowFactory.getSingleWheelRelevanceWindow(activity, models, single, true));
		// One row up from A selects B.
		scrollRows(window.getContentView(), R.id.win_single_wheel_left, 1);
		window.getContentView().findViewById(R.id.win_single_wheel_complete_button).performClick();
		assertEquals(Arrays.<Object>asList(models.get(1)), reported);
		assertFalse(window.isShowing());
	}

	@Test
	public void doubleWindowReportsBothWheelsAndCancelCloses() {
		List<DoubleWheelRelavanceModel> pairs = pairs();
		PopupWindow window = show(PopupWindowFactory.getDoubleWheelRelevanceWindow(activity, pairs, pair));
		View root = window.getContentView();
		scrollRows(root, R.id.win_double_wheel_relevance_left, 1);
		// With the left on B, one row up on the right reaches B2, index 1.
		scrollRows(root, R.id.win_double_wheel_relevance_right, 1);
		root.findViewById(R.id.win_double_wheel_relevance_complete_button).performClick();
		assertEquals(Arrays.<Object>asList(pairs.get(1), 1), reported);
		assertFalse(window.isShowing());

		show(window);
		// Cancel on the reopened window closes it without a new entry, so reported keeps its two.
		root.findViewById(R.id.win_double_wheel_relevance_cancel_button).performClick();
		assertFalse(window.isShowing());
		assertEquals(2, reported.size());
	}

	/**
	 * 200dp by 200dp at xxhdpi, density 3, is about 600px each way; each dialog's root layout size
	 * must fit within the screen's pixels.
	 */
	@Test
	@Config(qualifiers = "w200dp-h200dp-xxhdpi")
	public void dialogsShrinkToASmallScreen() {
		Dialog[] dialogs = { new IosSingleWheelDialog(activity, models("A"), single), new IosDoubleWheelDialog(activity, pairs(), pair) };
		int[] roots = { R.id.win_single_wheel_root, R.id.win_double_wheel_root };
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i].show();
			// Sizes are read right after show(), from the root's layout params rather than
			// measured sizes.
			ViewGroup.LayoutParams size = dialogs[i].findViewById(roots[i]).getLayoutParams();
			assertTrue(size.width + " of " + screen.widthPixels, size.width <= screen.widthPixels);
			assertTrue(size.height + " of " + screen.heightPixels, size.height <= screen.heightPixels);
		}
	}

	@Test
	public void emptyListsReportNull() {
		// With an empty single list, completing reports a null model.
		PopupWindow singleWindow = show(PopupWindowFactory.getSingleWheelRelevanceWindow(activity,
				Collections.<WheelModel>emptyList(), single));
		singleWindow.getContentView().findViewById(R.id.win_single_wheel_complete_button).performClick();
		PopupWindow doubleWindow = show(PopupWindowFactory.getDoubleWheelRelevanceWindow(activity,
				Collections.<DoubleWheelRelavanceModel>emptyList(), pair));
		doubleWindow.getContentView().findViewById(R.id.win_double_wheel_relevance_complete_button).performClick();
		IosDoubleWheelDialog dialog = new IosDoubleWheelDialog(activity, null, pair);
		dialog.show();
		dialog.findViewById(R.id.win_double_wheel_relevance_complete_button).performClick();
		// Expected: null from the empty single window, null and 0 from the empty double window,
		// and null and 0 from the null-list dialog.
		assertEquals(Arrays.<Object>asList(null, null, 0, null, 0), reported);
		// A null list makes the factory return no window at all.
		assertNull(PopupWindowFactory.getSingleWheelRelevanceWindow(activity, null, single));
	}
}
