/*
 * Reads the unionId property of the signed-in Shiro principal, cast to String.
 */
package io.v.nutz.base.utils;

import io.v.nutz.util.ShiroUtil;

import org.nutz.ioc.loader.annotation.IocBean;

@IocBean
public class Vi {
	public static String getUnionId() {
		return (String) ShiroUtil.getPrincipalProperty("unionId");
	}
}
