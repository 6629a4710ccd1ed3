/*
 * Registers users and applications in a remote MySQL database over JDBC, looks them up, updates
 * their details, and reads or changes licence data. Every database method follows the same
 * pattern. connectWithLondon opens a connection into the shared conn field, the query runs, and
 * leaveLondon closes conn in a finally block, so calls on one instance must not overlap. SQL
 * failures print a stack trace, and some also show a Swing dialog. The method then returns its
 * starting value: 0, false, a placeholder string or a User with id 0. Licence copy counts live in
 * static fields shared by all instances: getNumLicencedCopies parses them, and two of the update
 * methods increment copiesUsed.
 */
package ie.Rennotec.Registration;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Authenticate
{
	/**
	 * Holds the connection of the call in progress. connectWithLondon sets it and leaveLondon
	 * closes it, and every database method of the instance shares it.
	 */
	Connection conn = null;
	protected static String userCopies = "1"; //May hold 3 blocks separated by ';'. The 2nd is copies allowed and the 3rd copies used so far
	protected static int licencedCopies; //total copies allowed for user
	protected static int copiesUsed = 0; //total copies used so far
	/**
	 * Joins the product code, licencedCopies and copiesUsed into the single px2 value written by
	 * updateActivationCode.
	 */
	protected String sep = ";";
	protected Authenticate authenticate;
	
	/**
	 * Static owner frame for the warning and error dialogs of the insert and update methods,
	 * shared by all instances.
	 */
	static JFrame frame2 = new JFrame();
	
	/**
	 * Platform line separator, used to put an error's text on its own line in dialogs.
	 */
	static String newLine = String.format("%n");
	
	/**
	 * Written by getNumLicencedCopies: 1 when userCopies has no separator, otherwise its second
	 * block.
	 */
	static int nCopies = 1;
	
	static int licences;
	
	/**
	 * Resolves the URL's host part to its address text through DNS. If the URL is malformed or the
	 * host cannot be resolved, the trace is printed and an empty string is returned.
	 */
	private String getIpAddress(String url)
	{
		String ip = "";
		try {
			URL mURL = new URL(url);
			InetAddress address = InetAddress.getByName(mURL.getHost());
			ip = address.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return ip;
	}
	
	/**
	 * Opens a MySQL connection on port 3306 to the pyxislis_reg schema and stores it in conn as
	 * well as returning it.
	 */
	private Connection connectWithLondon()
	{
		// The setting pyxis.registration.host points the registration at another server.
		String setHost = System.getProperty("pyxis.registration.host");
		// The system property wins; otherwise the fixed host name is resolved, and if resolution
		// fails the empty result leaves the URL with no host.
		String gotHost = setHost != null ? setHost : getIpAddress("http://www.registration-host.example");
		log(gotHost);
		try {
				// Loads the driver class by name so that DriverManager can find it.
				Class.forName("com.mysql.jdbc.Driver").newInstance();
				String myUrl = "jdbc:mysql://" + gotHost + ":3306/pyxislis_reg";
				// Credentials come from system properties, and the literal defaults are used only
				// when the properties are unset.
				String con_user = System.getProperty("pyxis.registration.user", "DB_USER");
				String con_password = System.getProperty("pyxis.registration.password", "DB_PASSWORD");
				conn = DriverManager.getConnection( myUrl, con_user, con_password);
				} catch (InstantiationException e) 
					{
					e.printStackTrace();
					} catch (IllegalAccessException e) 
						{
						e.printStackTrace();
						} catch (ClassNotFoundException e) 
						{
						e.printStackTrace();
						}
							catch (SQLException e) {
							e.printStackTrace();
							// Only SQL failures show a dialog. On any failure conn keeps its
							// previous value, which is null on an instance's first call.
							showErrorMessage("The registration server could not be reached." + newLine + e.getMessage(), "Connection Error");
						}
		return conn;
	}
	
	
	/**
	 * Returns the User_Id of the row matching both name and password exactly as given. It returns
	 * 0 when no row matches or the query fails; if several rows match, the last one read wins.
	 */
	protected int checkIfUserExists(String uName, String pWord) {
		int regNumber = 0;
		 conn = connectWithLondon();
		 try
		    {		    
			 String query = "Select * FROM  Users WHERE User_Name=? AND Password=?";
		    	log("username is " + uName + " and password is " + pWord);
		    	 // create the mysql select preparedstatement
			      PreparedStatement preparedStmt = conn.prepareStatement(query);
			      preparedStmt.setString (1, uName);
			      preparedStmt.setString (2, pWord);
					ResultSet rs = preparedStmt.executeQuery();
					while (rs.next())
				      {
				        regNumber = rs.getInt("User_Id");
				        log("Generated ID is " + regNumber);
				     }  
			      } 
			      catch (SQLException e)
			      {								    
			      e.printStackTrace();
			      }       
				finally
				{
				leaveLondon();
				}
		return regNumber;
	}
	
	/**
	 * Inserts one Users row with today's date as Date_Joined. The generated key is stored in user
	 * through setUserId and also returned; the result is 0 when no key comes back.
	 */
	protected int addUserToDatabase(User user)
	{
			 conn = connectWithLondon();
			 int regNumber = 0;

		      try
		      {		    
		    	 String query = "insert into Users(First_Name, Last_Name, Organisation, Address_1, Town_City, County, Telephone, Mobile, Post_Code, Country, User_Name, Password, Date_Joined, Email)"
			        + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			     //Get today's date to set usage timestamp
					Date thisDate = new Date();
					// Stored as text with a two-digit day, a two-digit month and a four-digit
					// year, separated by slashes.
					SimpleDateFormat dateFormat = new SimpleDateFormat( "dd/MM/yyyy");
					String formattedDate = dateFormat.format(thisDate);
	      
		      // create the mysql insert preparedstatement
		      PreparedStatement preparedStmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
		      preparedStmt.setString (1, user.getFirstName());
		      preparedStmt.setString (2, user.getLastName());
		      preparedStmt.setString (3, user.getOrg());
		      preparedStmt.setString (4, user.getAddress1());
		      preparedStmt.setString (5, user.getTownCity());
		      preparedStmt.setString (6, user.getCounty());
		      preparedStmt.setString (7, user.getTelephone());
		      preparedStmt.setString (8, user.getMobile());
		      preparedStmt.setString (9, user.getPostCode());
		      preparedStmt.setString (10, user.getCountry());
		      preparedStmt.setString (11, user.getUserName());
		      preparedStmt.setString (12, user.getPassword());
		      preparedStmt.setString (13, formattedDate);
		      preparedStmt.setString (14, user.getEmailAddress());
		      
		      // execute the preparedstatement
		      int rowCount = preparedStmt.executeUpdate();
		      // The keys come from the RETURN_GENERATED_KEYS request; the loop keeps the last key
		      // read.
		      ResultSet res = preparedStmt.getGeneratedKeys(); //retrieve ID, in this case User ID.
		      while (res.next()) 
		      {
		    	  log("Generated ID is " + res.getInt(1));
		    	  user.setUserId(res.getInt(1));
		    	  regNumber = res.getInt(1);
		      }
		      // A row count other than 1 only warns; any key already read is still returned.
		      if (rowCount != 1)
		      {
		    	  JOptionPane.showMessageDialog(frame2,"Registration Data was not entered . . . ",
		    			"DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE); 
		      }
		      
		      }  catch (SQLException e1)
		      {
		      e1.printStackTrace();
		      JOptionPane.showMessageDialog(frame2,"Error entering details into Northwind Database. > " + newLine +  e1,
		    			"Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE); 
		      } finally
		      {
		      leaveLondon();
		        log("London connection now closed.");
		      }
		      leaveLondon();
		      return regNumber;
	}
	
	/**
	 * Inserts an Applications row that links appName to userid with today's date as Reg_Date. A
	 * dialog reports success or failure from the row count, and the generated application id is
	 * returned, or 0 if none was produced.
	 */
	protected int registerApplication(int userid, String appName)
	{
		 conn = connectWithLondon();
		 log("User Id is " + userid + " App Name is " + appName);
		 int regNumber = 0;

	      try
	      {		    
	    	 String query = "insert into Applications(App_Name, User_Id, Reg_Date)"
		        + " values (?, ?, ?)";
		     //Get today's date to set usage timestamp
				Date thisDate = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat( "dd/MM/yyyy");
				String formattedDate = dateFormat.format(thisDate);
      
	      // create the mysql insert preparedstatement
	      PreparedStatement preparedStmt = conn.prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS);
	      preparedStmt.setString (1, appName);
	      preparedStmt.setInt (2, userid);
	      preparedStmt.setString (3, formattedDate);

	      
	      // execute the preparedstatement
	      int rowCount = preparedStmt.executeUpdate();
	      ResultSet res = preparedStmt.getGeneratedKeys(); //retrieve ID, in this case Application ID.
	      while (res.next()) 
	      {
	    	  log("Generated ID is " + res.getInt(1));
	    	  regNumber = res.getInt(1);
	      }
	      
	      if (rowCount == 1)
	      {
	    	  showMessage("Your application has been registered." + newLine +
	    			  "Thank you for registering.", "Data Entered");
	      } else  if (rowCount != 1)
	      {
	    	  JOptionPane.showMessageDialog(frame2,"Registration data was not entered in the Application table. . . ",
					"DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
	      }
	      
	    } catch (SQLException e1)
	    {
	      e1.printStackTrace();
	      JOptionPane.showMessageDialog(frame2,"Error entering details into Application database. > " + newLine +  e1,
	    			"Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE); 
	    } finally
	    {
	      leaveLondon();
	      log("London connection now closed.");
	    }
		    return regNumber; //Return the newly generated application ID number
		}
	 
	/**
	 * Closes conn if it is set but does not reset the field, so conn keeps pointing at the closed
	 * connection until the next connectWithLondon.
	 */
	private void leaveLondon()
	{
		try {
			if (conn != null) conn.close();
			log("The London database connection is now closed.");
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Overwrites every editable Users column of the row whose User_Id is userID. Returns the rows
	 * changed: 1 on success, 0 when no row has that id or the update throws.
	 */
	protected int updateUserData(User user, int userID)
	{
		 conn = connectWithLondon();
		 int rowCount = 0;
		 try
		      {
			 	log("User id being updated is " +userID);
			 	String query = "UPDATE Users SET First_Name=?, Last_Name=?, Organisation=?, Address_1=?," +
			 			" Town_City=?, County=?, Telephone=?, Mobile=?, Post_Code=?, Country=?, User_Name=?, Password=?, Email=?  WHERE User_Id=?";
					      PreparedStatement preparedStmt = conn.prepareStatement(query);
					      preparedStmt.setString (1, user.getFirstName());
				    	  preparedStmt.setString (2, user.getLastName());
				    	  preparedStmt.setString(3, user.getOrg());
				          preparedStmt.setString (4, user.getAddress1());
				    	  preparedStmt.setString (5, user.getTownCity());
				    	  preparedStmt.setString (6, user.getCounty());
				    	  preparedStmt.setString (7, user.getTelephone());
				          preparedStmt.setString (8, user.getMobile());
				          preparedStmt.setString (9, user.getPostCode());
				    	  preparedStmt.setString (10, user.getCountry());
				    	  preparedStmt.setString (11, user.getUserName());
				    	  preparedStmt.setString (12, user.getPassword());
				    	  preparedStmt.setString (13, user.getEmailAddress());
				    	  preparedStmt.setInt (14, userID);
					      
					      // execute the preparedstatement
					      rowCount = preparedStmt.executeUpdate();
					      if (rowCount == 1) {
					    	    showMessage("Your registration details have been updated.", "Data Updated");
					    	} else
					    	{
					    		JOptionPane.showMessageDialog(frame2,"Registration Data was not updated . . . ",
				    			"DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
					    	}
			      }   catch (SQLException e1)
			      {
			      e1.printStackTrace();
			      JOptionPane.showMessageDialog(frame2,"Error updating details into Northwind Database. > " + newLine +  e1,
			    			"Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE); 
			      } finally
			      {
			      leaveLondon();
			        log("London connection now closed.");
			      }
			      return rowCount;
	}

	/**
	 * Returns the Expiry_Date text of the Licences row for appId, or the all-zero placeholder when
	 * there is no row or the query fails. If several rows match, the last one read wins.
	 */
	protected String checkLicenceExists(int appId) throws Exception
	{
		log("userId from database is " + appId);
		String eDate =  null;
		eDate = "00000000";
		conn = connectWithLondon();
		try
		{
			
			Statement st = conn.createStatement();

			ResultSet rs2 = st.executeQuery("Select Expiry_Date FROM Licences WHERE App_Id=" + appId);
			while(rs2.next())
			{
				eDate = rs2.getString("Expiry_Date");
				log("E-Date check from London database is " + eDate);
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			leaveLondon();
		}
		return eDate;
	}
	
	/**
	 * Parses userCopies. For example, "P;5;2" splits into three blocks, giving nCopies 5 and
	 * copiesUsed 2. A string without ';' such as "1" gives nCopies 1 and leaves copiesUsed
	 * unchanged. This method never sets licencedCopies.
	 */
	protected static int getNumLicencedCopies()
	{
	//Without a ';' one copy is assumed, otherwise the string is split into its blocks
		if (userCopies.contains(";") == false)
		{
			nCopies = 1;
			
		} else
		{
		
		// A string with ';' but fewer than three blocks throws ArrayIndexOutOfBoundsException, and
		// a non-numeric block throws NumberFormatException, out of this method.
		String[] codeTokens = userCopies.split(";");
		
		nCopies = Integer.parseInt(codeTokens[1]);
		copiesUsed = Integer.parseInt(codeTokens[2]);
		}
		print("user copies var is " + userCopies);
		print("copies used " + copiesUsed);
		print("Licences total " + nCopies);
				
		return nCopies;
	}
	
	/**
	 * Empty body, so the diagnostics in getNumLicencedCopies produce no output.
	 */
	private static void print(String string) {
	}
	
	/**
	 * Writes the user's name, password, days, paid flag and expiry date into the AppUsers row
	 * whose id is userID, and returns the rows changed. px2 becomes product code, licencedCopies
	 * and copiesUsed joined by sep. For example, code "P", licencedCopies 5 and copiesUsed 2
	 * before the call give "P;5;3".
	 */
	protected int updateActivationCode(User user, int userID)
	{
		 conn = connectWithLondon();
		 int rowCount = 0;
		 try
		      {
			 // Runs before the statement, so the count stays raised even when the update fails or
			 // matches no row.
			 copiesUsed ++; //increment number of users when code updated
			 	String query = "UPDATE AppUsers SET first=?, last=?,  password=?, days=?, paidUser=?, px2=?, expiryDate=?   WHERE id=?";
					      PreparedStatement preparedStmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
					      preparedStmt.setString (1, user.getFirstName());
				    	  preparedStmt.setString (2, user.getLastName());
				    	  preparedStmt.setString (3, user.getPassword());
				    	  preparedStmt.setInt(4, user.getDaysLeft());
				    	  preparedStmt.setBoolean (5, user.isPaidUser());
				    	  String numCopiesUsed = sep + licencedCopies + sep + copiesUsed;
				    	  preparedStmt.setString (6, user.getProductCode() + numCopiesUsed);//px2 holds product code, copies licenced and copies used
				    	  preparedStmt.setString (7, user.getExpiryDate());
				    	  preparedStmt.setInt (8, userID);
					      
					      // execute the preparedstatement
					      rowCount = preparedStmt.executeUpdate();
					      if (rowCount == 1) {
					    	  showMessage("Your Activation Code has been confirmed." + newLine +
					    	  		"Thank You from the Northwind Team.", "Data Updated");
					    	} else
					    	{
					    		JOptionPane.showMessageDialog(frame2,"Registration Data was not updated . . . ",
					    			"DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
					    	}
			      }   catch (SQLException e1)
			      {
			      e1.printStackTrace();
			      JOptionPane.showMessageDialog(frame2,"Error updating details into Northwind Database. > " + newLine +  e1,
			    			"Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE); 
			      } finally
			      {
			      leaveLondon();
			        log("London connection now closed.");
			      }
			      return rowCount;
	}
	/**
	 * Empty body, so every log call in this class discards its text.
	 */
	private void log(String string) {
	}
	
	/**
	 * Modal and without an owner frame, unlike the frame2-owned dialogs; it blocks the calling
	 * thread until dismissed.
	 */
	public void showMessage(String message, String title) {
	    JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	public void showWarningMessage(String message, String title) {
	    JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
	}
	public void showErrorMessage(String message, String title) {
	    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Reads the days column of the AppUsers row whose id is userId. Returns 0 when there is no row
	 * or the query fails, and the last row read if several match.
	 */
	protected int checkLicence(int userId)
	{
		log("userId from database is " + userId);
		int daysLeft = 0;
		conn = connectWithLondon();
		try
		{
			
			Statement st = conn.createStatement();

			ResultSet rs2 = st.executeQuery("Select days FROM  AppUsers WHERE id=" + userId);
			while(rs2.next())
			{
				daysLeft = rs2.getInt("days"); //get allocation of days given by London
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			leaveLondon();
		}
	return daysLeft;
	}
	
	/**
	 * Reads every User_Name and compares each with uname by exact, case-sensitive equality.
	 * Returns false on any match. Because unique starts true, the result is also true when the
	 * query fails.
	 */
	protected boolean checkUniqueUsername(String uname)
	{
		boolean unique = true;
		log("The user-name we are checking is: " + uname);
		
		String userName = "un";
		new Encrypt();
		conn = connectWithLondon();
		try
		{
			
			Statement st = conn.createStatement();
			// Names are compared as stored, whereas loadExistingUser passes the stored names
			// through Encrypt.decrypt1.
			ResultSet rs2 = st.executeQuery("Select User_Name FROM Users");
			while(rs2.next())
			{
				userName = rs2.getString("User_Name");
				if(uname.equals(userName))
					unique = false;
				log("User_Name from database is " + userName);
				
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}catch (Exception e2)
		{
			e2.printStackTrace();
		}
		finally
		{
			leaveLondon();
		}
	return unique;
	}
	
	/**
	 * Replaced by a new User at the start of loadExistingUser and recoverUserData, so a User
	 * returned earlier is not altered by a later call.
	 */
	User localUser = new User();
	
	/**
	 * Looks up the Users row matching the given user's name and password as passed in, and returns
	 * a new User filled from it. The stored name and password go through Encrypt.decrypt1. An id
	 * of 0 marks that no user was found.
	 */
	protected User loadExistingUser(User user) { 
		boolean existingUser = false;
		localUser = new User();
		conn = connectWithLondon();
		try
		{
			String query = "Select * FROM Users WHERE User_Name=? AND Password=?";
			log(query);
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, user.getUserName());
			preparedStmt.setString(2, user.getPassword());
			ResultSet rs2 = preparedStmt.executeQuery();
			while(rs2.next())
			{
				localUser.setUserId(rs2.getInt("User_Id"));
				localUser.setFirstName(rs2.getString("First_Name"));
				localUser.setLastName(rs2.getString("Last_Name"));
				localUser.setOrg(rs2.getString("Organisation"));
				localUser.setAddress1(rs2.getString("Address_1"));
				localUser.setTownCity(rs2.getString("Town_City"));
				localUser.setCounty(rs2.getString("County"));
				localUser.setTelephone(rs2.getString("Telephone"));
				localUser.setMobile(rs2.getString("Mobile"));
				localUser.setPostCode(rs2.getString("Post_Code"));
				localUser.setCountry(rs2.getString("Country"));
				// If decrypt1 throws, the general catch ends the loop, and the returned User keeps
				// only the fields set so far.
				localUser.setUserName(Encrypt.decrypt1(rs2.getString("User_Name")));
				localUser.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
				localUser.setEmailAddress(rs2.getString("Email"));
				
				existingUser = true;
				log("The user was found.");
				
			}
			
			if(existingUser == false) {
				log("The user was NOT found.");
				// 0 is the not-found marker; when the query fails the id also stays unset.
				localUser.setUserId(0);
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			leaveLondon();
		}
	return localUser;
	}
	
	/**
	 * Finds a user by Email and fills only the id, names, decrypted credentials and email. If
	 * several rows share the address, the last one read wins; id 0 means no row was found.
	 */
	protected User recoverUserData(String email) { 
		
		
		boolean existingUser = false;
		localUser = new User();
		conn = connectWithLondon();
		try
		{
			String query = "Select * FROM Users WHERE Email=?";
			log(query);
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, email);
			ResultSet rs2 = preparedStmt.executeQuery();
			while(rs2.next())
			{
				localUser.setUserId(rs2.getInt("User_Id"));
				localUser.setFirstName(rs2.getString("First_Name"));
				localUser.setLastName(rs2.getString("Last_Name"));
				localUser.setUserName(Encrypt.decrypt1(rs2.getString("User_Name")));
				localUser.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
				localUser.setEmailAddress(rs2.getString("Email"));
				
				existingUser = true;
				log("The email address was found.");
				
			}
			
			if(existingUser == false) {
				log("The email was NOT found.");
				localUser.setUserId(0);
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			leaveLondon();
		}
	return localUser;
	}
	/**
	 * Sets the State of the Licences rows for appId and returns the rows changed. A warning
	 * appears unless exactly one row changed.
	 */
	protected int updateLicenceTable(int appId, boolean activated)
	{
		log("app is is " + appId + " activated value is " + activated);
		 conn = connectWithLondon();
		 int rowCount = 0;
		 try
		      {
			 // Runs before the update, so the count rises even when no row changes or the
			 // statement fails.
			 copiesUsed ++; //increment number of users when licence state updated
			 	String query = "UPDATE Licences SET State=?  WHERE App_Id=?";
					      PreparedStatement preparedStmt = conn.prepareStatement(query);
					      preparedStmt.setBoolean(1, activated);
					      preparedStmt.setInt(2, appId);
					      
					      // execute the preparedstatement
					      rowCount = preparedStmt.executeUpdate();
					      if (rowCount != 1) {
					    	  JOptionPane.showMessageDialog(frame2,"London State not changed. . ", "DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
					    	}
			      }   catch (SQLException e1)
			      {
			      e1.printStackTrace();
			      JOptionPane.showMessageDialog(frame2,"Error updating Licence State in the Northwind Database. > " + newLine +  e1,
			    			"Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE); 
			      } finally
			      {
			      leaveLondon();
			        log("London connection now closed.");
			      }
			      return rowCount;
	}

	/**
	 * Returns the State flag of the Licences row for appId. Returns false when there is no row or
	 * the query fails, and the last row read if several match.
	 */
	protected boolean licenceUsed(int appId) {
		boolean licenceUsed = false;
		conn = connectWithLondon();
		try
		{
			Statement st = conn.createStatement();

			ResultSet rs2 = st.executeQuery("Select State FROM  Licences WHERE App_Id=" + appId);
			while(rs2.next())
			{
				licenceUsed = rs2.getBoolean("State"); //get state of licence
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			leaveLondon();
		}
		return licenceUsed;
	}

}
