/*
 * Seeds files under Pictures/kdb on Robolectric's external storage and walks the local file
 * screens: the grid of Local_Activity with its type filter, the picture pager of
 * GallaryLocalActivity, the player VedioPlayActivity, and multi-select delete. Each screen is
 * built from the intent the previous one recorded, since Robolectric records started activities
 * rather than starting them. Pictures are real PNGs written from a Bitmap and the video a real MP4
 * encoded with jcodec, and ShadowMediaPlayer is given the video's duration so playback can be
 * emulated.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
	/**
	 * The folder the screens list; tests create it and its files directly.
	 */
	static File dir() {
		return new File(Environment.getExternalStorageDirectory(), "Pictures/kdb");
	}

	/**
	 * Writes a 40x30 blue PNG; mkdirs also covers names with a subfolder such as old/b.jpg, which
	 * holds PNG data under a .jpg suffix.
	 */
	static File png(String name) throws Exception {
		File f = new File(dir(), name);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/**
	 * Encodes five 32x32 frames at 5 frames per second and registers a 60000 ms duration with no
	 * preparation delay for this path. It does not create the folder, so png must run first, as
	 * both tests do.
	 */
	static File mp4(String name) throws Exception {
		File f = new File(dir(), name);
		SequenceEncoder enc = SequenceEncoder.createSequenceEncoder(f, 5);
		for (int i = 0; i < 5; i++)
			enc.encodeNativeFrame(Picture.create(32, 32, ColorSpace.RGB));
		enc.finish();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return f;
	}

	/**
	 * Opens the filter list from the title and picks a row; the counts in the tests show row 0 as
	 * everything, row 1 as pictures and row 2 as videos. A null view is passed, so the listener
	 * must go by position.
	 */
	static void filter(Local_Activity a, int row) {
		a.findViewById(R.id.text_title_localfile).performClick();
		ListView lv = a.findViewById(R.id.listview_fileselect_localfile);
		lv.performItemClick(null, row, row);
	}

	/**
	 * Presses the positive button of the latest alert dialog, then idles the looper so work the
	 * button posted has run.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Grid items are file paths; the position is searched for instead of assuming an order, and an
	 * AssertionError names the file when it is absent.
	 */
	static int index(GridView gv, File f) {
		for (int i = 0; i < gv.getCount(); i++)
			if (f.getPath().equals(gv.getItemAtPosition(i)))
				return i;
		throw new AssertionError(f);
	}

	@Test
	public void browseFilterViewShareAndDeleteLocalFiles() throws Exception {
		File a = png("a.png"), b = png("b.png"), c = png("c.png"), v = mp4("d.mp4");
		TestLogin.as("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.localfile).performClick();
		ActivityController<Local_Activity> lc = Robolectric.buildActivity(Local_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
		Local_Activity local = lc.get();
		GridView gv = local.findViewById(R.id.gridview_showfile_localfile);
		// Three pictures and one video.
		assertEquals(4, gv.getCount());
		filter(local, 1);
		assertEquals(3, gv.getCount());
		filter(local, 2);
		assertEquals(1, gv.getCount());
		filter(local, 0);
		assertEquals(4, gv.getCount());

		// Opening a picture shows a pager over the three pictures only.
		gv.performItemClick(null, index(gv, b), 0);
		GallaryLocalActivity gallery = Robolectric.buildActivity(GallaryLocalActivity.class, shadowOf(local).getNextStartedActivity()).setup().get();
		ViewPager pager = gallery.findViewById(R.id.viewpager_localPicture_detail);
		assertEquals(3, pager.getAdapter().getCount());
		// Page 0 is shared and then deleted; the share intent's path names that file, so the test
		// does not depend on which picture sorts first.
		pager.setCurrentItem(0);
		gallery.findViewById(R.id.image_share_localfile_detail).performClick();
		Intent share = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
		File first = new File(share.getStringExtra("path"));
		gallery.findViewById(R.id.image_delete_localfile_detail).performClick();
		confirm();
		assertFalse(first.exists());
		// The pager drops the deleted picture, leaving two pages.
		assertEquals(2, pager.getAdapter().getCount());

		// Every player the screen creates from now on emulates a real player's reaction to calls
		// made in a wrong state.
		ShadowMediaPlayer.setCreateListener((p, sp) -> sp.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		gv.performItemClick(null, index(gv, v), 0);
		VedioPlayActivity video = Robolectric.buildActivity(VedioPlayActivity.class, shadowOf(local).getNextStartedActivity()).setup().get();
		View play = video.findViewById(R.id.image_play_pause);
		// After one second of looper time the play button is hidden, so playback started without a
		// tap.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, play.getVisibility());
		// Tapping the surface shows the play button; tapping it resumes playback and hides it
		// again.
		video.findViewById(R.id.surface_localvedio).performClick();
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());
		video.findViewById(R.id.video_share).performClick();
		share = shadowOf(video).getNextStartedActivity();
		assertEquals(v.getPath(), share.getStringExtra("path"));
		// Flag 1 marks a video share.
		assertEquals(1, share.getIntExtra("flag", 0));
		play.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, play.getVisibility());
		video.findViewById(R.id.video_delete).performClick();
		confirm();
		assertFalse(v.exists());
		// Deleting the video also finishes the player.
		assertTrue(video.isFinishing());

		// Pausing and resuming makes Local_Activity reload, leaving the two remaining pictures.
		lc.pause().resume();
		assertEquals(2, gv.getCount());
		// A long click enters selection with item 0, the click adds item 1, and deleting both
		// empties the folder.
		gv.getOnItemLongClickListener().onItemLongClick(gv, null, 0, 0);
		gv.performItemClick(null, 1, 1);
		local.findViewById(R.id.image_delete_localfile).performClick();
		confirm();
		assertEquals(0, gv.getCount());
		assertEquals(0, dir().listFiles().length);
	}

	@Test
	public void filtersGoBySuffixAndIncludeSubfolders() throws Exception {
		png("a.png");
		png("old/b.jpg");
		png("e.jpeg");
		mp4("c.mp4");
		new FileOutputStream(new File(dir(), "notes.txt")).close();
		// Built without an intent, unlike the first test, which went through MainActivity.
		Local_Activity local = Robolectric.buildActivity(Local_Activity.class).setup().get();
		GridView gv = local.findViewById(R.id.gridview_showfile_localfile);
		// Five files are listed here; the picture filter keeps .png, .jpg and .jpeg, including the
		// one in old/, and the video filter keeps the .mp4.
		assertEquals(5, gv.getCount());
		filter(local, 1);
		assertEquals(3, gv.getCount());
		filter(local, 2);
		assertEquals(1, gv.getCount());
	}
}
