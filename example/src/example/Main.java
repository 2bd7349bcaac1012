package example;

import com.utils.gson.in.GsonHeadOneRow;

import java.util.Collections;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Main {
	public static void main(String[] args) throws Exception {
		try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("example-context.xml")) {
			UserDao dao = ctx.getBean("userDao", UserDao.class);
			dao.updateSql("create table if not exists ex_user(id bigint auto_increment primary key, user_name varchar(50))");
			dao.updateSql("truncate table ex_user");
			// JSON rows; the auto-increment id is left to the database
			dao.insert(GsonHeadOneRow.jsonStrToObject("{\"head\":[\"userName\"],\"data\":[\"alice\"]}"));
			dao.insert(GsonHeadOneRow.jsonStrToObject("{\"head\":[\"userName\"],\"data\":[\"bob\"]}"));
			// sql "all": page 0 of size 1, with the total count in "len"
			System.out.println(dao.getGsonOfParams("all", 0, (short) 1, true).objectToJsonStr());
			// sql "byName": one row by the named parameter :name
			System.out.println(dao.getOneRowOfParams("byName", Collections.singletonMap("name", "bob")).objectToJsonStr());
		}
	}
}
