-- STAND-IN for the registration server's database pyxislis_reg ("London" in Authenticate),
-- written from Authenticate's own queries; column sizes follow the local REGTABLE where they match.
-- The licence tables hold no rows: this stand-in never grants a licence.

CREATE TABLE IF NOT EXISTS Users (
	User_Id INT NOT NULL AUTO_INCREMENT,
	First_Name VARCHAR(50),
	Last_Name VARCHAR(50),
	Organisation VARCHAR(50),
	Address_1 VARCHAR(60),
	Town_City VARCHAR(60),
	County VARCHAR(50),
	Telephone VARCHAR(100),
	Mobile VARCHAR(50),
	Post_Code VARCHAR(20),
	Country VARCHAR(80),
	User_Name VARCHAR(100),
	Password VARCHAR(100),
	Date_Joined VARCHAR(10),
	Email VARCHAR(50),
	PRIMARY KEY (User_Id)
);

CREATE TABLE IF NOT EXISTS Applications (
	App_Id INT NOT NULL AUTO_INCREMENT,
	App_Name VARCHAR(50),
	User_Id INT,
	Reg_Date VARCHAR(10),
	PRIMARY KEY (App_Id)
);

CREATE TABLE IF NOT EXISTS Licences (
	App_Id INT,
	Expiry_Date VARCHAR(80),
	State BOOLEAN
);

CREATE TABLE IF NOT EXISTS AppUsers (
	id INT,
	first VARCHAR(50),
	last VARCHAR(50),
	password VARCHAR(100),
	days INT,
	paidUser BOOLEAN,
	px2 VARCHAR(100),
	expiryDate VARCHAR(80)
);
