package com.privoto.def.sdk.code.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privoto.def.sdk.code.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本机登录过的账号，最近登录的在前
 */
public final class AccountDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "account";

	private static AccountDatabase instance;

	private AccountDatabase(Context context) {
		super(context, "default_lb_account.db", null, 1);
	}

	public static synchronized AccountDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, password TEXT, loginImeiId TEXT, gamename TEXT, logintime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized boolean hasAccount(String username) {
		Cursor cursor = getReadableDatabase().query(TABLE, null, "username=?", new String[]{username}, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public synchronized void addAccount(String username, String password, Object loginImeiId, Object gameName) {
		getWritableDatabase().insert(TABLE, null, values(username, password, loginImeiId, gameName));
	}

	public synchronized void updateAccount(String username, String password, Object loginImeiId, Object gameName) {
		getWritableDatabase().update(TABLE, values(username, password, loginImeiId, gameName), "username=?", new String[]{username});
	}

	public synchronized void deleteAccount(String username) {
		getWritableDatabase().delete(TABLE, "username=?", new String[]{username});
	}

	/**
	 * 保存服务器返回的账号列表(每项含 username、password、loginImeiId、gamename)
	 */
	public synchronized void saveAccountList(List list) {
		if (list == null) {
			return;
		}
		for (Object item : list) {
			Map map = (Map) item;
			String username = String.valueOf(map.get("username"));
			if (hasAccount(username)) {
				updateAccount(username, String.valueOf(map.get("password")), map.get("loginImeiId"), map.get("gamename"));
			} else {
				addAccount(username, String.valueOf(map.get("password")), map.get("loginImeiId"), map.get("gamename"));
			}
		}
	}

	public synchronized List getAccountList() {
		List<AccountInfo> accounts = new ArrayList<AccountInfo>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "logintime DESC");
		try {
			while (cursor.moveToNext()) {
				AccountInfo account = new AccountInfo();
				account.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				account.setLoginImeiId(cursor.getString(cursor.getColumnIndex("loginImeiId")));
				account.setGameName(cursor.getString(cursor.getColumnIndex("gamename")));
				accounts.add(account);
			}
		} finally {
			cursor.close();
		}
		return accounts;
	}

	public synchronized AccountInfo getLastAccount() {
		List accounts = getAccountList();
		return accounts.isEmpty() ? null : (AccountInfo) accounts.get(0);
	}

	private static ContentValues values(String username, String password, Object loginImeiId, Object gameName) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		values.put("loginImeiId", loginImeiId == null ? null : String.valueOf(loginImeiId));
		values.put("gamename", gameName == null ? null : String.valueOf(gameName));
		values.put("logintime", System.currentTimeMillis());
		return values;
	}
}
