/*
 * Keeps stat records in one SQLite table; each row has a random ten-character id, a key, a JSON
 * text payload, an integer time starting at 0 and a creation time. Records are inserted one at a
 * time, read back as at most 20 at once in parallel id and content arrays, have their time set by
 * id, and are deleted by a list of ids. The open handle lives in the public db field.
 */
package stat.collect;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatDatabase extends SQLiteOpenHelper {

	public static final String DB_NAME = "stat_db";
	public static final String TABLE_NAME = "t_stat";
	public static final int DB_VERSION = 1;
	public static final String CREATE_TABLE_SQL = "create table if not exists "
			+ TABLE_NAME
			+ "(t_id text PRIMARY KEY,t_key text,t_content text,t_time integer,t_create_time text)";

	public SQLiteDatabase db;

	public StatDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// onCreate runs only when the file is first created; every later launch opens it here
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_TABLE_SQL);
		HttpClient.log("httpPostJsonRequest_oncreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 生成任意长度的随机字符串
	 */
	public static String randomString(int length) {

		Random random = new Random();

		String result = "";

		String kind;
		for (int i = 0; i < length; i++) {
			// Each character is a letter or a digit with equal odds, and letters are uppercase
			// (base 65) or lowercase (base 97) with equal odds; length 0 gives "".
			kind = random.nextInt(2) % 2 == 0 ? "char" : "num";
			if ("char".equalsIgnoreCase(kind)) {
				int base = random.nextInt(2) % 2 == 0 ? 65 : 97;
				result += (char) (random.nextInt(26) + base);
			} else if ("num".equalsIgnoreCase(kind))
				result += String.valueOf(random.nextInt(10));
		}

		return result;
	}

	private String readString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}

	private int readInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

	public String insertStat(String t_key, String t_content) {
		// t_id is the primary key, so if a random id repeats an existing one the insert throws.
		String t_id = randomString(10);
		String insertSql = "insert into "
				+ TABLE_NAME
				+ "(t_id,t_key,t_content,t_time,t_create_time) "
				+ "values(?,?,?,0,?)";
		// t_time starts at 0 and the creation time is stored as a millisecond count in text.
		db.execSQL(insertSql, new Object[] { t_id, t_key, t_content,
				String.valueOf(System.currentTimeMillis()) });

		return t_id;
	}

	/**
	 * 删除统计数据
	 * 
	 * @param ids
	 */
	public void deleteStats(JSONArray ids) {
		if (ids != null) {
			String id;
			// Each id is deleted on its own, so one failure is logged and the loop goes on; a null
			// array does nothing.
			for (int i = 0; i < ids.length(); i++) {
				try {
					id = ids.getString(i);
					db.execSQL("delete from " + TABLE_NAME
							+ " where t_id=?", new Object[] { id });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void logRecordCount() {
		Cursor cursor = db.rawQuery("select count(*) from " + TABLE_NAME, null);
		// count(*) always returns one row, so the cursor has a row to read.
		cursor.moveToNext();
		long length = cursor.getLong(0);
		cursor.close();

		HttpClient.log("httpPostJsonRequest_record_length:" + length);
	}

	public JSONObject loadStats() {
		String querySql = "select * from " + TABLE_NAME
				+ " limit 0,20";
		Cursor cursor = db.rawQuery(querySql, null);
		JSONObject statJson = new JSONObject();

		JSONArray ids = new JSONArray();
		JSONArray contents = new JSONArray();

		JSONObject stat;
		String t_id;
		int dub;
		while (cursor.moveToNext()) {
			try {
				t_id = readString(cursor, "t_id");

				ids.put(t_id);
				stat = new JSONObject(readString(cursor, "t_content"));
				dub = stat.optInt("dub");
				// Only payloads whose "dub" is 11 get the stored t_time added as "dbd"; a missing
				// "dub" reads as 0.
				if (dub == 11) {
					stat.put("dbd", readInt(cursor, "t_time"));
				}
				contents.put(stat);

				// The keys are set inside the loop, so an empty table returns an empty object with
				// no "ids" or "contents".
				statJson.put("ids", ids);
				statJson.put("contents", contents);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		cursor.close();

		return statJson;

	}

	public void updateStatTime(String id, int dwellTime) {
		System.out.println("jsbc_stat_updateStat:" + id + "," + dwellTime);
		String updateSql = "update " + TABLE_NAME + " set t_time=?"
				+ " where t_id=?";
		// The arguments follow the placeholders: dwellTime fills t_time and id fills t_id; an
		// unknown id changes no row.
		db.execSQL(updateSql, new Object[] { dwellTime, id });
	}

}
