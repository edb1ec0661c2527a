/*
 * Registered under the IoC name $aop_viReturn, this gives each @ViReturn method one interceptor.
 * The interceptor runs the method, then replaces any return value that is not already a Result
 * with Result.success of that value.
 */
package io.v.nutz.annontation;

import cn.wizzer.framework.base.Result;

import java.lang.reflect.Method;
import java.util.List;

import org.nutz.aop.MethodInterceptor;
import org.nutz.ioc.Ioc;
import org.nutz.ioc.aop.SimpleAopMaker;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(name = "$aop_viReturn")
public class ViReturnAopMaker extends SimpleAopMaker<ViReturn> {
	public List<? extends MethodInterceptor> makeIt(ViReturn viReturn, Method method, Ioc ioc) {
		return List.of(chain -> {
			chain.doChain();
			// A null return is not an instance of Result, so it is wrapped too, as a success with
			// null data.
			if (!(chain.getReturn() instanceof Result)) {
				chain.setReturnValue(Result.success(chain.getReturn()));
			}
		});
	}
}
