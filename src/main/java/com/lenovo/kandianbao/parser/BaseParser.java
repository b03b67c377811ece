/*
 * Base for the parsers; subclasses implement parse(json), and the two-argument overload returns
 * null unless overridden.
 */
package com.lenovo.kandianbao.parser;

public abstract class BaseParser {

	public abstract Object parse(String json);

	public Object parse(String json, String id) {
		return null;
	}
}
