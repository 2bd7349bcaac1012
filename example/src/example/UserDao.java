package example;

import com.utils.jdbc.dao.BasicDAO;

/** The DAO of table ex_user: no DataSource set, it takes bean "dataSource" from Spring. */
public class UserDao extends BasicDAO {
}
