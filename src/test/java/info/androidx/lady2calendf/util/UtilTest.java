/*
 * Checks the date, text and file helpers in UtilString, UtilZip, UtilCipher and UtilEtc under
 * Robolectric. A helper builds zip archives in a JUnit temporary folder, which also serves as the
 * extraction target, so the test can look for files written outside it. The backup test writes the
 * database file by hand.
 */
package info.androidx.lady2calendf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dateformatPadsToTenChars() {
		// Month and day are padded to two digits, and a slash-separated date comes back with
		// hyphens.
		assertEquals("2024-01-05", UtilString.dateformat(2024, 1, 5));
		assertEquals("2024-01-05", UtilString.dateformat("2024-1-5"));
		assertEquals("2024-12-31", UtilString.dateformat("2024/12/31"));
	}

	@Test
	public void toCalendarFromNumbersIsNotLenient() {
		Calendar cal = Calendar.getInstance();
		// Months are 1-based here, so 4 gives APRIL, and the calendar passed in is filled and
		// returned.
		assertSame(cal, UtilString.toCalendar(2024, 4, 30, cal));
		assertEquals(Calendar.APRIL, cal.get(Calendar.MONTH));
		assertEquals(30, cal.get(Calendar.DAY_OF_MONTH));
		UtilString.toCalendar(2024, 4, 31, cal);
		try {
			// A non-lenient Calendar accepts the invalid day when it is set and throws
			// IllegalArgumentException once a field is computed, so this get is what shows that
			// April 31 was rejected.
			cal.get(Calendar.DAY_OF_WEEK);
			fail("April 31 must not roll over to May 1");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void toCalendarFromTextReadsThreeFormsAndNullsTheRest() {
		Calendar cal = UtilString.toCalendar("2024-03-05", Calendar.getInstance());
		assertEquals(2024, cal.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, cal.get(Calendar.MONTH));
		assertEquals(5, cal.get(Calendar.DAY_OF_MONTH));
		cal = UtilString.toCalendar("2024-03-05 07:30", cal);
		assertEquals(7, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, cal.get(Calendar.MINUTE));
		cal = UtilString.toCalendar("2024-03-05 07:30:15", cal);
		assertEquals(15, cal.get(Calendar.SECOND));
		// Empty text, a lone time part and non-date text each give null instead of a calendar.
		assertNull(UtilString.toCalendar("", Calendar.getInstance()));
		assertNull(UtilString.toCalendar(" :00", Calendar.getInstance()));
		assertNull(UtilString.toCalendar("abc", Calendar.getInstance()));
	}

	@Test
	public void differenceDaysForDayNumbersAndDateText() {
		// The result is first minus second: 2024 is a leap year, so 28 February to 1 March is 2
		// days, and 31 December to the next 1 January gives -1.
		assertEquals(2, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 3, 1), UtilString.getJuliusGetL(2024, 2, 28)));
		assertEquals(-1, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 12, 31), UtilString.getJuliusGetL(2025, 1, 1)));
		assertEquals(1, UtilString.differenceDays("2023-03-01", "2023-02-28"));
		assertEquals(365, UtilString.differenceDays("2024-01-01", "2023-01-01"));
	}

	@Test
	public void csvReplaceRoundTrips() {
		String text = "line1\nline2\r\nline3";
		String csv = UtilString.replaceDbtoCsv(text);
		assertFalse(csv.contains("\n") || csv.contains("\r"));
		// Both LF and CRLF come back as LF, so the CR of a CRLF is lost.
		assertEquals("line1\nline2\nline3", UtilString.replaceCsvtoDb(csv));
		assertEquals("", UtilString.replaceDbtoCsv(null));
	}

	@Test
	public void unzipCheckFileGivesTopFolderOnlyForAppFolders() throws Exception {
		assertEquals("lady2calend", UtilZip.unzipCheckFile(zip("a.zip", "lady2calend/", "lady2calend/LADY2CALEND.db"), "lady2calend", ".lady2calend"));
		assertEquals(".lady2calend", UtilZip.unzipCheckFile(zip("b.zip", ".lady2calend/lady.txt"), "lady2calend", ".lady2calend"));
		assertEquals("", UtilZip.unzipCheckFile(zip("c.zip", "other/lady.txt"), "lady2calend", ".lady2calend"));
		// An empty file is not a valid zip, and the result is "" rather than an exception.
		assertEquals("", UtilZip.unzipCheckFile(tmp.newFile("notzip.zip").getPath(), "lady2calend", ".lady2calend"));
	}

	@Test
	public void unzipFileWritesNothingOutsideDir() throws Exception {
		File dir = tmp.newFolder("ext");
		// Resolved against ext, "../x" and "lady2calend/../../y" would land as x and y in the
		// temporary root, which the asserts check stay absent.
		UtilZip.unzipFile(zip("d.zip", "../x", "lady2calend/../../y", "lady2calend/a.txt"), dir.getPath());
		assertTrue(new File(dir, "lady2calend/a.txt").isFile());
		assertFalse(new File(tmp.getRoot(), "x").exists());
		assertFalse(new File(tmp.getRoot(), "y").exists());
	}

	@Test
	public void backupThenRecoverRestoresTheDatabase() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File db = ctx.getDatabasePath("LADY2CALEND.db");
		db.getParentFile().mkdirs();
		write(db, "first");
		UtilCipher.backupBeforFile(ctx);
		// Both backups are taken while the file holds "first", and each recovery below must bring
		// that text back after the file is overwritten.
		UtilEtc.verupBackup(ctx);
		write(db, "second");
		UtilCipher.recoverBeforFile(ctx);
		assertEquals("first", read(db));

		write(db, "third");
		int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		UtilCipher.versionRecoverFile(ctx, versionCode);
		assertEquals("first", read(db));
	}

	private String zip(String name, String... entries) throws Exception {
		File file = new File(tmp.getRoot(), name);
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
		for (String e : entries) {
			zos.putNextEntry(new ZipEntry(e));
			// Folder entries, named with a trailing slash, get no data, and file entries hold
			// their own name as UTF-8 bytes.
			if (!e.endsWith("/")) {
				zos.write(e.getBytes(StandardCharsets.UTF_8));
			}
			zos.closeEntry();
		}
		zos.close();
		return file.getPath();
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
