package com.utils.spring;

public class SpringCtxUtils {
}
