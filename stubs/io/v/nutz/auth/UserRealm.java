/*
 * Shiro realm over the users table: the whole row is the principal, its password the credential,
 * and its comma-separated roles and permissions columns the rights.
 */
package io.v.nutz.auth;

import java.util.Set;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.entity.Record;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;

/** Stand-in for the sign-in service: users of stubs/users.sql. */
@IocBean
public class UserRealm extends AuthorizingRealm {
	@Inject
	private Dao dao;

	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
		Record user = dao.fetch("users", Cnd.where("loginname", "=", token.getPrincipal()));
		return user == null ? null : new SimpleAuthenticationInfo(user, user.getString("password"), getName());
	}

	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
		Record user = (Record) principals.getPrimaryPrincipal();
		SimpleAuthorizationInfo info = new SimpleAuthorizationInfo(Set.of(Strings.splitIgnoreBlank(user.getString("roles"))));
		info.setStringPermissions(Set.of(Strings.splitIgnoreBlank(user.getString("permissions"))));
		return info;
	}
}
