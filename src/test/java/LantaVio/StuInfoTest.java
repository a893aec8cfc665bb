/*
 * Tests StuInfo's insert, update, delete and lookup methods on the 学生信息 table. Each student is a
 * five-string array of school, number, name, college and class. Every lookup returns rows in that
 * same order, so assertArrayEquals can compare them with the arrays first inserted.
 */
package LantaVio;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StuInfoTest {
	StuInfo stuInfo = new StuInfo();
	String[] first = { "南京工业大学", "1405170116", "张三", "计算机科学与技术", "计软1701" };
	String[] second = { "东南大学", "1405170117", "王五", "数学学院", "数学1702" };

	@BeforeEach
	void seed() throws Exception {
		clear();
		stuInfo.Insert(first);
		stuInfo.Insert(second);
	}

	@AfterEach
	void clear() throws Exception {
		stuInfo.con.createStatement().execute("DELETE FROM 学生信息");
	}

	@Test
	void insertStoresAllFiveColumns() throws Exception {
		assertArrayEquals(first, stuInfo.numberSelect("1405170116"));
		assertTrue(stuInfo.Insert(new String[] { "东南大学", "1405170118", "赵六", "数学学院", "数学1702" }));
	}

	@Test
	void updateChangesTheNamedColumnOnly() throws Exception {
		assertTrue(stuInfo.Update("学校", "1405170116", "河海大学"));
		stuInfo.Update("姓名", "1405170116", "李四");
		stuInfo.Update("学院", "1405170116", "理学院");
		stuInfo.Update("班级", "1405170116", "理1801");
		// Update cannot change the student number column; it returns false.
		assertFalse(stuInfo.Update("学号", "1405170116", "1"));
		assertArrayEquals(new String[] { "河海大学", "1405170116", "李四", "理学院", "理1801" },
				stuInfo.numberSelect("1405170116"));
		assertArrayEquals(second, stuInfo.numberSelect("1405170117"));
	}

	@Test
	void deleteRemovesOneStudent() throws Exception {
		assertTrue(stuInfo.Delete("1405170116"));
		assertFalse(stuInfo.Delete("1405170116"));
		// A missing student still yields an array, only with null fields.
		assertNull(stuInfo.numberSelect("1405170116")[1]);
		assertArrayEquals(second, stuInfo.numberSelect("1405170117"));
	}

	@Test
	void allSelectListsEveryStudent() throws Exception {
		String[][] all = stuInfo.allSelect();
		assertEquals(2, all.length);
		assertArrayEquals(first, all[0]);
		assertArrayEquals(second, all[1]);
		// Adding 1000 more rows checks that allSelect returns every row rather than stopping at a
		// fixed count.
		for (int i = 0; i < 1000; i++)
			stuInfo.Insert(new String[] { "南京工业大学", "1" + i, "学生", "计算机科学与技术", "计软1701" });
		assertEquals(1002, stuInfo.allSelect().length);
	}

	@Test
	void selectsFindByEachColumn() throws Exception {
		assertArrayEquals(second, stuInfo.schoolSelect("东南大学")[0]);
		assertArrayEquals(first, stuInfo.nameSelect("张三")[0]);
		assertArrayEquals(second, stuInfo.collegeSelect("数学学院")[0]);
		assertArrayEquals(first, stuInfo.classSelect("计软1701")[0]);
		assertEquals(1, stuInfo.classSelect("计软1701").length);
		Object[][] found = stuInfo.SearchInfo("学号", "1405170117");
		assertEquals(1, found.length);
		assertArrayEquals(second, found[0]);
		assertEquals(0, stuInfo.SearchInfo("姓名", "无此人").length);
		// As with SearchRecord, an expression in place of a column name makes the query throw.
		assertThrows(SQLException.class, () -> stuInfo.SearchInfo("学号 = 学号 OR 学号", "x"));
	}
}
