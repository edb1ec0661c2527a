-- Stand-in for the platform's sign-in service: its users (password = loginname).
USE therapy_recuperation;
CREATE TABLE IF NOT EXISTS users (id VARCHAR(32) PRIMARY KEY, loginname VARCHAR(50) UNIQUE, username VARCHAR(50),
	password VARCHAR(50), unionId VARCHAR(32), roles VARCHAR(200), permissions VARCHAR(500));
INSERT IGNORE INTO users VALUES ('1', 'admin', '系统管理员', 'admin', 'U1', 'sysadmin', '*'),
	('2', 'h04', '工会管理员', 'h04', 'U2', 'H04', 'theRapyRecuperation.travelAgency,theRapyRecuperation.line,theRapyRecuperation.TheRapyAudit'),
	('3', 'user', '职工', 'user', 'U1', '', '');
