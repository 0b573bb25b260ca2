/*
 * Opens the writable database through DatabaseOpenHelper, which creates the schema, then reads the
 * table names from sqlite_master and asserts that each of eight expected tables exists.
 */
package info.androidx.lady2calendf.db;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOpenHelperTest {
	@Test
	public void createsTables() {
		SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Set<String> names = new HashSet<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		db.close();
		for (String t : new String[] {"lady", "todo", "osirase", "ladydetail", "holiday", "iconhistory", "medicine", "daymemo"}) {
			// The failure message lists the names found, so a missing table shows at once.
			assertTrue(t + " in " + names, names.contains(t));
		}
	}
}
