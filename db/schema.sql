-- The database that the classes in src/main/java/LantaVio connect to.
-- Column order matters: several methods read columns by position.
CREATE DATABASE IF NOT EXISTS RunningSystem DEFAULT CHARACTER SET utf8mb4;
USE RunningSystem;

CREATE TABLE IF NOT EXISTS Account (
	学号 VARCHAR(20) PRIMARY KEY,
	密码 VARCHAR(64) NOT NULL,
	身份 INT NOT NULL
);

CREATE TABLE IF NOT EXISTS FeedBack (
	学号 VARCHAR(20) NOT NULL,
	星级 INT,
	反馈 TEXT
);

CREATE TABLE IF NOT EXISTS 学生信息 (
	学校 VARCHAR(64),
	学号 VARCHAR(20) PRIMARY KEY,
	姓名 VARCHAR(32),
	学院 VARCHAR(64),
	班级 VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS RunningRecord (
	学号 VARCHAR(20) NOT NULL,
	日期 DATE NOT NULL,
	有效距离 DECIMAL(10,2),
	用时 TIME,
	速度 DECIMAL(10,2),
	有效性 INT
);
