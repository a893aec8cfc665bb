/*
 * Keeps student rows in the 学生信息 table: insert, delete by 学号, update of one named column, and
 * several lookups that return the five columns. Each instance opens its own connection in the
 * constructor, but stmt is static, so allSelect on any instance runs on the Statement of the most
 * recently constructed one. The lookups read columns by position 1 to 5, in the order 学校, 学号, 姓名,
 * 学院, 班级 that Insert writes.
 */
package LantaVio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class StuInfo {
	Connection con;
	String driver = "com.mysql.cj.jdbc.Driver";
	String url = "jdbc:mysql://db.example:10001/RunningSystem ? useUnicode = true & characterEncoding = gb2312 & useSSL = false & serverTimezone = CTT";
	String user = "root";
	String password = "PASSWORD_PLACEHOLDER";
	/**
	 * Shared by all instances; each constructor call replaces it.
	 */
	static Statement stmt;
	
	public StuInfo() {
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
	 * values must supply 学校, 学号, 姓名, 学院 and 班级 in that order. toString on each means a null entry
	 * throws NullPointerException before any SQL runs. An SQLException from the insert is printed
	 * and returned as false.
	 */
	public boolean Insert(Object[] values)throws Exception
	{
		String 学校,学号,姓名,学院,班级;
		学校 = values[0].toString(); 
		学号 = values[1].toString(); 
		姓名 = values[2].toString();
		学院 = values[3].toString();
		班级 = values[4].toString();
		String sql = "Insert into 学生信息"+"(学校,学号,姓名,学院,班级) "+" values (?,?,?,?,?)";
		boolean rs = false;
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setString(1, 学校);
			ps.setString(2, 学号);
			ps.setString(3, 姓名);
			ps.setString(4, 学院);
			ps.setString(5, 班级);
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}
	/**
	 * Preparing the statement can throw to the caller; only a failure while executing is caught.
	 * Returns false when no row has that 学号.
	 */
	public boolean Delete(String 学号)throws Exception
	{
		String sql = "delete from 学生信息 " +" where 学号 = ?";
		PreparedStatement ps = con.prepareStatement(sql);
		ps.setString(1, 学号);
		boolean rs = false;
		try {
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}
	/**
	 * 列名 picks one of four fixed statements, so 学号 itself cannot be changed here. For any other
	 * name sql stays empty, and binding parameter 1 on it throws SQLException inside the try,
	 * giving false; a null 列名 throws NullPointerException at the switch.
	 */
	public boolean Update( String 列名,String 学号,String 新)throws Exception
	{
		String sql = "";
		switch (列名) {
		case "学校":
			sql = "update 学生信息 set 学校 = ? where 学号  = ?"; 
			break;
		case"姓名":
			sql = "update 学生信息 set 姓名 = ? where 学号 = ?"; 
			break;
		case"学院":
			sql = "update 学生信息 set 学院 = ? where 学号 = ?"; 
			break;
		case"班级":
			sql = "update 学生信息 set 班级 = ? where 学号 = ?"; 
			break;
		}
		boolean rs = false;
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setString(1, 新);
			ps.setString(2, 学号);
			rs = ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;	
	}
   /**
    * Rows go into a list first because their number is unknown, then become a String[][] with one
    * five-element array per row.
    */
   public String[][] allSelect() throws Exception
    {
	    String sql = "select * from 学生信息 ";
	    ResultSet rs = stmt.executeQuery(sql);
	    List<String[]> rt = new ArrayList<String[]>();//把查到的表中每行每列的值放在一个二维数组中输出
	 	while(rs.next())
	 	{
	 		rt.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
	 	}
     return rt.toArray(new String[0][]);
    }
    /**
     * Same list-then-array pattern as allSelect; a 学校 with no match gives a zero-length array.
     */
    public String[][] schoolSelect(String 学校) throws SQLException
    {
 	
 	 	String sql = "select * from 学生信息 where 学校 = ?";
 	 	PreparedStatement ps = con.prepareStatement(sql);
 	 	ps.setString(1, 学校);
 	    ResultSet rs = ps.executeQuery();
 	    List<String[]> rt = new ArrayList<String[]>();
 	    while(rs.next())
 		{
 	    	rt.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
 		}
         return rt.toArray(new String[0][]);
    } 	
    /**
     * Every match overwrites rt, so the last matching row wins; with no match all five entries
     * stay null.
     */
    public String[] numberSelect(String 学号) throws Exception 
    {	
 	    String sql = "select * from 学生信息 where 学号 = ?";
 	    PreparedStatement ps = con.prepareStatement(sql);
 	    ps.setString(1, 学号);
 	    ResultSet rs = ps.executeQuery();
 	    String[] rt = new String[5];
 	    while(rs.next())
 		{
 	    	rt[0] = rs.getString(1);
 			rt[1] = rs.getString(2);
 			rt[2] = rs.getString(3);
 			rt[3] = rs.getString(4);
 			rt[4] = rs.getString(5);
 		}
         return rt;
    }
    /**
     * nameSelect, collegeSelect and classSelect repeat the list-then-array pattern on their own
     * column, each giving a zero-length array when nothing matches.
     */
    public String[][] nameSelect(String 姓名) throws Exception 
    {
   	 	String sql = "select * from 学生信息 where 姓名 = ?";
   	 	PreparedStatement ps = con.prepareStatement(sql);
   	 	ps.setString(1, 姓名);
   	    ResultSet rs = ps.executeQuery();
   	 List<String[]> rt = new ArrayList<String[]>();
   	 	while(rs.next())
		{ 
   	 		rt.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
		}
         return rt.toArray(new String[0][]);
    }
    public String[][] collegeSelect(String 学院)  throws Exception 
    {	
   	 	String sql = "select * from 学生信息 where 学院 = ?";
   	 	PreparedStatement ps = con.prepareStatement(sql);
   	 	ps.setString(1, 学院);
   	    ResultSet rs = ps.executeQuery();
   	 List<String[]> rt = new ArrayList<String[]>();
   	 	while(rs.next())
		{ 
   	 		rt.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
		}
         return rt.toArray(new String[0][]);
    }
    public String[][] classSelect(String 班级) throws Exception
    {
  	 	String sql = "select * from 学生信息 where 班级 = ?";
  	 	PreparedStatement ps = con.prepareStatement(sql);
  	 	ps.setString(1, 班级);
  	    ResultSet rs = ps.executeQuery();
  	List<String[]> rt = new ArrayList<String[]>();
  	 	while(rs.next())
		{ 
  	 		rt.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
		}
        return rt.toArray(new String[0][]);
    }
    
    /**
     * SearchInfo has to put the column name into the SQL text, so only these five names pass.
     * Unlike Update, this also accepts 学号.
     */
    private static String checkInfoColumn(String col) throws SQLException {
		if (col != null) {
			switch (col) {
			case "学校":
			case "学号":
			case "姓名":
			case "学院":
			case "班级":
				return col;
			}
		}
		throw new SQLException("Unknown column: " + col);
	}

    /**
     * Counts matches first to size the array, then fills it from the second query in row order.
     * The five values keep the objects getObject returns rather than strings.
     */
    public Object[][] SearchInfo(String col, String target) throws SQLException{
		col=checkInfoColumn(col);
		String sql="SELECT COUNT(*) AS rowCount FROM 学生信息 WHERE " +col+"=?";
		int count=0;
		PreparedStatement ps=con.prepareStatement(sql);
		ps.setString(1,target);
		ResultSet rs=ps.executeQuery();
		if(rs.next()){
			count=rs.getInt(1);
		}
		Object[][] result=new Object[count][5];
		sql="SELECT * FROM 学生信息 WHERE " +col+"=?";
		ps=con.prepareStatement(sql);
		ps.setString(1,target);
		rs=ps.executeQuery();
		int i=0;
		while(rs.next()){
			Object school=rs.getObject(1);
			Object sno=rs.getObject(2);
			Object name=rs.getObject(3);
			Object major=rs.getObject(4);
			Object Class=rs.getObject(5);
			result[i][0]=school;
			result[i][1]=sno;
			result[i][2]=name;
			result[i][3]=major;
			result[i][4]=Class;
			i++;
		}
		return result;
	}
}
