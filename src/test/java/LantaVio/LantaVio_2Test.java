/*
 * Checks LantaVio_2, which reads and writes running records in RunningRecord next to the student
 * rows in 学生信息. Records are keyed by student number and date. The search and reset methods take
 * the number as an int, while getRecord takes it as a string. Most tests write through one method
 * and read back through another, so each assertion covers a pair of methods.
 */
package LantaVio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LantaVio_2Test {
	LantaVio_2 records = new LantaVio_2();

	/** Each test starts from the 5 students and 25 records that LantaVio.test seeds. */
	@BeforeEach
	void seed() throws Exception {
		// Clearing first means the seed lands in empty tables even if rows were already there
		// before the first test.
		clear();
		test.main(new String[0]);
	}

	@AfterEach
	void clear() throws Exception {
		records.con.createStatement().execute("DELETE FROM RunningRecord");
		records.con.createStatement().execute("DELETE FROM 学生信息");
	}

	@Test
	void testSeedsFiveStudentsAndTwentyFiveRecords() throws Exception {
		String[][] students = new StuInfo().allSelect();
		assertEquals("周八", students[4][2]);
		assertEquals(5, students.length);
		assertEquals(5, records.getRecord("1405170116").length);
		assertEquals(5, records.SearchRecord("速度", "2.66").length);
	}

	@Test
	void mainAddsOneRecord() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured as UTF-8 so the Chinese success text can be matched after decoding
		// with the same charset.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			LantaVio_2.main(new String[0]);
		} finally {
			// Restoring in finally keeps a throwing main from leaving System.out redirected for
			// later tests.
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("成功"));
		Object[][] added = records.getRecord("1405170120");
		assertEquals(6, added.length);
		// The added record is the sixth, hence index 5; column 3 of a getRecord row holds the
		// speed.
		assertEquals("2.22", added[5][3].toString());
	}

	@Test
	void insertRecordWorksOutSpeedAndValidity() throws Exception {
		String[][] runs = { { "2019-01-01", "00:16:40" }, { "2019-01-02", "00:08:20" },
				{ "2019-01-03", "00:20:00" }, { "2019-01-04", "00:08:00" } };
		for (String[] run : runs)
			assertTrue(records.InsertRecord(new Object[] { "1405170116", run[0], "2000.0", run[1] }));
		// Speed is distance over seconds, rounded to two places: 2000 / 1000 s = 2.0, 2000 / 500 =
		// 4.0, 2000 / 1200 ≈ 1.67, 2000 / 480 ≈ 4.17. The validity values show that 2.0 and 4.0
		// count as valid while 1.67 and 4.17 do not.
		float[] speeds = { 2.0f, 4.0f, 1.67f, 4.17f };
		int[] validity = { 1, 1, 0, 0 };
		for (int i = 0; i < runs.length; i++) {
			assertEquals(speeds[i], records.searchSpeed(1405170116, runs[i][0]));
			assertEquals(validity[i], records.searchValidity(1405170116, runs[i][0]));
		}
	}

	@Test
	void searchesReadOneRecordOrNothing() throws Exception {
		assertEquals(2000.0f, records.searchDistance(1405170117, "2018-11-14"));
		assertEquals("00:13:43", records.searchTime(1405170117, "2018-11-14").toString());
		assertEquals(2.43f, records.searchSpeed(1405170117, "2018-11-14"));
		assertEquals(1, records.searchValidity(1405170117, "2018-11-14"));
		// A date with no record gives -1 for the numeric lookups and null for the time.
		assertEquals(-1f, records.searchDistance(1405170117, "2018-11-15"));
		assertNull(records.searchTime(1405170117, "2018-11-15"));
		assertEquals(-1f, records.searchSpeed(1405170117, "2018-11-15"));
		assertEquals(-1, records.searchValidity(1405170117, "2018-11-15"));
	}

	@Test
	void resetsCorrectOneRecord() throws Exception {
		assertTrue(records.resetDistance(1405170118, "2018-11-11", "1800.5"));
		assertTrue(records.resetTime(1405170118, "2018-11-11", 0, 15, 0));
		assertTrue(records.resetSpeed(1405170118, "2018-11-11", 3.5f));
		assertTrue(records.resetValidity(1405170118, "2018-11-11", 0));
		// Only 0 or 1 is accepted as validity, and a reset on a date with no record returns false.
		assertFalse(records.resetValidity(1405170118, "2018-11-11", 2));
		assertFalse(records.resetDistance(1405170118, "2018-11-15", "1800.5"));
		assertEquals(1800.5f, records.searchDistance(1405170118, "2018-11-11"));
		assertEquals("00:15:00", records.searchTime(1405170118, "2018-11-11").toString());
		assertEquals(3.5f, records.searchSpeed(1405170118, "2018-11-11"));
		assertEquals(0, records.searchValidity(1405170118, "2018-11-11"));
		// The other student's record on that date is unchanged, so the resets match on number and
		// date together.
		assertEquals(2000.0f, records.searchDistance(1405170119, "2018-11-11"));
	}

	@Test
	void searchRecordByColumnShowsValidity() throws Exception {
		records.resetValidity(1405170116, "2018-11-11", 0);
		Object[][] found = records.SearchRecord("速度", "2.04");
		assertEquals(5, found.length);
		assertEquals("1405170116", found[0][0]);
		assertEquals("2018-11-11", found[0][1].toString());
		// Column 5 turns the stored 0 or 1 into the text 无效 or 有效.
		assertEquals("无效", found[0][5]);
		assertEquals("有效", found[1][5]);
		// An expression passed as the column argument makes the query fail with SQLException
		// instead of matching rows.
		assertThrows(SQLException.class, () -> records.SearchRecord("1=1 OR 学号", "x"));
	}

	@Test
	void getAllRecordListsEveryRecord() throws Exception {
		records.resetValidity(1405170120, "2018-11-18", 0);
		Object[][] all = records.getAllRecord();
		assertEquals(25, all.length);
		assertEquals("1405170120", all[24][0]);
		assertEquals("2.66", all[24][4].toString());
		assertEquals("无效", all[24][5]);
		assertEquals("有效", all[23][5]);
	}

	@Test
	void getAllNumbersEachStudentsRecords() throws Exception {
		records.InsertRecord(new Object[] { "1405170116", "2018-11-20", "2000.0", "00:16:20" });
		Object[][] all = records.getAll();
		assertEquals(26, all.length);
		assertEquals("周八", all[24][2]);
		// getAll joins student fields with records. Index 2 holds the name, 5 the date, 7 the
		// time, and 9 a per-student count kept as a string.
		assertEquals("00:12:32", all[24][7].toString());
		// Rows come grouped by student, with five seeded records each, so the count cycles 1 to 5;
		// the inserted record becomes number 6 for its student.
		for (int i = 0; i < 25; i++)
			assertEquals("" + (i % 5 + 1), all[i][9]);
		assertEquals("2018-11-20", all[25][5].toString());
		assertEquals("6", all[25][9]);
	}

	@Test
	void getRecordListsOneStudentsRecords() throws Exception {
		Object[][] mine = records.getRecord("1405170120");
		assertEquals(5, mine.length);
		assertEquals("2018-11-18", mine[4][0].toString());
		assertEquals("2.66", mine[4][3].toString());
		assertEquals("有效", mine[4][4]);
	}

	@Test
	void deleteRecordRemovesTheRowReadBack() throws Exception {
		Object[] row = records.getRecord("1405170116")[1];
		// DeleteRecord matches on the number plus the date, distance and time just read back, so
		// passing getRecord's own values removes exactly that row.
		assertTrue(records.DeleteRecord(new Object[] { "1405170116", row[0], row[1], row[2] }));
		assertEquals(4, records.getRecord("1405170116").length);
		assertEquals(-1f, records.searchDistance(1405170116, "2018-11-12"));
	}
}
