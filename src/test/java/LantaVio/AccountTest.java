/*
 * Exercises Account against its live database connection: registration, identity lookup at login,
 * reading and resetting passwords, and storing feedback. Tests reach the tables directly through
 * account.con, so they share one database and depend on clear to empty it.
 */
package LantaVio;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccountTest {
	Account account = new Account();

	/**
	 * Running before and after every test empties both tables, so a number registered in one test
	 * can never be seen by regist or getIdentity in another.
	 */
	@BeforeEach
	@AfterEach
	void clear() throws Exception {
		account.con.createStatement().execute("DELETE FROM Account");
		account.con.createStatement().execute("DELETE FROM FeedBack");
	}

	@Test
	void registStoresOnlyIdentityZeroAndOne() throws Exception {
		assertTrue(account.regist(101, "a", 0));
		assertTrue(account.regist(102, "b", 1));
		// Identity 2 is refused, and as the null password below shows, nothing is stored for that
		// number.
		assertFalse(account.regist(103, "c", 2));
		assertEquals(0, account.getIdentity("101", "a"));
		assertEquals(1, account.getIdentity("102", "b"));
		assertNull(account.getPassword("103"));
	}

	@Test
	void getIdentityNeedsTheRightPassword() throws Exception {
		account.regist(101, "a", 1);
		// -1 covers both a wrong password and a number that was never registered.
		assertEquals(-1, account.getIdentity("101", "b"));
		assertEquals(-1, account.getIdentity("999", "a"));
	}

	@Test
	void getPasswordOfKnownAndUnknownNumber() throws Exception {
		account.regist(101, "a", 0);
		assertEquals("a", account.getPassword("101"));
		assertNull(account.getPassword("999"));
	}

	@Test
	void resetPasswordChangesOnlyThatAccount() throws Exception {
		account.regist(101, "a", 0);
		account.regist(102, "b", 0);
		assertTrue(account.resetPassword(101, "新密码"));
		assertFalse(account.resetPassword(999, "x"));
		assertEquals("新密码", account.getPassword("101"));
		assertEquals("b", account.getPassword("102"));
	}

	@Test
	void feedbackIsStored() throws Exception {
		assertTrue(account.feedback("101", 4, "跑道很好"));
		PreparedStatement ps = account.con.prepareStatement("SELECT 星级, 反馈 FROM FeedBack WHERE 学号 = ?");
		ps.setString(1, "101");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals(4, rs.getInt(1));
		assertEquals("跑道很好", rs.getString(2));
	}
}
