/*
 * Signup result carrying a nested user record that holds only an id and a name.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class SignupResultDao extends ResultDao {
	public UserDao user;
	
	public static class UserDao {
		public String id;
		public String name;
		
		public UserDao() {
			
		}
	}
	
}
