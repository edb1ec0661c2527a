-- Stand-in for the sign-in service: its users.
CREATE TABLE IF NOT EXISTS users (id VARCHAR(32) PRIMARY KEY, loginname TEXT, username TEXT,
	password TEXT, unionId TEXT, roles TEXT, permissions TEXT);
INSERT IGNORE INTO users VALUES ('1', 'admin', '系统管理员', 'admin', 'U1', 'sysadmin', '*'),
	('2', 'h04', '工会管理员', 'h04', 'U2', 'H04', 'theRapyRecuperation.travelAgency,theRapyRecuperation.line,theRapyRecuperation.TheRapyAudit'),
	('3', 'user', '职工', 'user', 'U1', '', '');
