/*
 * Keeps accounts and feedback in the database over one JDBC connection that the constructor opens.
 * Registration inserts an Account row, password reset updates it, and the lookups read back the
 * password or the 身份 value for a 学号. Every method prepares its own statement on con, so the
 * constructor must succeed before any call. Methods that catch SQLException report failure as
 * false, while the query methods and feedback pass it to the caller.
 */
package LantaVio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * 对于账户管理的函数：
 * 	注册：特判身份
 * 	重置密码
 * 	查询密码
 * 	查询身份
 * 	反馈：学号、反馈星级、反馈内容
 */
public class Account {
	Connection con;
	String driver = "com.mysql.cj.jdbc.Driver";
	String url = "jdbc:mysql://db.example:10001/RunningSystem ? useUnicode = true & characterEncoding = gb2312 & useSSL = false & serverTimezone = CTT";
	String user = "root";
	String password = "PASSWORD_PLACEHOLDER";
	Statement stmt = null;

	/**
	 * If the driver class cannot load or the connection fails, the stack trace is only printed and
	 * con stays null, so every later method throws NullPointerException.
	 */
	public Account() {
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
	
	public boolean regist(int sno,String pwd,int identity) {
		boolean rs=false;
		if(identity!=0&&identity!=1) {//只允许身份为0或1的账户注册
			return rs;
		}
		String sql=" insert into Account(学号,密码,身份) values(?,?,?)";
		try {
			PreparedStatement ps=con.prepareStatement(sql);
			ps.setInt(1,sno);
			ps.setString(2,pwd);
			ps.setInt(3,identity);
			// executeUpdate returns the inserted row count, so one inserted row gives true. An
			// insert the database rejects goes to the catch and leaves rs false.
			rs=ps.executeUpdate()>0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

	public boolean resetPassword(int sno,String pwd) {
		boolean rs=false;
		String sql="UPDATE ACCOUNT SET 密码=? WHERE 学号=?";
		try {
			PreparedStatement ps=con.prepareStatement(sql);
			ps.setString(1,pwd);
			ps.setInt(2,sno);
			// False when no row has this 学号, since the update count is then 0.
			rs=ps.executeUpdate()>0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}
	
	public String getPassword(String sno) throws SQLException{
		String result=null;
		String sql="SELECT 密码 FROM Account WHERE 学号=?";
		PreparedStatement ps=con.prepareStatement(sql);
		ps.setString(1,sno);
		ResultSet rs=ps.executeQuery();
		if(rs.next()) {
			result=rs.getString("密码");
		}
		return result;
	}

	/**
	 * Returns -1 when no row matches both 学号 and 密码, so -1 also serves as a failed login;
	 * otherwise it returns the stored 身份 value.
	 */
	public int getIdentity(String sno,String pwd) throws SQLException{
		int result  =-1;
		String sql="SELECT 身份  FROM Account WHERE 学号 =? AND 密码 =?";
		PreparedStatement ps=con.prepareStatement(sql);
		ps.setString(1,sno);
		ps.setString(2,pwd);
		ResultSet rs=ps.executeQuery();
		if(rs.next()) {
			result=rs.getInt("身份");
		}
		return result;
	}
	
	public boolean feedback(String sno,int level,String content) throws SQLException {
		String sql=" insert into FeedBack(学号,星级,反馈) values(?,?,?)";
		PreparedStatement ps=con.prepareStatement(sql);
		ps.setString(1,sno);
		ps.setInt(2,level);
		ps.setString(3,content);
		return ps.executeUpdate()>0;
	}
}
