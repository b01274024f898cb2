/*
 * Checks the first-start install into the storage's easyplay folder and its warnings: free-space
 * limits, no usable storage and an unreadable bundled archive. A file named 100 in that folder is
 * what the tests take as the installed version marker. UnreadableArchiveActivity swaps in the
 * system's assets so the game's own archive cannot be opened, and the last test calls
 * CosUnZip.unzipStream directly on a zip built in memory.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wjmoshou.baidu.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class InstallTest extends GameTestBase {

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void firstStartInstallsTheDataAndShowsTheGameView() throws Exception {
		final View[] loading = new View[2];
		// The loading views are caught right after onCreate, because the game view has replaced
		// them by the time start returns.
		onCreated(created -> {
			loading[0] = created.findViewById(R.id.progressBar1);
			loading[1] = created.findViewById(R.id.textView1);
		});

		start();

		assertNotNull("the game view replaces the loading layout", view);
		assertNull(activity.findViewById(R.id.progressBar1));
		// The progress bar ends full and the text names the last file extracted.
		assertEquals(100, ((ProgressBar) loading[0]).getProgress());
		assertEquals("正在解压文件data/config.txt", ((TextView) loading[1]).getText().toString());
		assertTrue("version marker", new File(gameDir(), "100").exists());
		assertTrue(new File(gameDir(), "userdata.ini").exists());
		assertEquals("placeholder game data\n", read(new File(gameDir(), "data/config.txt")));
	}

	@Test
	public void secondStartExtractsNothingAndKeepsTheUserData() throws Exception {
		start();
		// Edits the user data and deletes an extracted file, so a second start that extracted
		// again would undo both changes.
		write(new File(gameDir(), "userdata.ini"), "name=player\n");
		new File(gameDir(), "data/config.txt").delete();

		start();

		assertNotNull(view);
		assertEquals("name=player\n", read(new File(gameDir(), "userdata.ini")));
		assertFalse(new File(gameDir(), "data/config.txt").exists());
	}

	@Test
	public void tooLittleSpaceShowsTheWarning() throws Exception {
		// 99 MB is below what a first install needs; the 100 MB start below succeeds.
		setFreeMb(99);
		start();
		assertEquals("储存卡的空间不足", warning());
		assertFalse(gameDir().exists());

		GameActivity.outgameAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue("the warning's button finishes the game", activity.isFinishing());

		setFreeMb(100);
		start();
		assertNotNull(view);

		// Once installed, the limit drops: 19 MB warns and 20 MB starts.
		setFreeMb(19);
		start();
		assertEquals("储存卡的空间不足", warning());
		setFreeMb(20);
		start();
		assertNotNull("an installed game needs only 20 MB", view);
	}

	@Test
	public void noUsableStorageShowsTheWarning() throws Exception {
		// External storage is removed and the files folder turned into a plain file, so neither
		// choice in checkSDCardExt passes and the path becomes "-1".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		files.delete();
		files.createNewFile();

		start();

		assertEquals("-1", GameActivity.curSDPath);
		assertEquals("无法找到可用的储存卡", warning());
		assertNull(activity.agamesetup);
	}

	/** The game whose bundled archive cannot be opened: its assets hold only the system's. */
	public static class UnreadableArchiveActivity extends GameActivity {
		@Override
		public AssetManager getAssets() {
			// The system's assets lack the game's bundled archive, so opening it fails.
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void failedExtractionShowsTheWarning() throws Exception {
		start(UnreadableArchiveActivity.class);
		assertEquals("解压缩文件失败", warning());
		assertFalse("no version marker, so the next start extracts again", new File(gameDir(), "100").exists());

		// The audio folder and the game folder are removed and the game folder replaced by a plain
		// file, so the next start, with the real archive, still cannot write into it.
		new File(gameDir(), "audio").delete();
		gameDir().delete();
		gameDir().createNewFile();

		start();

		// That failure comes with setup code 1 and the same warning.
		assertEquals(1, activity.agamesetup.cosSetupCode);
		assertEquals("解压缩文件失败", warning());
	}

	@Test
	public void unzipWritesTheUserDataOnlyWhereNoneExists() throws Exception {
		File dir = Files.createTempDirectory("unzip").toFile();
		write(new File(dir, "userdata.ini"), "name=player\n");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		// Both entries sit under cos_game/, which the unzip is expected to strip, writing them
		// straight into dir.
		for (String name : new String[] {"cos_game/userdata.ini", "cos_game/a.txt"}) {
			out.putNextEntry(new ZipEntry(name));
			out.write("new\n".getBytes(StandardCharsets.UTF_8));
		}
		out.close();

		int files = CosUnZip.unzipStream(new ZipInputStream(new ByteArrayInputStream(zip.toByteArray())),
				dir.getPath() + File.separator, new Handler());

		// Both entries count as files, yet the existing userdata.ini keeps its text while a.txt is
		// written.
		assertEquals(2, files);
		assertEquals(0, CosUnZip.merrcode);
		assertEquals("name=player\n", read(new File(dir, "userdata.ini")));
		assertEquals("new\n", read(new File(dir, "a.txt")));
	}
}
