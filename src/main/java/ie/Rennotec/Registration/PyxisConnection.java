/*
 * Keeps a local embedded Derby database for a registration application, with one table holding a
 * single registration row and another holding notice flags. The constructor stores the application
 * name in a static field and then creates and seeds the registration table if it is absent. Every
 * database method follows the same pattern: openConnection stores a connection in the shared conn
 * field, the method works through it, and closeConnection runs in a finally block. The updates
 * have no WHERE clause, so they change every row and depend on the single seeded row, while the
 * reads loop over all rows so the last row wins. Failures are shown in Swing dialogs and printed
 * as stack traces instead of being thrown to callers.
 */
package ie.Rennotec.Registration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

public class PyxisConnection
{
		/**
		 * Platform line separator, used to put SQL error text on its own line in dialog messages.
		 */
		String newLine = String.format("%n");
		/**
		 * Shared by all methods: openConnection assigns it, and closeConnection closes whatever it
		 * holds last; methods that declare a local conn get the same object back from
		 * openConnection.
		 */
		Connection conn = null;
		/**
		 * Static, so every instance names the same database; its value becomes the last part of
		 * the Derby URL.
		 */
		private static String appName;

	
	/**
	 * The application name must be set before createRegistrationTable runs, because openConnection
	 * builds the database path from it.
	 */
	public PyxisConnection()
	{
		this.setAppName(PyxisAppName.getAppName());		// Set the name of the registration application.
		this.createRegistrationTable();
	}

	String dir = System.getProperty("user.home");

	/**
	 * Builds an embedded Derby URL under the user's home folder, and ";create=true" makes Derby
	 * create the database on first use. For example, with supplier S and name A the path is
	 * home/S/A on most systems and home\S\ApplicationDatabases\A on Windows. If loading the driver
	 * or connecting fails, a dialog is shown and conn keeps its earlier value, which is what gets
	 * returned.
	 */
	public synchronized Connection openConnection() throws SQLException
	{
        String driver = "org.apache.derby.jdbc.EmbeddedDriver";
        String dbName = getAppName() + ";create=true";
        String osName = System.getProperty("os.name");
    	String HOME_PATH = System.getProperty("user.home");
    	String FILE_SEPARATOR = System.getProperty("file.separator");

    	String connectionURL;

		// Only the Windows branch inserts the extra ApplicationDatabases folder, and it joins that
		// part with literal backslashes.
		if (osName.startsWith("Windows")) {
			connectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + PyxisAppName.getAppSupplier() + "\\ApplicationDatabases\\" + dbName;
		} else {
			connectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + PyxisAppName.getAppSupplier() + FILE_SEPARATOR + dbName;
		}

        try {
            // Loads the embedded driver class so that DriverManager can resolve the jdbc:derby
            // URL.
            Class.forName(driver);
        } catch(java.lang.ClassNotFoundException e) {
            e.printStackTrace();
            showErrorMessage("Unable to connect with database - Class not Found: " + e.getMessage(), "Error PC 38");
        }

        try {
            conn = DriverManager.getConnection(connectionURL);
        } catch(Exception e) {
        	e.printStackTrace();
        	showErrorMessage("Unable to create database connection: " + e.getMessage(), "Error PC 92");
        	}
	return conn;
	}
	
	/**
	 * Unlike showMessage and showWarningMessage, this dialog is parented to the application's main
	 * window.
	 */
	private void showErrorMessage(String message, String title)
	{
		JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(), message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Looks up REGTABLE through the connection metadata and, only when it is missing, creates it
	 * and inserts one seed row. The returned flag is the result of Statement.execute, which is
	 * false for a CREATE statement, so the method returns false both when it creates the table and
	 * when the table already exists.
	 */
	public boolean createRegistrationTable()
	{
		boolean tableExists = false;  // Local db registration table already exists.
		
		try
		{
			openConnection();
            DatabaseMetaData dmd = conn.getMetaData();
            
            ResultSet rs;
            
            // Derby stores unquoted identifiers in upper case, so the schema and table names are
            // matched in upper case.
            rs = dmd.getTables( null, "APP", "REGTABLE", null );
            // The empty branch means the table already exists, and its current row is left
            // untouched.
            if( rs.next() )
            {}
            else
            {	try
            	{
				Statement st = conn.createStatement();
				String sqlPyxisTable = "create table APP.REGTABLE (ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1),"
						+ "\t \tuserId INT,"
						+ "\t \tappId INT,"
						+ "\t\tRegistered \tBOOLEAN,"
						+ "\t\tCountry VARCHAR(80),"
						+ "\t\tUsername  VARCHAR(100),"
						+ "\t\tPassword  VARCHAR(100),"
						+ "\t\tFirstName VARCHAR(50),"
						+ "\t\tLastName  VARCHAR(50),"

						+ "\t\tOrg VARCHAR(50),"
						+ "\t\tAdd1  VARCHAR(50),"
						+ "\t\tCity_Town VARCHAR(50),"
						+ "\t\tCounty VARCHAR(50),"
						+ "\t\tPostCode  VARCHAR(20),"
						+ "\t\tMobile VARCHAR(50),"
						+ "\t\tLandline  VARCHAR(100),"
						+ "\t\tEmailAddress VARCHAR(50),"
						+ "\t\tValCode  VARCHAR(100),"
						+ "\t\tReceiveEmails BOOLEAN,"
						+ "\t\tProductCode VARCHAR(50),"
						+ "\t\tExpiryDate VARCHAR(80),"
						+ "\t\tRegData VARCHAR(500),"
						+ "\t\tPaidUser BOOLEAN,"
						+ "\t\tExtraInt INT,"
						+ "\t\tExtraBool BOOLEAN,"
						+ "\t\tExtraVc VARCHAR(100),"
						+ "\t\tPRIMARY KEY (ID)" + "\t)";

				// Table created in db.
				tableExists = st.execute(sqlPyxisTable);
            	}
            	catch (Exception e)
            	{
            		showErrorMessage("Error creating db table " + e.getMessage(), "Application Error");
            		e.printStackTrace();
            	}
				// This seed insert runs even when the create statement failed. In that case the
				// insert throws and the outer catch reports the error.
				User user = new User();
				user.setRegistered(false);
				user.setFirstName("First Name");
				user.setLastName("Last Name");
				// The trial window starts 30 days ahead of today. It is stored through encrypt1,
				// and checkUserStatus reverses it with decrypt1 before counting the days left.
				String startDate = PyxisTime.addDays(30);
				user.setExpiryDate(Encrypt.encrypt1(startDate));	 // Initial setting 30 days from today to allow registration.
				user.setPaidUser(false);
				
		        // Only five columns are filled, so the remaining columns stay null and ID is
		        // generated as 1 in a fresh table.
		        String query = "insert into APP.REGTABLE(Registered, FirstName, LastName, ExpiryDate, PaidUser) values (?,?,?,?,?)";
		        PreparedStatement preparedStmt = conn.prepareStatement(query);
		        
					preparedStmt.setBoolean (1, user.isRegistered());                           
					preparedStmt.setString (2, user.getFirstName());
					preparedStmt.setString (3, user.getLastName());
			        preparedStmt.setString (4, user.getExpiryDate());
					preparedStmt.setBoolean (5, user.isPaidUser());

					// execute the preparedstatement
					preparedStmt.execute();
            }
		}
		catch (Throwable e)
		{
		e.printStackTrace();
		showErrorMessage("Unable to create or insert initial data in the Registration Table: " + e.getMessage(), "Error PC 169");		
		}
		finally
		{
			// Runs on success and on failure, so no connection stays open after the check.
			closeConnection();
		}
		
		return tableExists;
	}
	
    /**
     * A null check lets this be called after a failed open; an SQL error while closing is shown
     * instead of thrown.
     */
    public void closeConnection()
    {
    	try {
    		// The connection may not have been opened.
    		if (conn != null) {
		    conn.close();
    		}
    	}
    	catch(SQLException e) {
    		e.printStackTrace();
    		showErrorMessage("SQL Error Closing database connection: " + e.getMessage(), "Error PT 535");
    		}
    }
    
    /**
     * Formats today's date as day/month/year with two-digit day and month and a four-digit year,
     * using the default time zone.
     */
    public static String getDate() 
	{  
            Date date = Calendar.getInstance().getTime();  
            SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");  
            String timeNow = dateformatter.format(date);  
			return timeNow;
	} 
    
    /**
     * Creates APP.NOTICES and one seed row only when the table is missing. Here a failed create
     * goes straight to the catch block, so no insert is attempted. ServerType is left null in the
     * seed row, and NoticeDay and NoticeWeek both start at -1.
     */
    public void createNoticesTable() 
	{
		int weekNo = 0;
		int dayNo = 0;
		String empHM = "";
		boolean dailyNoticeSent = true;
		boolean advanceWeekNoticeSent = false;
		boolean bExtra = false;
		String vcExtra = "NONE";
		int extraInt = -1;
		int intNoticeWeek = -1;
		
		try
		{
			openConnection();
			
            DatabaseMetaData dmd = conn.getMetaData();
            ResultSet rs = dmd.getTables( null, "APP", "NOTICES", null );
            if( rs.next() ) {}
            else  {
				Statement st = conn.createStatement();
				String sqlClockTable = "create table APP.NOTICES(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1), "
						+ "ServerType VARCHAR(12),"
						+ "\t\tWeekNo INT,"
						+ "\t\tDayNo INT,"
						+ "\t\tEmpHM VARCHAR(2000),"
						+ "\t\tDailyNoticeSent BOOLEAN,"
						+ "\t\tAdvanceWeekNoticeSent BOOLEAN,"
						+ "\t\tExtraBoolean BOOLEAN,"
						+ "\t\tExtraVC VARCHAR(50),"
						+ "\t\tNoticeDay INT,"
						+ "\t\tNoticeWeek INT," 
						+ "\t\tPRIMARY KEY (ID)"+ "\t)";
				st.execute(sqlClockTable);
				
		        String query = "insert into APP.NOTICES(WeekNo, DayNo, EmpHM, " + "DailyNoticeSent, AdvanceWeekNoticeSent, "
		        		+ "ExtraBoolean, ExtraVC, NoticeDay, NoticeWeek) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

		        // create the insert preparedstatement
		        PreparedStatement preparedStmt = conn.prepareStatement(query);
		        
				preparedStmt.setInt(1, weekNo);
				preparedStmt.setInt(2, dayNo);
				preparedStmt.setString(3, empHM);                
				preparedStmt.setBoolean (4, dailyNoticeSent);
				preparedStmt.setBoolean(5, advanceWeekNoticeSent);
				preparedStmt.setBoolean(6, bExtra);
				preparedStmt.setString(7, vcExtra);
				preparedStmt.setInt(8, extraInt);
				preparedStmt.setInt(9, intNoticeWeek);
				// execute the preparedstatement
				preparedStmt.execute();
            }
		}
		catch (Throwable e)
		{
		e.printStackTrace();
		showErrorMessage("Unable to create and insert first rown in the Notices Table: " + e.getMessage(), "Error PT 699");		
		}
		finally
		{
			closeConnection();
		}
	}
    
	/**
	 * Writes the user's contact and account fields into every row of REGTABLE. The update count is
	 * expected to be 1, so a warning appears if the table is empty or holds more than one row. The
	 * method returns 0 in every path.
	 */
	protected int enterLocalData(User user)
	{
		int regNumber = 0;
		
		try
		{
			// Open connection and DB
			Connection conn = openConnection();
			String query = "update APP.REGTABLE set userId=?, Country=?, Username=?, Password=?, FirstName=?, " +
			"LastName=?, Org=?, Add1=?, City_Town=?, County=?, PostCode=?, Mobile=?, Landline=?, EmailAddress=?";
			
			// Username and Password are stored as given, and loadFullUserDetails passes them
			// through decrypt1 when it reads them back.
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			
			preparedStmt.setInt(1, user.getUserId());
			preparedStmt.setString(2, user.getCountry());
			preparedStmt.setString(3, user.getUserName());
			preparedStmt.setString(4, user.getPassword());
			preparedStmt.setString(5, user.getFirstName());
			preparedStmt.setString(6, user.getLastName());
			preparedStmt.setString(7, user.getOrg());	       
			preparedStmt.setString(8, user.getAddress1());	              
			preparedStmt.setString(9, user.getTownCity());	
			preparedStmt.setString(10, user.getCounty());
			preparedStmt.setString(11, user.getPostCode());
			preparedStmt.setString(12, user.getMobile());
			preparedStmt.setString(13, user.getTelephone());
			preparedStmt.setString(14, user.getEmailAddress());
			
			// execute the preparedstatement
	        int z = preparedStmt.executeUpdate();	        
	        if (z != 1) // Error    			// User insert failed
			{
		    String message = "Registration Data was not entered . . . ";
			String title = "DATABASE ENTRY FAILED";
			showWarningMessage(message, title);
			}
		}
		catch(SQLException e1) {
			e1.printStackTrace();
			String message = "Error entering details into Pyxis Database. " + newLine + e1.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message,title);
			return regNumber = 0;
		}
		finally
		{
		closeConnection();
		p("London connection now closed.");
		}
	return regNumber; 
	}
    
	 /**
	  * Debug hook; it does nothing, so the calls to it have no effect.
	  */
	 protected static void p(String s)
	 {
	   // Debug output is disabled.
	 }	

	/**
	 * Shows an information dialog with no parent window.
	 */
	public void showMessage(String message, String title)	
	{
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	 /**
	  * Shows a warning dialog with no parent window.
	  */
	 public void showWarningMessage(String message, String title)
	 {
	     JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
	 }
	
	/**
	 * Copies the status fields from each row into one User, so the last row's values are the ones
	 * returned. An empty table returns a default User. Days left are computed from the decrypted
	 * expiry text, and any failure, such as expiry text that cannot be decrypted, shows a dialog
	 * and returns the User as far as it was filled.
	 */
	public User checkUserStatus()
	{
		p("Check user status called");
		User user = new User();
		try
		{
			Connection conn = openConnection();
			Statement st = conn.createStatement();
			ResultSet rs2 = st.executeQuery("Select * FROM APP.REGTABLE");
					while(rs2.next())	{
						p("result . . . 395");
						user.setRegistered(rs2.getBoolean("Registered"));
						user.setPaidUser(rs2.getBoolean("PaidUser"));
						user.setExpiryDate(rs2.getString("ExpiryDate"));
						user.setFirstName(rs2.getString("FirstName"));
						user.setUserId(rs2.getInt("userId")); 
						user.setAppId(rs2.getInt("appId"));
						int daysLeft = PyxisTime.getDaysLeft(Encrypt.decrypt1(user.getExpiryDate()));
						user.setDaysLeft(daysLeft);		
						p("result . . . " + daysLeft);
					}
		}
		catch (SQLException e2){
			e2.printStackTrace();
			showMessage("There was an SQL error retrieving the data from the registration table. " + newLine + e2.getMessage(), "Error");
			}
		catch (Exception e4) {
			showMessage("There was an error retrieving the data from the registration table. " + newLine + e4.getMessage(), "Error");
			e4.printStackTrace();		
		    }
		finally
		{
			closeConnection();
		}
		
		return user;
	}	
	
	/**
	 * Drops REGTABLE and returns a new, empty User. Errors are only printed. Creating a new
	 * PyxisConnection afterwards recreates the table and starts a new 30-day window.
	 */
	public User dropTable()
	{
		p("Check user status called");
		User user = new User();
		try
		{
			Connection conn = openConnection();
			Statement st = conn.createStatement();
			st.executeUpdate("drop TABLE APP.REGTABLE");

		}
		catch (SQLException e4) {
		    e4.printStackTrace();		
		}
		finally
		{
			closeConnection();
		}
		
		return user;
	}	
 
	
	/**
	 * Sets Registered and appId on every row. Like enterLocalData, it warns unless exactly one row
	 * changed and always returns 0.
	 */
	protected int insertUserRegNo(User user)
	{
		int regNumber = 0;
		
		try
		{
			// Open connection and DB
			Connection conn = openConnection();
			String query = "update APP.REGTABLE set Registered=?, appId=?";
			
			p ("app is is " + user.getAppId());
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			
			preparedStmt.setBoolean(1, user.isRegistered());
			preparedStmt.setInt(2, user.getAppId());
	       	        
			// execute the preparedstatement
	        int z = preparedStmt.executeUpdate();	        
	        if (z != 1) // Error    			// User insert failed
			{
		    String message = "Registration Data was not entered into local database. ";
			String title = "DATABASE ENTRY FAILED";
			showWarningMessage(message, title);
			}
		}
		catch(SQLException e1) {
			e1.printStackTrace();
			String message = "Error entering details into Local Pyxis Database. " + newLine + e1.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message,title);
			return regNumber = 0;
		}
		finally
		{
		closeConnection();
		p("Local Database Connection Closed.");
		}
	return regNumber; 
	}
	
	/**
	 * Reads every column of each row into one User, and the last row wins. Username, Password and
	 * ExpiryDate are decrypted as they are read. On any error the partly filled User is returned
	 * without a dialog.
	 */
	public User loadFullUserDetails()
	{
		p("Check user status called");
		User user = new User();
		try
		{
			Connection conn = openConnection();
			Statement st = conn.createStatement();
			ResultSet rs2 = st.executeQuery("Select * FROM APP.REGTABLE");
					while(rs2.next())	{
						p("result . . . 395");
						user.setUserId(rs2.getInt("userId"));
						user.setAppId(rs2.getInt("appId"));
					
						user.setRegistered(rs2.getBoolean("Registered"));	    
	
						user.setCountry(rs2.getString("Country"));
						user.setUserName(Encrypt.decrypt1(rs2.getString("Username")));
						user.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
						
						user.setFirstName(rs2.getString("FirstName"));
						user.setLastName(rs2.getString("LastName"));
						user.setOrg(rs2.getString("Org"));	       
						user.setAddress1(rs2.getString("Add1"));	              
						user.setTownCity(rs2.getString("City_Town"));	
						user.setCounty(rs2.getString("County"));
						user.setPostCode(rs2.getString("PostCode"));
						user.setMobile(rs2.getString("Mobile"));
						user.setTelephone(rs2.getString("Landline"));
						user.setEmailAddress(rs2.getString("EmailAddress"));

						
						user.setExpiryDate(rs2.getString("ExpiryDate"));	// Expiry date is in text.
						user.setPaidUser(rs2.getBoolean("PaidUser"));
						// appId is read a second time with the same value as above.
						user.setAppId(rs2.getInt("appId"));		
							
						int daysLeft = PyxisTime.getDaysLeft(Encrypt.decrypt1(user.getExpiryDate()));
						user.setDaysLeft(daysLeft);		
						p("result . . . " + daysLeft);
					}
		}
		catch (SQLException e2){
			e2.printStackTrace();
			return user;
			}
		catch (Exception e4) {
			e4.printStackTrace();
			return user;
		    }
		finally
		{
			closeConnection();
		}
		
		return user;
	}	
	
	/**
	 * Overwrites ExpiryDate and PaidUser on every row. The expiry is stored exactly as given, so
	 * it must be text that decrypt1 accepts, because checkUserStatus and loadFullUserDetails
	 * decrypt it.
	 */
	protected int updateExpiryDate(User user)
	{
		int regNumber = 0;
		
		try
		{
			// Open connection and DB
			Connection conn = openConnection();
			String query = "update APP.REGTABLE set ExpiryDate=?, PaidUser=?";
			
			p ("app is is " + user.getAppId());
			PreparedStatement preparedStmt = conn.prepareStatement(query);

			preparedStmt.setString(1, user.getExpiryDate());
			preparedStmt.setBoolean(2, user.isPaidUser());
	       	        
			// execute the preparedstatement
	        int z = preparedStmt.executeUpdate();	        
	        if (z != 1) // Error    			// User update failed
			{
		    String message = "Registration Data was not entered into local database. ";
			String title = "DATABASE ENTRY FAILED";
			showWarningMessage(message, title);
			}
		}
		catch(SQLException e1) {
			e1.printStackTrace();
			String message = "Error entering details into Local Pyxis Database. " + newLine + e1.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message,title);
			return regNumber = 0;
		}
		finally
		{
		closeConnection();
		p("Local Database Connection Closed.");
		}
	return regNumber; 
	}

	/**
	 * The setter writes the static field, so a change made through any instance affects every
	 * instance.
	 */
	public void setAppName(String appName) {
		PyxisConnection.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

}
