/*
 * Stores and queries running records in RunningRecord over one JDBC connection that the
 * constructor opens. InsertRecord derives a speed and a 0/1 validity flag from the distance and an
 * HH:MM:SS duration before it inserts. The search* getters read one field of the first row
 * RecordSearch finds for a 学号 and date, and the reset* setters overwrite one field of the matching
 * rows. The table builders run COUNT(*) to size their array and then the same filter to fill it;
 * getAll joins 学生信息 to add student details.
 */
package LantaVio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.HashMap;
import java.util.Map;

public class LantaVio_2 {
	Connection con;
	String driver = "com.mysql.cj.jdbc.Driver";
	String url = "jdbc:mysql://db.example:10001/RunningSystem ? useUnicode = true & characterEncoding = gb2312 & useSSL = false & serverTimezone = CTT";
	String user = "root";
	String password = "PASSWORD_PLACEHOLDER";
	Statement stmt = null;

	/**
	 * On a failed driver load or connection, the error is only printed and con stays null, so
	 * later calls throw NullPointerException.
	 */
	public LantaVio_2() {
		try {
			Class.forName(driver);
			con = DriverManager.getConnection(url, user, password);
			stmt = con.createStatement();
			if (!con.isClosed()) {
				System.out.println("Succeeded connecting to the Database!");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * values must hold 学号, date, distance and duration in that order; distance must parse as a
	 * float or NumberFormatException is thrown.
	 */
	public boolean InsertRecord(Object[] values) throws SQLException {
		String sno = values[0].toString();
		String date = values[1].toString();
		float distance = Float.parseFloat(values[2].toString());
		String time = values[3].toString();
		// 计算速度并四舍五入，保留两位小数
		char[] arr = time.toCharArray();// 将时间String转化为字符数组，便于得到对应的时、分、秒
		// The duration must use a fixed HH:MM:SS layout: characters 0-1, 3-4 and 6-7 are read as
		// two-digit numbers, so a shorter string throws ArrayIndexOutOfBoundsException and a
		// non-digit throws NumberFormatException.
		int[] time1 = new int[3];
		time1[0] = Integer.parseInt((arr[0] + "") + (arr[1] + ""));// 得到时
		time1[1] = Integer.parseInt((arr[3] + "") + (arr[4] + ""));// 得到分
		time1[2] = Integer.parseInt((arr[6] + "") + (arr[7] + ""));// 得到秒
		// With main's record, 2000.0 over 00:15:00 is 2000/900 = 2.2222; times 100 that rounds to
		// 222, and dividing by 100 gives 2.22. A duration of 00:00:00 gives infinity or NaN in
		// float division rather than an exception, and the result falls outside 2 to 4.
		float speed = (float) (Math.round(distance / (time1[0] * 60 * 60 + time1[1] * 60 + time1[2]) * 100)) / 100;// 距离除以时间，并保留两位小数
		// 计算有效性
		int validity;
		// Both bounds are inclusive, so 2.00 and 4.00 count as valid; the 2.22 from the example
		// gives 1.
		if (speed >= 2&&speed<=4) {
			validity = 1;
		} else {
			validity = 0;
		}

		// The boolean returned below is true whenever execute completes, so a failed insert
		// reaches the caller only as SQLException.
		String sql = "INSERT INTO RunningRecord (学号,日期,有效距离,用时,速度,有效性) " + " VALUES " + "(?,?,?,?,?,?);";
		PreparedStatement ps = con.prepareStatement(sql);
		ps.setString(1, sno);
		ps.setString(2, date);
		ps.setFloat(3, distance);
		ps.setString(4, time);
		ps.setFloat(5, speed);
		ps.setInt(6, validity);
		// 执行更新，insert布尔结果恒为false,利用非来判断是否更新成功
		return !ps.execute();
	}

	/**
	 * Returns the open ResultSet before its first row. The search* helpers call next once, so when
	 * one 学号 and date have several rows only the first is read.
	 */
	public ResultSet RecordSearch(int sno, String date) throws SQLException {
		String sql = "SELECT * FROM RunningRecord WHERE 学号=? AND 日期 = ?";
		PreparedStatement ps = con.prepareStatement(sql);
		ps.setInt(1, sno);
		ps.setString(2, date);
		ResultSet rs = ps.executeQuery();
		return rs;
	}

	/**
	 * A column name cannot be bound as a ? parameter, so SearchRecord puts col into the SQL text
	 * only after it matches one of these six names; null or any other name throws SQLException.
	 */
	private static String checkRecordColumn(String col) throws SQLException {
		if (col != null) {
			switch (col) {
			case "学号":
			case "日期":
			case "有效距离":
			case "用时":
			case "速度":
			case "有效性":
				return col;
			}
		}
		throw new SQLException("Unknown column: " + col);
	}

	/**
	 * The COUNT(*) query sizes the array, then each row of the second query fills one slot, with
	 * column 6 turned into 有效 when it is 1 and 无效 otherwise. No match gives a zero-length array.
	 */
	public Object[][] SearchRecord(String col, String target) throws SQLException {
		col = checkRecordColumn(col);
		String sql = "SELECT COUNT(*) AS rowCount FROM RunningRecord WHERE " + col + "=?";
		int count = 0;
		PreparedStatement ps = con.prepareStatement(sql);
		ps.setString(1, target);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			count = rs.getInt(1);
		}
		Object[][] result = new Object[count][6];
		sql = "SELECT * FROM RunningRecord WHERE " + col + "=?";
		ps = con.prepareStatement(sql);
		ps.setString(1, target);
		rs = ps.executeQuery();
		int i = 0;
		while (rs.next()) {
			Object sno = rs.getObject(1);
			Object date = rs.getObject(2);
			Object distance = rs.getObject(3);
			Object time = rs.getObject(4);
			Object speed = rs.getObject(5);
			Object validity = (rs.getInt(6) == 1) ? "有效" : "无效";
			result[i][0] = sno;
			result[i][1] = date;
			result[i][2] = distance;
			result[i][3] = time;
			result[i][4] = speed;
			result[i][5] = validity;
			i++;
		}
		return result;
	}

	public float searchDistance(int sno, String date) throws SQLException {
		// -1 means no record exists for this 学号 and date; the distance is read by position 3.
		float result = -1;
		ResultSet rs = RecordSearch(sno, date);
		if (rs.next()) {
			result = rs.getFloat(3);
		}
		return result;
	}

	/**
	 * Only 有效距离 is rewritten, from a string the database converts; the 速度 and 有效性 that
	 * InsertRecord stored stay as they were. Returns false when no row matches or the update
	 * throws.
	 */
	public boolean resetDistance(int sno, String date, String target) {
		String sql = "UPDATE RunningRecord SET 有效距离  = ? Where 学号= ? AND 日期 = ?";
		boolean rs = false;
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setString(1, target);
			ps.setInt(2, sno);
			ps.setString(3, date);
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

	public Time searchTime(int sno, String date) throws SQLException {
		Time result = null;
		ResultSet rs = RecordSearch(sno, date);
		if (rs.next()) {
			result = rs.getTime("用时");
		}
		return result;
	}

	/**
	 * Like the other reset* methods, it updates every row matching 学号 and date and returns true if
	 * at least one changed.
	 */
	public boolean resetTime(int sno, String date, int hour, int min, int sec) {
		Time target = new Time(hour, min, sec);
		String sql = "UPDATE RunningRecord SET 用时  = ? Where 学号= ? AND 日期 = ?";
		boolean rs = false;
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setTime(1, target);
			ps.setInt(2, sno);
			ps.setString(3, date);
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

	public float searchSpeed(int sno, String date) throws SQLException {
		float result = -1;
		ResultSet rs = RecordSearch(sno, date);
		if (rs.next()) {
			result = rs.getFloat("速度");
		}
		return result;
	}

	public boolean resetSpeed(int sno, String date, float target) {
		String sql = "UPDATE RunningRecord SET 速度  = ? Where 学号= ? AND 日期 = ?";
		boolean rs = false;
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setFloat(1, target);
			ps.setInt(2, sno);
			ps.setString(3, date);
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

	public int searchValidity(int sno, String date) throws SQLException {
		int result = -1;
		ResultSet rs = RecordSearch(sno, date);
		if (rs.next()) {
			result = rs.getInt("有效性");
		}
		return result;
	}

	/**
	 * Values other than 0 and 1 are refused before any SQL runs, which keeps the flag in the range
	 * InsertRecord writes.
	 */
	public boolean resetValidity(int sno, String date, int target) {
		if(target!=0&&target!=1) {
			return false;
		}
		String sql = "UPDATE RunningRecord SET 有效性  = ? Where 学号= ? AND 日期 = ?";
		boolean rs = false;
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setInt(1, target);
			ps.setInt(2, sno);
			ps.setString(3, date);
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Both queries run on the shared stmt; running the second closes the count ResultSet, which
	 * has already been read by then.
	 */
	public Object[][] getAllRecord() throws SQLException {
		String sql = "SELECT COUNT(*) AS rowCount FROM RunningRecord";
		int count = 0;
		ResultSet rs = stmt.executeQuery(sql);
		if (rs.next()) {
			count = rs.getInt(1);
		}
		Object[][] result = new Object[count][6];
		sql = "SELECT * FROM RunningRecord";
		rs = stmt.executeQuery(sql);
		int i = 0;
		while (rs.next()) {
			Object sno = rs.getObject(1);
			Object date = rs.getObject(2);
			Object distance = rs.getObject(3);
			Object time = rs.getObject(4);
			Object speed = rs.getObject(5);
			Object validity = (rs.getInt(6) == 1) ? "有效" : "无效";
			result[i][0] = sno;
			result[i][1] = date;
			result[i][2] = distance;
			result[i][3] = time;
			result[i][4] = speed;
			result[i][5] = validity;
			i++;
		}
		return result;
	}

	/**
	 * SELECT * over the join returns the five 学生信息 columns first and then the RunningRecord ones.
	 * Index 6, the record's own 学号, is skipped, 7 to 10 are date, distance, duration and speed,
	 * and the validity column is not read.
	 */
	public Object[][] getAll() throws SQLException {
		String sql = "SELECT COUNT(*) AS rowCount FROM 学生信息,RunningRecord WHERE RunningRecord.学号=学生信息.学号";
		int count = 0;
		ResultSet rs = stmt.executeQuery(sql);
		if (rs.next()) {
			count = rs.getInt(1);
		}
		Object[][] result = new Object[count][10];
		int cnt = 1;
		Map<Object, Integer> counts = new HashMap<Object, Integer>();
		sql = "SELECT * FROM 学生信息,RunningRecord WHERE RunningRecord.学号=学生信息.学号";
		rs = stmt.executeQuery(sql);
		int i = 0;
		while (rs.next()) {
			Object school = rs.getObject(1);
			Object sno = rs.getObject(2);
			Object name = rs.getObject(3);
			Object major = rs.getObject(4);
			Object Class = rs.getObject(5);
			Object date = rs.getObject(7);
			Object distance = rs.getObject(8);
			Object time = rs.getObject(9);
			Object speed = rs.getObject(10);
			// 累计同一学号的记录序号
			cnt = counts.merge(sno, 1, Integer::sum);
			result[i][0] = school;
			result[i][1] = sno;
			result[i][2] = name;
			result[i][3] = major;
			result[i][4] = Class;
			result[i][5] = date;
			result[i][6] = distance;
			result[i][7] = time;
			result[i][8] = speed;
			result[i][9] = ""+cnt;
			i++;
		}
		return result;
	}

	/**
	 * Same count-then-fill pattern as SearchRecord, keyed on 学号 only. 学号 is left out, so each row
	 * holds five values taken from column 2 on.
	 */
	public Object[][] getRecord(String sno) throws SQLException{
		String sql="SELECT COUNT(*) AS rowCount FROM RunningRecord WHERE 学号=?";
		int count = 0;
		PreparedStatement ps = con.prepareStatement(sql);
		ps.setString(1, sno);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			count = rs.getInt(1);
		}
		Object[][] result = new Object[count][5];
		sql="SELECT * FROM RunningRecord WHERE 学号 =?";
		ps = con.prepareStatement(sql);
		ps.setString(1, sno);
		rs = ps.executeQuery();
		int i = 0;
		while (rs.next()) {
			Object date = rs.getObject(2);
			Object distance = rs.getObject(3);
			Object time = rs.getObject(4);
			Object speed = rs.getObject(5);
			Object validity = (rs.getInt(6) == 1) ? "有效" : "无效";
			result[i][0] = date;
			result[i][1] = distance;
			result[i][2] = time;
			result[i][3] = speed;
			result[i][4] = validity;
			i++;
		}
		return result;
	}
	/**
	 * A row is removed only if 学号, date, distance and duration all equal values[0..3]. setObject
	 * leaves type conversion to the driver, so the distance must compare equal to the stored
	 * value. SQL errors are caught and returned as false.
	 */
	public boolean DeleteRecord(Object[] values) throws SQLException {
		String sql ="DELETE FROM RunningRecord WHERE 学号=? AND 日期=? AND 有效距离=? AND 用时=?";
		boolean rs = false;
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setObject(1, values[0]);
			ps.setObject(2, values[1]);
			ps.setObject(3, values[2]);
			ps.setObject(4, values[3]);
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Inserts one sample record; by the arithmetic in InsertRecord it gets speed 2.22 and validity
	 * 1.
	 */
	public static void main(String[] args) throws SQLException,Exception {
		Object[] record= {"1405170120","2018-11-13","2000.0","00:15:00"};
		LantaVio_2 x = new LantaVio_2();
		if(x.InsertRecord(record)) {
			System.out.println("成功");
		}
		else System.out.println("失败");
	}
}
