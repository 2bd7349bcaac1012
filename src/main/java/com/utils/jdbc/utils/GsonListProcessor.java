/*
 * Adds nothing to GsonBeanProcessor and inherits both conversions unchanged.
 */
package com.utils.jdbc.utils;

public class GsonListProcessor extends GsonBeanProcessor {
	
}
