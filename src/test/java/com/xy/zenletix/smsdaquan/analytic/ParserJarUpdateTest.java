package com.xy.zenletix.smsdaquan.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.analytics.MobclickAgent;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.analytic.db.model.JarInfo;
import com.xy.zenletix.smsdaquan.analytic.db.scene.JarInfoManager;
import com.xy.zenletix.smsdaquan.analytic.db.scene.SceneconfigUtil;
import com.xy.zenletix.smsdaquan.analytic.util.PopupUtil;
import com.xy.zenletix.smsdaquan.analytic.util.newnet.NetUtil;
import com.xy.zenletix.smsdaquan.analytic.util.service.ServerImpl;
import com.xy.zenletix.smsdaquan.analytic.util.service.ServerManager;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;
import com.xy.zenletix.smsdaquan.ui.AppRunner;
import com.zenletix.popupsdk.util.DexUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import popupserver.PopupServer;

@RunWith(RobolectricTestRunner.class)
public class ParserJarUpdateTest {

	/**
	 * One row, stored with version_code '3'; regexRows counts exactly the rows of that version.
	 */
	private static final String INIT_SQL = "insert into tb_regex (scene_id, match_id, regex_text, version_code) values ('s1', 'm1', '95588', '3');\n";

	private PopupServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.waitForData();
		server = new PopupServer();
		// Every request of the app goes to the local PopupServer of this test.
		NetUtil.serverUrl = server.getUrl();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network reads as connected Wi-Fi for the code under test.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A parser package: an unsigned jar and the init SQL. */
	private static byte[] parserPackage() throws Exception {
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		JarOutputStream jarOut = new JarOutputStream(jar);
		// Three bytes of text under the name classes.dex: a well-formed jar with no signature,
		// which the signature check must refuse.
		jarOut.putNextEntry(new ZipEntry("classes.dex"));
		jarOut.write("dex".getBytes("UTF-8"));
		jarOut.close();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream(zip);
		// A directory entry and an unused file next to the needed ones; the update is expected to
		// succeed with them present.
		zipOut.putNextEntry(new ZipEntry("notes/"));
		zipOut.putNextEntry(new ZipEntry("notes/readme.txt"));
		zipOut.write("parser".getBytes("UTF-8"));
		zipOut.putNextEntry(new ZipEntry(Constant.INIT_SQL));
		zipOut.write(INIT_SQL.getBytes("UTF-8"));
		zipOut.putNextEntry(new ZipEntry("onlineparse.jar"));
		zipOut.write(jar.toByteArray());
		zipOut.close();
		return zip.toByteArray();
	}

	/** The check code of the init SQL as the online configuration delivers it. */
	private static void verifyCode(String code) {
		// Stored under "verifyCode" in MobclickAgent's preferences; commit writes it before the
		// update reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.PREFS_NAME, 0).edit()
				.putString("verifyCode", code).commit();
	}

	/**
	 * Lowercase hex MD5, two digits per byte, 32 characters in all; a byte 0x0a gives "0a".
	 */
	private static String checkCodeOf(byte[] data) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static int regexRows() {
		XyCursor cursor = DBManager.query("tb_regex", new String[] { "scene_id" }, "version_code = ?", new String[] { "3" });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void updateDownloadsAppliesAndStopsAtTheSignatureCheck() throws Exception {
		server.addPackage(3, parserPackage());
		// The code covers the init SQL bytes only, not the whole package.
		verifyCode(checkCodeOf(INIT_SQL.getBytes("UTF-8")));
		SceneconfigUtil.updateData();
		AppRunner.waitForPool(false);

		assertEquals("3", JarInfoManager.queryJarFile().version);
		assertTrue(JarInfoManager.isJarExsits());
		// The downloaded zip is gone once it has been unpacked.
		assertFalse(new File(Constant.getFilePath() + Constant.ZIP_FILE).exists());
		// Exactly one row: the init SQL ran once.
		assertEquals(1, regexRows());
		// The jar is not signed by the maker: it is refused, and no message is parsed.
		assertNull(DexUtil.getOnlineParseImpl(false));
		assertEquals("", PopupUtil.checkMsg("95588", "您尾号1234的卡消费100元"));
	}

	@Test
	public void aWrongCheckCodeStopsTheUpdate() throws Exception {
		server.addPackage(3, parserPackage());
		// Well-formed (32 hex digits) but not the digest of the SQL, so nothing may be stored.
		verifyCode("0123456789abcdef0123456789abcdef");
		// "-1" as the local version, so the server's version 3 is newer; the test below shows that
		// "3" downloads nothing.
		SceneconfigUtil.updateJarInfo("-1");
		AppRunner.waitForPool(false);
		assertNull(JarInfoManager.queryJarFile());
		assertEquals(0, regexRows());
	}

	@Test
	public void aReplyCutOffMidwayIsNoSuccess() throws Exception {
		// Port 0 takes any free port; bound to loopback only, with a backlog of one.
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket client = socket.accept()) {
				DataInputStream in = new DataInputStream(client.getInputStream());
				int length = 0;
				// Reads the request headers up to the blank line, keeping Content-Length.
				// "content-length:" is 15 characters long.
				for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
					if (line.toLowerCase().startsWith("content-length:")) {
						length = Integer.parseInt(line.substring(15).trim());
					}
				}
				// Reads the whole body before replying, so the client is not cut off while still
				// sending.
				in.readFully(new byte[length]);
				// The chunk announces 0x1f4 = 500 bytes but far fewer follow. Leaving the try
				// block closes the socket, so the reply ends midway.
				client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1f4\r\n<jarInfo><url>http".getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		NetUtil.serverUrl = "http://127.0.0.1:" + socket.getLocalPort() + PopupServer.REQUEST_PATH;
		// A one-element array, so the callback lambda can write to it.
		final int[] status = { 0 };
		ServerImpl.getInstance().sendRequest(ServerManager.getUpdateRecognitionJarRequest("-1"), (s, data) -> status[0] = s);
		AppRunner.waitForPool(false);
		socket.close();
		assertEquals(-7, status[0]);
	}

	@Test
	public void nothingNewerOnTheServerChangesNothing() throws Exception {
		server.addPackage(3, parserPackage());
		// A stored record already at version 3, with its own url: asking with "3" must leave it
		// and download nothing.
		JarInfoManager.insertOrUpdate(new JarInfo("http://127.0.0.1/old.zip", "3"));
		SceneconfigUtil.updateJarInfo("3");
		AppRunner.waitForPool(false);
		assertEquals("http://127.0.0.1/old.zip", JarInfoManager.queryJarFile().url);
		assertFalse(JarInfoManager.isJarExsits());
	}
}
