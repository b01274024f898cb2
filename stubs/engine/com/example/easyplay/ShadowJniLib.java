/*
 * Stand-in for the native engine (libeasy_play and libYvImSdk), which cannot be had here: a
 * Robolectric shadow of JniLib, listed in robolectric.properties. It holds plain state that tests
 * and the launcher set in place of the game (dialog mode, role, zone, account, order, text field,
 * push settings, sound state and queues), and records what Java hands the engine.
 */
package com.example.easyplay;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers JniLib's native calls under Robolectric in Java: getters return static fields that a
 * test sets, and calls from Java land in counters, strings, lists and maps that a test reads, with
 * touches kept as text like "down 0:10,20" and coordinates cut to whole numbers. Nothing clears
 * these fields but reset(), which the static block runs once, giving roleLevel 1, textFieldLength
 * 30, and sound and game on. Sound queues share one map under its lock: queueSounds appends to
 * types 1 to 4 but replaces slot 0. A missing push key or sound index answers 0 or an empty
 * string.
 */
@Implements(JniLib.class)
public class ShadowJniLib {

	// What the game sets.
	public static volatile int dlgMode;
	public static volatile int roleLevel;
	public static volatile String roleName;
	public static volatile int zoneId;
	public static volatile String zoneName;
	public static volatile boolean newRole;
	public static volatile boolean enterGame;
	public static volatile String account;
	public static volatile String uid;
	public static volatile String order;
	public static volatile float coins;
	public static volatile String billTitle;
	public static volatile String productId;
	public static volatile boolean textFieldVisible;
	public static volatile String textFieldString;
	public static volatile int textFieldLength;
	public static volatile boolean passwordText;
	public static volatile boolean onlyLetters;
	public static volatile boolean onlyNum;
	public static volatile boolean canPush;
	public static volatile boolean pushOn;
	public static volatile int pushChange;
	public static final Map<String, Integer> pushTimepoints = Collections.synchronizedMap(new HashMap<String, Integer>());
	public static final Map<String, String> pushDates = Collections.synchronizedMap(new HashMap<String, String>());
	public static volatile boolean soundOn;
	public static volatile boolean gameOn;
	/** Sound queues 1 to 4 (preload, unload, play, stop); slot 0 holds the background track. */
	private static final Map<Integer, List<String>> sounds = new HashMap<Integer, List<String>>();

	// What Java hands the engine.
	public static volatile int initWidth;
	public static volatile int initHeight;
	public static volatile int initChannel;
	public static volatile String initVersion;
	public static volatile AssetManager initAssets;
	public static volatile String appPath;
	public static volatile int frames;
	public static volatile int chargeFinished;
	public static final List<String> touches = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
	public static final List<Boolean> relogins = Collections.synchronizedList(new ArrayList<Boolean>());
	public static final Map<String, String> device = Collections.synchronizedMap(new HashMap<String, String>());
	public static volatile int newRoleFlag;
	public static volatile int enterGameFlag;

	/** Back to a fresh engine: the game on, the sound on, nothing recorded. */
	public static void reset() {
		dlgMode = 0;
		roleLevel = 1;
		roleName = "";
		zoneId = 0;
		zoneName = "";
		newRole = false;
		enterGame = false;
		account = "";
		uid = "";
		order = "";
		coins = 0;
		billTitle = "";
		productId = "";
		textFieldVisible = false;
		textFieldString = "";
		textFieldLength = 30;
		passwordText = false;
		onlyLetters = false;
		onlyNum = false;
		canPush = false;
		pushOn = false;
		pushChange = 0;
		pushTimepoints.clear();
		pushDates.clear();
		soundOn = true;
		gameOn = true;
		synchronized (sounds) {
			sounds.clear();
		}
		initWidth = 0;
		initHeight = 0;
		initChannel = 0;
		initVersion = null;
		initAssets = null;
		appPath = null;
		frames = 0;
		chargeFinished = 0;
		touches.clear();
		logins.clear();
		relogins.clear();
		device.clear();
		newRoleFlag = 0;
		enterGameFlag = 0;
	}

	static {
		reset();
	}

	/** The game names files in a sound queue (1 to 4), or the background track (slot 0). */
	public static void queueSounds(int type, String... files) {
		synchronized (sounds) {
			List<String> queue = type == 0 ? new ArrayList<String>() : queue(type);
			Collections.addAll(queue, files);
			sounds.put(type, queue);
		}
	}

	private static List<String> queue(int type) {
		List<String> queue = sounds.get(type);
		return queue == null ? new ArrayList<String>() : queue;
	}

	@Implementation
	protected static void nativeGameInit(int width, int height, AssetManager assetManager, int pid, String szVerion) {
		initWidth = width;
		initHeight = height;
		initAssets = assetManager;
		initChannel = pid;
		initVersion = szVerion;
	}

	@Implementation
	protected static void nativeSetGameAppPath(String path) {
		appPath = path;
	}

	@Implementation
	protected static void nativeGameRender() {
		frames++;
	}

	@Implementation
	protected static void nativeTouchesCancel(int[] pIDs, float[] pXs, float[] pYs) {
		touches.add(touch("cancel", pIDs, pXs, pYs));
	}

	@Implementation
	protected static void nativeTouchesMove(int[] pIDs, float[] pXs, float[] pYs) {
		touches.add(touch("move", pIDs, pXs, pYs));
	}

	@Implementation
	protected static void nativeTouchesEnd(int pID, float pX, float pY) {
		touches.add(touch("up", new int[] {pID}, new float[] {pX}, new float[] {pY}));
	}

	@Implementation
	protected static void nativeTouchesBegin(int pID, float pX, float pY) {
		touches.add(touch("down", new int[] {pID}, new float[] {pX}, new float[] {pY}));
	}

	/** For example "move 0:10,20 1:30,40". */
	private static String touch(String kind, int[] ids, float[] xs, float[] ys) {
		StringBuilder text = new StringBuilder(kind);
		for (int i = 0; i < ids.length; i++) {
			text.append(' ').append(ids[i]).append(':').append((int) xs[i]).append(',').append((int) ys[i]);
		}
		return text.toString();
	}

	@Implementation
	protected static boolean nativeIsTextFieldVisiable() {
		return textFieldVisible;
	}

	@Implementation
	protected static boolean nativeSetTextFieldVisible(boolean bVisible) {
		textFieldVisible = bVisible;
		return true;
	}

	@Implementation
	protected static void nativeSetTextFieldString(String text) {
		textFieldString = text;
	}

	@Implementation
	protected static String nativeGetTextFieldString() {
		return textFieldString;
	}

	@Implementation
	protected static boolean nativeIsPasswordText() {
		return passwordText;
	}

	@Implementation
	protected static boolean nativeUseOnlyLettersKeyboard() {
		return onlyLetters;
	}

	@Implementation
	protected static boolean nativeUseOnlyNum() {
		return onlyNum;
	}

	@Implementation
	protected static int nativeTextFieldLength() {
		return textFieldLength;
	}

	@Implementation
	protected static int nativeGetPlatformDlgMode() {
		return dlgMode;
	}

	@Implementation
	protected static void nativeInitPlatformDlgMode() {
		dlgMode = 0;
	}

	@Implementation
	protected static void nativeChargeFinish() {
		chargeFinished++;
	}

	@Implementation
	protected static void nativeRelogin(boolean reLogin) {
		relogins.add(reLogin);
	}

	@Implementation
	protected static boolean nativeIsNewRole() {
		return newRole;
	}

	@Implementation
	protected static boolean nativeIsEnterGame() {
		return enterGame;
	}

	@Implementation
	protected static void nativeIncNewRoleFlag() {
		newRoleFlag++;
		newRole = false;
	}

	@Implementation
	protected static void nativeIncEnterGameFlag() {
		enterGameFlag++;
		enterGame = false;
	}

	@Implementation
	protected static String nativeGetRoleName() {
		return roleName;
	}

	@Implementation
	protected static int nativeGetRoleLevel() {
		return roleLevel;
	}

	@Implementation
	protected static int nativeGetZoneID() {
		return zoneId;
	}

	@Implementation
	protected static String nativeGetZoneName() {
		return zoneName;
	}

	@Implementation
	protected static void nativeUserLogin(int nChannel, int nPlatform, String userid, String token) {
		logins.add(nChannel + " " + nPlatform + " " + userid + " " + token);
	}

	@Implementation
	protected static String nativeGetAccount() {
		return account;
	}

	@Implementation
	protected static String nativeGetUid() {
		return uid;
	}

	@Implementation
	protected static float nativeGetCoins() {
		return coins;
	}

	@Implementation
	protected static String nativeGetOrder() {
		return order;
	}

	@Implementation
	protected static String nativeGetBillTitle() {
		return billTitle;
	}

	@Implementation
	protected static String nativeGetProductId() {
		return productId;
	}

	@Implementation
	protected static void nativeSaveDeviceID(String deviceID) {
		device.put("id", deviceID);
	}

	@Implementation
	protected static void nativeSaveIOSDeviceType(String deviceType) {
		device.put("type", deviceType);
	}

	@Implementation
	protected static void nativeSaveIOSVersion(String version) {
		device.put("version", version);
	}

	@Implementation
	protected static void nativeSaveIOSIDFAID(String idfaID) {
		device.put("mac", idfaID);
	}

	@Implementation
	protected static int nativeIsChange() {
		return pushChange;
	}

	@Implementation
	protected static int nativeGetPushTimepoint(String key) {
		Integer secs = pushTimepoints.get(key);
		return secs == null ? 0 : secs;
	}

	@Implementation
	protected static String nativeGetPushDate(String key) {
		String date = pushDates.get(key);
		return date == null ? "" : date;
	}

	@Implementation
	protected static boolean nativeGetOnoff() {
		return pushOn;
	}

	@Implementation
	protected static boolean nativeIsCanPush() {
		return canPush;
	}

	@Implementation
	protected static boolean nativeSoundState() {
		return soundOn;
	}

	@Implementation
	protected static boolean nativeIsGameOn() {
		return gameOn;
	}

	@Implementation
	protected static int nativeGetSoundCount(int type) {
		synchronized (sounds) {
			return queue(type).size();
		}
	}

	@Implementation
	protected static String nativeGetSoundItem(int type, int index) {
		synchronized (sounds) {
			List<String> queue = queue(type);
			return index < queue.size() ? queue.get(index) : "";
		}
	}

	@Implementation
	protected static void nativeClearSoundItemList(int type) {
		synchronized (sounds) {
			sounds.remove(type);
		}
	}
}
