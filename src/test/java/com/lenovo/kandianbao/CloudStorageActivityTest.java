/*
 * Builds a folder of recordings dated relative to today, points the system property glnk.cloud.dir
 * at it, launches CloudStorage_Activity through Robolectric, and inspects its expandable list and
 * the intent a tapped recording starts. The setup writes six files: two a day ago, one three days
 * ago, one running from seven days ago past midnight into six days ago, one today and one eight
 * days ago. The grouping test expects three groups, so today's file and the eight-day-old file
 * must stay out of the list. Each test goes through start(), which idles the main looper so
 * loading posted to it has finished before any assertion.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalsalin.sdk.CameraCloudActivity;
import com.lenovo.kandianbao.bean.Cloud_Entity;
import com.sydefen.bean.BaseDevice;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The cloud list: recordings of the last seven days (glnk cloud stand-in folder), by day. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageActivityTest {
	/**
	 * TemporaryFolder gives each test a fresh root and deletes it afterwards, so recordings
	 * written for one test never show up in another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Folder names for one, three and seven days ago, computed once in the setup so the fixtures
	 * and the assertions use the same strings.
	 */
	private String d1, d3, d7;

	/**
	 * Returns the date ago days before now as yyyyMMdd; Calendar.add carries into month and year,
	 * so ago 1 on the first of a month gives the last day of the month before.
	 */
	private String day(int ago) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -ago);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/**
	 * Writes a file whose content is its own name under root/YOUR_DEVICE_ID/day; mkdirs is needed
	 * the first time a day is used and simply returns false the second time, as happens for d1.
	 */
	private void rec(String day, String name) throws Exception {
		File d = new File(tmp.getRoot(), "YOUR_DEVICE_ID/" + day);
		d.mkdirs();
		Files.write(new File(d, name).toPath(), name.getBytes());
	}

	@Before
	public void cloud() throws Exception {
		// Must be set before start(), because the activity takes its cloud folder from this
		// property; the empty-week test overrides it with another folder.
		System.setProperty("glnk.cloud.dir", tmp.getRoot().getPath());
		d1 = day(1);
		d3 = day(3);
		d7 = day(7);
		// After the prefix each name carries a start and an end stamp as yyyyMMddHHmmss, here
		// 11:55:00 to 12:05:00, which the list later shows as a ten-minute length.
		rec(d1, "cam-" + d1 + "115500-" + d1 + "120500.mp4");
		rec(d1, "cam-" + d1 + "143000-" + d1 + "144000.mp4");
		// A different prefix and an .h264 suffix; the grouping test still expects this day as the
		// second group.
		rec(d3, "front-door-" + d3 + "083000-" + d3 + "084500.h264");
		// Starts at 23:55 seven days ago and ends at 00:05 six days ago; the grouping test expects
		// it under day(6), so a recording is grouped by the day of its end stamp.
		rec(d7, "cam-" + d7 + "235500-" + day(6) + "000500.mp4");
		// Today's file and the eight-day-old file sit outside the three groups the grouping test
		// expects.
		rec(day(0), "cam-" + day(0) + "080000-" + day(0) + "080500.mp4");
		rec(day(8), "cam-" + day(8) + "080000-" + day(8) + "080500.mp4");
	}

	private CloudStorage_Activity start() {
		// The u_name extra is what the cloud_name title shows, as the second test checks.
		Intent in = new Intent().putExtra("u_name", "一号店");
		// setup() runs create, start, resume and makes the activity visible; idling the looper
		// afterwards runs work those steps posted.
		CloudStorage_Activity a = Robolectric.buildActivity(CloudStorage_Activity.class, in).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/**
	 * Children of the adapter are Cloud_Entity objects; this reads the file name of child c in
	 * group g.
	 */
	private static String name(ExpandableListAdapter ad, int g, int c) {
		return ((Cloud_Entity) ad.getChild(g, c)).getFile_name();
	}

	@Test
	public void groupsByTheDayOfTheLastStampNewestDayAndNewestFileFirst() {
		ExpandableListAdapter ad = ((ExpandableListView) start().findViewById(R.id.expandleable_id))
				.getExpandableListAdapter();
		// Three groups, newest day first: d1, then day(3), then day(6).
		assertEquals(3, ad.getGroupCount());
		assertEquals(d1, ad.getGroup(0));
		// Inside one day the later recording comes first: 14:30 before 11:55.
		assertEquals("cam-" + d1 + "143000-" + d1 + "144000.mp4", name(ad, 0, 0));
		assertEquals("cam-" + d1 + "115500-" + d1 + "120500.mp4", name(ad, 0, 1));
		assertEquals(day(3), ad.getGroup(1));
		assertEquals(day(6), ad.getGroup(2));
		assertEquals(1, ad.getChildrenCount(2));
	}

	@Test
	public void listsDaysAndOpensARecordingInThePlayer() throws Exception {
		CloudStorage_Activity a = start();
		assertEquals("一号店", ((TextView) a.findViewById(R.id.cloud_name)).getText().toString());
		ExpandableListView lv = a.findViewById(R.id.expandleable_id);
		// The group header turns the yyyyMMdd key into the yyyy年MM月dd日 form; parsing d1 and
		// formatting it again yields the expected text.
		String title = new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyyMMdd").parse(d1));
		assertEquals(title, ((TextView) lv.getChildAt(0).findViewById(R.id.gp_item)).getText().toString());
		// start and length on the 24-hour clock, across noon too
		assertEquals("14:30:00 （10分0秒）", ((TextView) lv.getChildAt(1).findViewById(R.id.gp_item)).getText().toString());
		// Visible row 0 is the first group header and rows 1 and 2 are its two children, so the
		// first group is expanded without any click.
		assertEquals("11:55:00 （10分0秒）", ((TextView) lv.getChildAt(2).findViewById(R.id.gp_item)).getText().toString());
		// Position 1 is the 14:30 recording, child 0 of group 0.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CameraCloudActivity.class.getName(), next.getComponent().getClassName());
		// The recording reaches CameraCloudActivity as a serialized BaseDevice under "_dev": gid
		// is the device folder, file name and hash come from the list entry, and the token is
		// fixed.
		BaseDevice dev = (BaseDevice) next.getSerializableExtra("_dev");
		assertEquals("YOUR_DEVICE_ID", dev.getGid());
		assertEquals("cam-" + d1 + "143000-" + d1 + "144000.mp4", dev.getFileName());
		assertEquals(((Cloud_Entity) lv.getExpandableListAdapter().getChild(0, 0)).getHash(), dev.getFileHash());
		assertEquals("YOUR_CLOUD_TOKEN", dev.getToken());
	}

	@Test
	public void aWeekWithoutRecordingsClosesTheProgressDialog() throws Exception {
		// A fresh empty folder replaces the one filled in the setup, so no recording is found.
		System.setProperty("glnk.cloud.dir", tmp.newFolder().getPath());
		start();
		// The progress dialog shown while loading must be closed even when the week has no
		// recordings.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
