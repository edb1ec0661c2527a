/*
 * Provides static helpers over Shiro's current subject: properties of a principal that must be a
 * Map, and role checks.
 */
package io.v.nutz.util;

import java.util.Collection;
import java.util.Map;

import org.apache.shiro.SecurityUtils;

public class ShiroUtil {
	public static String getUserId() {
		return (String) getPrincipalProperty("id");
	}

	public static Object getPrincipalProperty(String name) {
		// A principal of another type throws ClassCastException. With no principal, get throws
		// NullPointerException. A missing key gives null.
		return ((Map<?, ?>) SecurityUtils.getSubject().getPrincipal()).get(name);
	}

	public static boolean hasRole(String role) {
		return SecurityUtils.getSubject().hasRole(role);
	}

	public static boolean hasAnyRoles(Collection<String> roles) {
		// Stops at the first matching role; an empty collection gives false.
		return roles.stream().anyMatch(ShiroUtil::hasRole);
	}
}
