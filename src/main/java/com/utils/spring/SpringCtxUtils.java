/*
 * Hands the ApplicationContext that Spring injects into the shared SpringUtils instance, so code
 * outside the container can reach it.
 */
package com.utils.spring;

import com.utils.web.SpringUtils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 声明为Spring的bean，把上下文交给SpringUtils
 */
public class SpringCtxUtils implements ApplicationContextAware {

	/**
	 * Spring calls this during bean initialization, so SpringUtils gets the context only after
	 * this bean is created.
	 */
	public void setApplicationContext(ApplicationContext context) {
		SpringUtils.getInstance().setContext(context);
	}
}
